/*
 * Checks how the splash screen and DownloadService fill the app's SQLite database from the
 * catalogue server. The server is started before each test, and the catalogue.reply property,
 * which the error test sets for each reply it tries, is cleared after each test. Tests seed tables
 * through sql, run the activity or service, then compare each table through rows, which collapses
 * it into one sorted string. requests reads the splash screen's Volley queue by reflection to tell
 * whether a request is still in flight.
 */
package com.fendarex.touchretouch;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;

import com.fendarex.touchretouch.Activity.SkipActivity;
import com.fendarex.touchretouch.Activity.SplashActivity;
import com.fendarex.touchretouch.Service.DownloadService;
import com.fendarex.touchretouch.adapter.DatabaseAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.Set;

import catalogue.CatalogueServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Splash's first and later runs and DownloadService's refresh against the catalogue stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    @Before
    public void server() throws Exception {
        CatalogueServer.start();
    }

    @After
    public void normalReply() {
        // Clearing the property after every test keeps a reply set by one test from reaching the
        // next test's server.
        System.clearProperty("catalogue.reply");
    }

    @Test
    public void firstRunStoresCatalogueSendsPingThenOpensSkip() throws Exception {
        // The count is taken before the splash starts, so the wait below can tell that the ping
        // added at least one download.
        int pings = CatalogueServer.downloads();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Both conditions must hold: the next activity is started, and the ping has reached the
        // server.
        Screens.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null && CatalogueServer.downloads() > pings);
        assertEquals(SkipActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // In rows' format, each category is followed by its sorted items, and categories are
        // separated by '|'.
        assertEquals("Cute Cats:1.txt,2.txt,3.txt|Hearts:1.txt,2.txt", rows("StickerCategories", "DirName"));
        assertEquals("Alphabet:1.txt,2.txt,3.txt", rows("ABCCategories", "DirName"));
        assertEquals("Backgrounds:1.png,2.png|Gradiants:1.png,2.png|Patterns:1.png,2.png|Textures:1.png,2.png",
                rows("Backgrounds", "ImageName"));
    }

    @Test
    public void laterRunStartsRefreshAndOfflineGoesOnAtOnce() {
        // One existing row makes this a later run. The splash must start DownloadService and move
        // on to SkipActivity at once, without waiting for the refresh.
        sql("INSERT INTO StickerCategories(CategoryName, DirName, LockFlag, DownloadFlag) VALUES ('Hearts','1.txt','1','false')");
        SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(DownloadService.class.getName(), shadowOf(later).getNextStartedService().getComponent().getClassName());
        assertEquals(SkipActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());

        // With no active network, the splash still opens SkipActivity, but it must start no
        // service and queue no Volley request.
        shadowOf((ConnectivityManager) later.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity offline = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(SkipActivity.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(offline).getNextStartedService());
        assertTrue(requests(offline).isEmpty());
    }

    @Test
    public void serverErrorOrBodyWithoutArraysStoresNothingAndOpensSkip() throws Exception {
        // AsyncTask work runs on the calling thread, so the response handling finishes within the
        // idle below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The first reply is a server error. The second is a 200 body with an empty ABCCategories
        // and no Backgrounds array. Both must leave every checked table empty.
        for (String reply : new String[]{"500 {}",
                "200 {\"StickerCategories\":[{\"StickerCategories\":\"Hearts\",\"Sticker\":[{\"DirName\":\"1.txt\"}]}],\"ABCCategories\":[]}"}) {
            System.setProperty("catalogue.reply", reply);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Set<?> requests = requests(splash);
            // The queue empties once the reply is handled. Idling afterwards runs the main-thread
            // work that follows it.
            Screens.waitFor(requests::isEmpty);
            shadowOf(getMainLooper()).idle();
            // rows gives null for an empty table, so nothing was stored.
            assertNull(rows("StickerCategories", "DirName"));
            assertNull(rows("Backgrounds", "ImageName"));
            assertEquals(SkipActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void refreshReplacesChangedCategoryKeepsSameCountThenStops() throws Exception {
        // Worked case: Hearts has one row, but the server sends two, so it is replaced by
        // 1.txt,2.txt. Cute Cats has three rows, the same number the server sends, so
        // a.txt,b.txt,c.txt are kept. The same rule, checked below, replaces Patterns and keeps
        // the two Textures rows.
        sql("INSERT INTO StickerCategories(CategoryName, DirName, LockFlag, DownloadFlag) VALUES ('Hearts','old.txt','1','true'),"
                + "('Cute Cats','a.txt','1','true'),('Cute Cats','b.txt','1','true'),('Cute Cats','c.txt','1','true')");
        sql("INSERT INTO Backgrounds VALUES ('Patterns','old.png'),('Textures','x.png'),('Textures','y.png')");
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        // The refresh has finished once the service stops itself, so the tables are read only
        // after that.
        Screens.waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertEquals("Cute Cats:a.txt,b.txt,c.txt|Hearts:1.txt,2.txt", rows("StickerCategories", "DirName"));
        assertEquals("Alphabet:1.txt,2.txt,3.txt", rows("ABCCategories", "DirName"));
        assertEquals("Backgrounds:1.png,2.png|Gradiants:1.png,2.png|Patterns:1.png,2.png|Textures:x.png,y.png",
                rows("Backgrounds", "ImageName"));
    }

    // Volley requests the activity has queued and not yet finished.
    private static Set<?> requests(SplashActivity splash) {
        // Reads the Volley queue's set of current requests by field name. The names mVolleyQueue
        // and mCurrentRequests must match the classes' fields, or the reflection fails.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(splash, "mVolleyQueue"), "mCurrentRequests");
    }

    static void sql(String sql) {
        // Opens the app's database file by its name, runs one statement, and closes it, so each
        // call stands alone.
        SQLiteDatabase db = getApplication().openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, 0, null);
        db.execSQL(sql);
        db.close();
    }

    // "<category>:<item>,<item>|..." in name order; null for an empty table.
    static String rows(String table, String column) {
        SQLiteDatabase db = getApplication().openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, 0, null);
        // The innermost SELECT sorts the rows, the middle one joins each category's values with
        // commas, and the outer one joins the categories with '|'. Hearts with 2.txt and 1.txt,
        // for example, becomes "Hearts:1.txt,2.txt". On an empty table, group_concat yields NULL.
        try (Cursor c = db.rawQuery("SELECT group_concat(n, '|') FROM (SELECT CategoryName || ':' || group_concat(" + column
                + ") AS n FROM (SELECT * FROM " + table + " ORDER BY CategoryName, " + column + ") GROUP BY CategoryName)", null)) {
            c.moveToFirst();
            return c.getString(0);
        } finally {
            db.close();
        }
    }
}
