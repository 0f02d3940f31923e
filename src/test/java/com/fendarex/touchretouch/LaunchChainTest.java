package com.fendarex.touchretouch;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendarex.touchretouch.Activity.AppIntro;
import com.fendarex.touchretouch.Activity.SkipActivity;
import com.fendarex.touchretouch.Activity.SplashActivity;
import com.fendarex.touchretouch.Activity.StartMenu;
import com.fendarex.touchretouch.Activity.ThankyouActivity;
import com.fendarex.touchretouch.Activity.TutorialsActivity;
import com.fendarex.touchretouch.InstaSquare.activities.FragmentParentActivity;
import com.fendarex.touchretouch.extra.CommonUtilities;
import com.startapp.android.publish.ads.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Intro, skip screen and home, run as a user does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchChainTest {

    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void introShowsTwoImagesThenSplashAndIsSkippedOnceSeen() throws Exception {
        AppIntro intro = Robolectric.buildActivity(AppIntro.class).setup().get();
        ImageView image = intro.findViewById(R.id.mainImage);
        assertEquals(R.drawable.introone, shadowOf(image.getDrawable()).getCreatedFromResId());
        intro.findViewById(R.id.rlNext).performClick();
        assertEquals(R.drawable.introtwo, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertNull(next(intro));

        AppIntro again = Robolectric.buildActivity(AppIntro.class).setup().get();
        assertFalse(again.isFinishing());
        again.findViewById(R.id.rlNext).performClick();
        again.findViewById(R.id.rlNext).performClick();
        assertEquals(SplashActivity.class.getName(), next(again));
        assertTrue(again.isFinishing());

        AppIntro later = Robolectric.buildActivity(AppIntro.class).setup().get();
        assertEquals(SplashActivity.class.getName(), next(later));
        assertTrue(later.isFinishing());
    }

    @Test
    public void skipScreenShowsAppsAndAdsAndSkipsWhilePreloadRunsOrAfterItFailed() throws Exception {
        SkipActivity running = Robolectric.buildActivity(SkipActivity.class).create().get();
        running.findViewById(R.id.skip).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(StartMenu.class.getName(), next(running));

        SkipActivity skip = Robolectric.buildActivity(SkipActivity.class).setup().get();
        Screens.save(skip, "skip");
        RecyclerView grid = skip.findViewById(R.id.TrendingAllApps_recycler_view);
        assertEquals(14, grid.getAdapter().getItemCount());
        ViewGroup item = (ViewGroup) grid.getChildAt(4);
        assertEquals(R.drawable.ad5, shadowOf(((ImageView) item.findViewById(R.id.more_app_icon)).getDrawable()).getCreatedFromResId());
        assertEquals("Insta Square Photo Editor", ((TextView) item.findViewById(R.id.more_app_title)).getText().toString().trim());
        item.performClick();
        Intent store = shadowOf(skip).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.fendarex.instasquare", store.getDataString());
        ViewGroup banner = skip.findViewById(R.id.banner);
        assertTrue(banner.getChildAt(0) instanceof Banner);

        skip.findViewById(R.id.skip).performClick();
        assertNull(next(skip));
        shadowOf(getMainLooper()).idle();
        assertEquals(StartMenu.class.getName(), next(skip));
        assertTrue(skip.isFinishing());
    }

    /** The media store's orientation column for the picked photo: 90 degrees. */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.ORIENTATION});
            cursor.addRow(new Object[] {90});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void homePicksAnUprightPhotoForTheEditorOpensTutorialsAndLeavesThroughThankYou() throws Exception {
        Bitmap wide = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(wide);
        canvas.clipRect(0, 0, 20, 20);
        canvas.drawColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        wide.compress(Bitmap.CompressFormat.PNG, 100, png);
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        Uri uri = Uri.parse("content://gallery.test/photo/1");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));

        StartMenu home = Robolectric.buildActivity(StartMenu.class).setup().get();
        Screens.save(home, "home");
        home.findViewById(R.id.btnStart).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        shadowOf(home).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(next(home));
        assertFalse(home.isFinishing());

        home.findViewById(R.id.btnTutorials).performClick();
        assertEquals(TutorialsActivity.class.getName(), next(home));

        home.findViewById(R.id.btnStart).performClick();
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(uri));
        Bitmap picked = CommonUtilities.bitmap;
        assertEquals(20, picked.getWidth());
        assertEquals(40, picked.getHeight());
        assertEquals(Color.RED, picked.getPixel(10, 5));
        assertEquals(Color.BLUE, picked.getPixel(10, 35));
        assertEquals(FragmentParentActivity.class.getName(), next(home));

        StartMenu leaving = Robolectric.buildActivity(StartMenu.class).setup().get();
        leaving.onBackPressed();
        assertEquals(ThankyouActivity.class.getName(), next(leaving));
        assertTrue(leaving.isFinishing());
    }
}
