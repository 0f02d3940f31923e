/*
 * Starts the catalogue server and fills the shared bitmaps first. It then builds every activity
 * the manifest declares, giving the launcher activity and the save dialog the intents their
 * callers send, and finally starts the download service.
 */
package com.fendarex.touchretouch;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.fendarex.touchretouch.Activity.AppIntro;
import com.fendarex.touchretouch.Activity.DialogSaveSendActivity;
import com.fendarex.touchretouch.Service.DownloadService;
import com.fendarex.touchretouch.Subfile.Glob;
import com.fendarex.touchretouch.extra.CommonUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import catalogue.CatalogueServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Every activity of the manifest and the service start as their callers start them. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesStartTest {

    @Test
    @SuppressWarnings("unchecked")
    public void everyManifestActivityAndTheServiceStartWithTheirCallersIntents() throws Exception {
        CatalogueServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // A 64×48 bitmap goes into both shared fields, which activities read when they are
        // created.
        CommonUtilities.bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        Glob.final_picture = CommonUtilities.bitmap;
        ActivityInfo[] activities = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // The manifest must declare exactly 12 activities, so adding or removing one fails here
        // until this count and any intent it needs are updated.
        assertEquals(12, activities.length);
        for (ActivityInfo info : activities) {
            Intent intent = new Intent().setClassName(app, info.name);
            if (info.name.equals(AppIntro.class.getName())) {
                // AppIntro is started the way the launcher starts it.
                intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            } else if (info.name.equals(DialogSaveSendActivity.class.getName())) {
                // DialogSaveSendActivity gets its "save_items" list, here two entries.
                intent.putStringArrayListExtra("save_items", new ArrayList<>(Arrays.asList("Save", "Share")));
            }
            // setup() runs the activity through create, start and resume, so errors in any of them
            // fail the test.
            Robolectric.buildActivity((Class<Activity>) Class.forName(info.name), intent).setup();
            // Runs the work the activity posted to the main looper before the next activity is
            // built.
            shadowOf(getMainLooper()).idle();
        }
        // Creates the service and delivers one start command, with flags 0 and start id 1.
        Robolectric.buildService(DownloadService.class, new Intent(app, DownloadService.class)).create().startCommand(0, 1);
        shadowOf(getMainLooper()).idle();
    }
}
