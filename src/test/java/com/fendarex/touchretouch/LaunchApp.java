package com.fendarex.touchretouch;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.fendarex.touchretouch.Activity.AppIntro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import catalogue.CatalogueServer;

import static org.junit.Assert.assertEquals;

/**
 * The start command (README): brings up the catalogue stand-in, starts the app's launcher activity
 * as the launcher would and saves a picture of the first screen as target/screens/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        CatalogueServer.start();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        assertEquals(AppIntro.class.getName(), info.activityInfo.name);
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Screens.save(Robolectric.buildActivity(AppIntro.class, launcher).setup().get(), "launch");
    }
}
