/*
 * Drives the filter editor's sticker download screen and the square editor's background list under
 * Robolectric with native graphics, starting the catalogue server before each test. The sticker
 * test fills StickerCategories through CatalogueTest.sql and opens the screen through the editor's
 * own buttons. It then steers the connectivity shadow and AsyncTask's executor to check a failed,
 * a cancelled and a completed download. The background test seeds the Backgrounds table and one
 * stored file, then checks the download icons, the DownloadManager request a tap queues, and what
 * a stored background does to the picture. The private helpers wait through Screens.waitFor until
 * a row or panel exists, instead of assuming it is already laid out.
 */
package com.fendarex.touchretouch;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.fendarex.touchretouch.InstaSquare.activities.FragmentParentActivity;
import com.fendarex.touchretouch.ModuleFilter.StickersDownloadFragment;
import com.fendarex.touchretouch.ModuleFilter.activities.PhotoFilterActivity;
import com.fendarex.touchretouch.Subfile.Glob;
import com.fendarex.touchretouch.extra.CommonUtilities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import catalogue.CatalogueServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The filter editor's sticker download screen (StickersDownloadFragment) and the square editor's
 * background lists (SquareBackgroundAdapter) against the catalogue stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CatalogueScreensTest {

    /**
     * Runs before each test, so every fetch the screens make has a running server to answer it.
     */
    @Before
    public void server() throws Exception {
        CatalogueServer.start();
    }

    @Test
    public void stickerCategoryFromServerDownloadsThenShowsFromStorage() throws Exception {
        // The fragment keeps external storage's path in a static from its first use in this JVM.
        ReflectionHelpers.setStaticField(StickersDownloadFragment.class, "path", Environment.getExternalStorageDirectory().toString());
        // Four rows, all with DownloadFlag 'false'. The first category, Cute Cats, has three
        // items, which is why its folder must hold three files once downloaded.
        CatalogueTest.sql("INSERT INTO StickerCategories(CategoryName, DirName, LockFlag, DownloadFlag) VALUES "
                + "('Cute Cats','1.txt','1','false'),('Cute Cats','2.txt','1','false'),('Cute Cats','3.txt','1','false'),('Hearts','1.txt','1','false')");
        // The picture is set before the activity is built, as the other filter editor tests do; a
        // small 80x60 bitmap is enough because only the sticker panels are checked.
        Glob.final_picture = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        PhotoFilterActivity editor = Robolectric.buildActivity(PhotoFilterActivity.class).setup().get();
        editor.findViewById(R.id.btnSticker).performClick();
        row(editor.findViewById(R.id.StickerCategory), 0).performClick(); // "+ More"
        openFirstCategory(editor);

        ImageView banner = editor.findViewById(R.id.PreviewIcon);
        RecyclerView grid = editor.findViewById(R.id.Sticker_Detail_Recycler_View);
        // Both the banner and the third sticker's thumbnail load asynchronously. The wait ends
        // only when each has a drawable, so the pixel check below cannot read an empty view.
        Screens.waitFor(() -> banner.getDrawable() != null && sticker(grid, 2).getDrawable() != null);
        // The centre pixel of the third thumbnail must match the colour of the served image for
        // that row, showing the grid shows what the server sent.
        assertEquals(0xffffcc66, centre(sticker(grid, 2)));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // Picasso's fade-in
        Screens.save(editor, "sticker-download");

        // The button is read from the fragment's static field rather than looked up in the view
        // tree.
        Button download = StickersDownloadFragment.btnDownload;
        ConnectivityManager cm = (ConnectivityManager) editor.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Removing the active network must make the click end in "Fail To Download". The saved
        // NetworkInfo is put back afterwards so the later clicks are online.
        shadowOf(cm).setActiveNetworkInfo(null);
        download.performClick();
        Screens.waitFor(() -> download.getText().toString().equals("Fail To Download"));
        shadowOf(cm).setActiveNetworkInfo(online);
        // Cancel stops the download that is under way: it stores nothing.
        List<Runnable> queued = new ArrayList<>();
        // Tasks handed to AsyncTask are collected instead of run, so Cancel is tapped while the
        // download is still pending. Running them afterwards shows that the cancelled task writes
        // nothing and the button returns to "Download Now".
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        download.performClick();
        editor.findViewById(R.id.btn_cancel).performClick();
        queued.forEach(Runnable::run);
        shadowOf(getMainLooper()).idle();
        assertEquals("Download Now", download.getText().toString());
        File folder = new File(Environment.getExternalStorageDirectory(), "TouchRetouch/Stickers/Cute Cats/256");
        assertFalse(folder.exists());
        // An archive that an earlier download left in the temp folder is fetched again, not unpacked.
        File stale = new File(Environment.getExternalStorageDirectory(), "TouchRetouch/Stickers/temp/256.zip");
        stale.getParentFile().mkdirs();
        // A four-byte leftover archive. Only a fresh fetch can leave the three files checked
        // below, so this shows the leftover was not unpacked.
        Files.write(stale.toPath(), new byte[]{'P', 'K', 3, 4});
        // From here tasks run at once on the calling thread, so idling the main looper is enough
        // to see the download finish.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        download.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Completed", download.getText().toString());
        // One file for each of the three Cute Cats rows inserted above.
        assertEquals(3, folder.list().length);

        editor.onBackPressed(); // back to the list of categories, and open it again
        openFirstCategory(editor);
        // Reopened after the download, the first sticker is a BitmapDrawable, and its centre pixel
        // matches the first served file.
        assertEquals(BitmapDrawable.class, sticker(grid, 0).getDrawable().getClass());
        assertEquals(0xffff9933, centre(sticker(grid, 0)));
    }

    @Test
    public void squareBackgroundsListFromDatabaseTapQueuesDownloadOrSetsStoredOne() throws Exception {
        // Two Patterns rows and one Textures row. Only Patterns is opened below, so the list must
        // hold exactly two items.
        CatalogueTest.sql("INSERT INTO Backgrounds VALUES ('Patterns','1.png'),('Patterns','2.png'),('Textures','1.png')");
        File stored = new File(Environment.getExternalStorageDirectory(), "TouchRetouch/Backgrounds/Patterns/2.png");
        stored.getParentFile().mkdirs();
        // Copying the served 2.png into the app's Backgrounds folder marks the second row as
        // stored. It therefore shows no download icon, while the first row does.
        Files.copy(new File(System.getProperty("catalogue.data"), "backgrounds/Patterns/2.png").toPath(), stored.toPath());
        // The square editor is built only after its picture is set here.
        CommonUtilities.bitmap = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
        FragmentParentActivity editor = Robolectric.buildActivity(FragmentParentActivity.class).setup().get();
        tapWhenShown(editor.findViewById(R.id.LL_BackGround));
        tapWhenShown(editor.findViewById(R.id.LL_Background_Pattern));
        RecyclerView list = editor.findViewById(R.id.background_recycler_view);
        // Waits for both the two-item count and the first thumbnail's drawable; checking the pixel
        // before the image loads would fail.
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 2 && thumbnail(list, 0).getDrawable() != null);
        assertEquals(0xff4b0082, centre(thumbnail(list, 0)));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.download_icon).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.download_icon).getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // Picasso's fade-in
        Screens.save(editor, "square-backgrounds");

        // Tapping a row that is not stored must queue exactly one DownloadManager request for that
        // image's URL.
        thumbnail(list, 0).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) editor.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        assertEquals("http://photos.example/backgrounds/Patterns/1.png", shadowOf(request).getUri().toString());
        // The destination is the folder that holds the stored 2.png, under the tapped item's own
        // name, 1.png.
        assertEquals(new File(stored.getParentFile(), "1.png").getPath(), shadowOf(request).getDestination().getPath());
        // A failed download leaves the queue: its row stops showing progress and a new tap fetches it again.
        shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
        // The completion broadcast makes the screen read the request's status. With STATUS_FAILED,
        // the row must hide its progress and accept a new tap.
        editor.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.LL_Progress).getVisibility());
        thumbnail(list, 0).performClick();
        // The second tap queues a second request, so the failed one no longer blocks the row.
        assertEquals(2, downloads.getRequestCount());

        // The host's MediaStore.getBitmap gives a blank 100x100 picture for any file, so only the
        // photo's blurred background being replaced by the stored one, scaled to a square, shows.
        thumbnail(list, 1).performClick();
        Bitmap background = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.blurImage)).getDrawable()).getBitmap();
        int width = editor.getResources().getDisplayMetrics().widthPixels;
        // The background must be a square as wide as the display, for example 1080x1080 on a
        // screen 1080 pixels wide.
        assertEquals(width + "x" + width, background.getWidth() + "x" + background.getHeight());
    }

    @Test
    public void unzipSkipsEntriesOutsideTheFolder() throws Exception {
        // Builds an archive with two entries: one whose name climbs out of the folder with "..",
        // and one inside a subfolder.
        File zip = new File(getApplication().getCacheDir(), "256.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : new String[]{"../evil.txt", "256/1.txt"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes());
            }
        }
        File base = new File(getApplication().getCacheDir(), "Stickers");
        // Both unzip methods get a folder path ending in '/'. Each must write 256/1.txt inside its
        // folder and must not write evil.txt one level above it.
        StickersDownloadFragment.unzip(zip, base + "/Cute Cats/");
        StickersDownloadFragment.Abcunzip(zip, base + "/abc/Alphabet/");
        assertTrue(new File(base, "Cute Cats/256/1.txt").isFile());
        assertTrue(new File(base, "abc/Alphabet/256/1.txt").isFile());
        assertFalse(new File(base, "evil.txt").exists());
        assertFalse(new File(base, "abc/evil.txt").exists());
    }

    // Taps the first category of the download screen's list, "Cute Cats".
    private static void openFirstCategory(Activity editor) throws Exception {
        // The supplier list is added only after the "+ More" tap is handled, so the row is looked
        // up only once it exists.
        Screens.waitFor(() -> editor.findViewById(R.id.RL_SupplierMainFragment) != null);
        row(editor.findViewById(R.id.RL_SupplierMainFragment), 0).performClick();
    }

    // The panels slide in and out; a user taps once a panel has settled.
    private static void tapWhenShown(View view) throws Exception {
        // The tap waits until the view is shown and its parent has no running animation, because a
        // click on a panel that is still moving is not what a user would do.
        Screens.waitFor(() -> view.isShown() && ((View) view.getParent()).getAnimation() == null);
        view.performClick();
    }

    private static ImageView thumbnail(RecyclerView list, int position) throws Exception {
        return row(list, position).findViewById(R.id.imgPIPFramePreview);
    }

    private static View row(RecyclerView list, int position) throws Exception {
        // findViewHolderForAdapterPosition gives null until the row is bound and laid out, so the
        // lookup is repeated only after the wait succeeds.
        Screens.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static ImageView sticker(RecyclerView grid, int position) throws Exception {
        return row(grid, position).findViewById(R.id.imgStickerIcon);
    }

    /**
     * The drawable must be a BitmapDrawable, or the cast fails. Integer halves pick the centre: an
     * 80x60 bitmap is read at (40, 30).
     */
    private static int centre(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
