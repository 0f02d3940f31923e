/*
 * Runs the filter editor as a user would, through clicks, drags and back presses, and checks the
 * result by drawing the image frame and reading pixels at fractions of its size. The test picture
 * is 200x200, red on the left half and blue on the right, so a pixel's colour shows whether an
 * effect, sticker or text covers that spot. Most state comes from static fields of
 * XProFinalImageFragment, above all Counter, the editor's menu level, which forward and back check
 * after each step. The sticker tests first run the splash screen through catalogue so the database
 * lists categories to download, and the save test decodes the files that are written.
 */
package com.fendarex.touchretouch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fendarex.touchretouch.Activity.DialogSaveSendActivity;
import com.fendarex.touchretouch.Activity.SplashActivity;
import com.fendarex.touchretouch.Activity.StartMenu;
import com.fendarex.touchretouch.ModuleFilter.StickersDownloadFragment;
import com.fendarex.touchretouch.ModuleFilter.XProStickerSupplierFragment;
import com.fendarex.touchretouch.ModuleFilter.activities.PhotoFilterActivity;
import com.fendarex.touchretouch.Subfile.Glob;
import com.fendarex.touchretouch.Subfile.SystemOperations;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import catalogue.CatalogueServer;
import cn.pedant.SweetAlert.SweetAlertDialog;

import static android.os.Looper.getMainLooper;
import static com.fendarex.touchretouch.ModuleFilter.XProFinalImageFragment.*;
import static com.fendarex.touchretouch.Screens.draw;
import static com.fendarex.touchretouch.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The filter editor (PhotoFilterActivity + XProFinalImageFragment) as a user runs it, one test per job.
 * The picture: left half red, right half blue.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterEditorTest {
    /**
     * Set by open, or by the URI test, before any helper that reads views or pixels is called.
     */
    PhotoFilterActivity activity;

    static Bitmap picture() {
        int[] pixels = new int[200 * 200];
        for (int i = 0; i < pixels.length; i++)
            pixels[i] = i % 200 < 100 ? Color.RED : Color.BLUE;
        return Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888);
    }

    /** As SquareMainFragment's "Next" opens it. */
    void open() {
        Glob.final_picture = picture();
        activity = Robolectric.buildActivity(PhotoFilterActivity.class).setup().get();
        // Idling runs work the activity posted while starting, before the test reads any view.
        idle();
    }

    /** The app's first run fills the database from the catalogue stand-in. */
    static void catalogue() throws Exception {
        CatalogueServer.start();
        // A new process loads StickersDownloadFragment afresh; here the class outlives the test that
        // loaded it, while each test gets its own external storage.
        ReflectionHelpers.setStaticField(StickersDownloadFragment.class, "path", Environment.getExternalStorageDirectory().toString());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Screens.waitFor(() -> shadowOf(splash).getNextStartedActivity() != null); // the home, once filled
    }

    static void idle() {
        // Runs every task pending on the main looper, which the editor uses to apply clicks and
        // touches.
        shadowOf(getMainLooper()).idle();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    void forward(int id, int level) {
        click(id);
        // Every forward step checks the menu level the click is expected to reach.
        assertEquals(level, Counter);
    }

    /** Add Text: types into the bubble dialog and taps its OK. */
    void addText(String text) {
        click(R.id.btnAddText);
        // The newest dialog is the text bubble. Its EditText and Button are found through
        // Screens.find within its decor view.
        View content = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(content, EditText.class).setText(text);
        find(content, Button.class).performClick();
        idle();
    }

    static void row(RecyclerView list, int position) {
        // Idling first lets the list lay out its rows. findViewHolderForAdapterPosition returns
        // null for a row that is not yet bound.
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    static void tap(GridView grid, int position) {
        // The click goes through the grid's item listener, with the shown child at that position
        // and an id of 0.
        grid.performItemClick(grid.getChildAt(position), position, 0);
        idle();
    }

    /** Down at (x, y), two moves of half (dx, dy) each, up. */
    static void drag(View view, float x, float y, float dx, float dy) {
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // part is 0, 0.5, 1 and 1 for the four events. With dx of 30, the x values are x,
            // x+15, x+30 and x+30, so the up event ends where the last move did.
            float part = Math.min(i, 2) / 2f;
            long now = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], x + dx * part, y + dy * part, 0));
        }
        idle();
    }

    static int pixel(Bitmap bitmap, float x, float y) {
        // x and y are fractions of the size from 0 up to, but not including, 1. On the 200-pixel
        // picture, 0.25 reads column 50.
        return bitmap.getPixel((int) (x * bitmap.getWidth()), (int) (y * bitmap.getHeight()));
    }

    int pixel(float x, float y) {
        // Reads from a drawing of the whole image frame, so stickers and text on top of the photo
        // count too.
        return pixel(draw(activity.findViewById(R.id.FL_Image)), x, y);
    }

    static Bitmap decode(File file) throws Exception {
        try (FileInputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    void back(int counter, View shown, int icon) {
        activity.onBackPressed();
        idle();
        assertEquals(counter, Counter);
        assertEquals(View.VISIBLE, shown.getVisibility());
        // Checks the main button's icon by the drawable resource it was created from.
        assertEquals(icon, shadowOf(imgButtonImage.getDrawable()).getCreatedFromResId());
    }

    /**
     * Category panel -> "+ More" -> download screen, downloads its first category, back twice:
     * the panel now lists it; its first sticker goes on the picture.
     */
    void downloadAndAdd(int button) throws Exception {
        click(button);
        // Before any download, the category panel lists only the "+ More" row.
        assertEquals(1, StickerCategory.getAdapter().getItemCount()); // "+ More" only
        row(StickerCategory, 0);
        // Level 9 is the list of supplier categories; level 10, below, is the download screen.
        assertEquals(9, Counter);
        // The supplier list must hold one row for each entry in the served folder for that button.
        File served = new File(System.getProperty("catalogue.data"), button == R.id.btnSticker ? "stickers/Stickers" : "stickers/ABC");
        assertEquals(served.list().length, XProStickerSupplierFragment.RL_SupplierMainFragment.getAdapter().getItemCount());
        row(XProStickerSupplierFragment.RL_SupplierMainFragment, 0);
        assertEquals(10, Counter);
        StickersDownloadFragment.btnDownload.performClick();
        Screens.waitFor(() -> StickersDownloadFragment.btnDownload.getText().toString().equals("Completed"));
        back(9, XProStickerSupplierFragment.RL_SupplierMainFragment, R.drawable.ic_true);
        // Leaving the supplier list returns to level 3 for stickers or level 11 for letters.
        back(button == R.id.btnSticker ? 3 : 11, StickerCategory, R.drawable.ic_true);
        // Two rows now: "+ More" and the category just downloaded.
        assertEquals(2, StickerCategory.getAdapter().getItemCount());
        row(StickerCategory, 1);
        // Level 4 is the grid of that category's stickers.
        assertEquals(4, Counter);
        assertTrue(Sticker_recycler_view.getAdapter().getItemCount() > 0);
        row(Sticker_recycler_view, 0);
    }

    @Test
    public void effectsAndOverlays() {
        open();
        click(R.id.btnFilter);
        click(R.id.btnEffects);
        GridView grid = activity.findViewById(R.id.gridFilter);
        // There are 21 effects, and each thumbnail's centre colour must differ from every other,
        // so no two effects look alike.
        assertEquals(21, grid.getAdapter().getCount());
        Set<Integer> thumbs = new HashSet<>();
        for (int i = 0; i < 21; i++)
            thumbs.add(pixel(draw(grid.getChildAt(i).findViewById(R.id.effect)), 0.5f, 0.5f));
        assertEquals(21, thumbs.size());
        tap(grid, 3);
        // Effect 3 turns the red half cyan; effect 0 turns it back to red.
        assertEquals(Color.CYAN, pixel(0.25f, 0.5f));
        tap(grid, 0);
        assertEquals(Color.RED, pixel(0.25f, 0.5f));

        activity.onBackPressed();
        click(R.id.btnOverlays);
        // The same GridView is reused for overlays and then holds 6 items.
        assertEquals(6, grid.getAdapter().getCount());
        tap(grid, 2);
        assertNotEquals(Color.RED, pixel(0.25f, 0.5f));
        assertEquals(0xFFFF7043, pixel(draw(grid.getChildAt(2)), 0.01f, 0.5f)); // highlighted
        // A second tap on the same overlay removes it, and the item's left edge goes back to its
        // plain colour.
        tap(grid, 2);
        assertEquals(Color.RED, pixel(0.25f, 0.5f));
        assertEquals(0xFF78909C, pixel(draw(grid.getChildAt(2)), 0.01f, 0.5f));
    }

    @Test
    public void blurOpenedWithUri() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        File png = new File(caller.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // With no picture in Glob, the editor must load the photo from the URI carried by the
        // intent.
        Glob.final_picture = null;
        PhotoFilterActivity.startWithUri(caller, Uri.fromFile(png));
        Intent intent = shadowOf(caller).getNextStartedActivity();
        activity = Robolectric.buildActivity(PhotoFilterActivity.class, intent).setup().get();
        idle();
        // 0.45 reads column 90, red but close to the blue half, where blurring mixes in blue.
        assertEquals(Color.RED, pixel(0.45f, 0.5f));
        click(R.id.btnBlur);
        SeekBar seek = activity.findViewById(R.id.seekBarBlur);
        // A drag of zero length taps the middle of the seek bar and must set the blur above 5.
        drag(seek, seek.getWidth() / 2f, seek.getHeight() / 2f, 0, 0);
        assertTrue(seek.getProgress() > 5);
        int edge = pixel(0.45f, 0.5f);
        // After blurring, the edge pixel has less red and some blue.
        assertTrue(Color.red(edge) < 250 && Color.blue(edge) > 5);
    }

    @Test
    public void stickersAndLetters() throws Exception {
        catalogue();
        open();
        downloadAndAdd(R.id.btnSticker);
        View image = activity.findViewById(R.id.FL_Image);
        // The centre, column 100, is blue in the picture, so any other colour there is the
        // sticker.
        int sticker = pixel(0.5f, 0.5f);
        assertNotEquals(Color.BLUE, sticker);
        back(3, StickerCategory, R.drawable.ic_true);
        // Dragging the sticker left by a quarter of the width moves it from the centre to 0.25 and
        // uncovers the blue at 0.55.
        drag(image, image.getWidth() / 2f, image.getHeight() / 2f, -image.getWidth() / 4f, 0);
        assertEquals(sticker, pixel(0.25f, 0.5f));
        assertEquals(Color.BLUE, pixel(0.55f, 0.5f));
        // Back to the main menu before adding a letter with the same flow.
        back(0, LL_MainMenu, R.drawable.ic_next);

        downloadAndAdd(R.id.btnAbc);
        // The letter lands over the spot the sticker left, covering the blue there.
        assertNotEquals(Color.BLUE, pixel(0.55f, 0.5f));
    }

    @Test
    public void text() {
        open();
        click(R.id.btnText);
        // The close icon appears as soon as the text level opens.
        assertEquals(View.VISIBLE, imgTextClose.getVisibility());
        addText("Hello");
        TextView bubble = activity.findViewById(R.id.textbubble);
        View frame = activity.findViewById(R.id.FrameLayoutText);
        assertEquals("Hello", bubble.getText().toString());
        assertEquals(View.VISIBLE, frame.getVisibility());

        click(R.id.btnTextColour);
        row(top_recycler_view, 3);
        // Row 3 must give the fourth colour of the rainbownew array.
        assertEquals(activity.getResources().getIntArray(R.array.rainbownew)[3], bubble.getCurrentTextColor());
        activity.onBackPressed();
        Typeface before = bubble.getTypeface();
        click(R.id.btnTextFont);
        row(Fonts_recycler_view, 1);
        assertNotEquals(before, bubble.getTypeface());
        activity.onBackPressed();

        // Dragging from (10, 10) by (30, 20) must move the text frame right and down.
        drag(frame, 10, 10, 30, 20);
        assertTrue(frame.getTranslationX() > 0 && frame.getTranslationY() > 0);
        click(R.id.imgTextClose);
        assertEquals(View.GONE, frame.getVisibility());
    }

    /** The next button, then a tap on that row of DialogSaveSendActivity, whose result comes back. */
    void choose(int item) {
        click(R.id.imgButtonImage);
        Intent dialog = shadowOf(activity).getNextStartedActivity();
        assertEquals(DialogSaveSendActivity.class.getName(), dialog.getComponent().getClassName());
        // The next button opens the save dialog with exactly two items: Save and Share.
        assertEquals(Arrays.asList("Save", "Share"), dialog.getStringArrayListExtra("save_items"));
        ListView list = Robolectric.buildActivity(DialogSaveSendActivity.class, dialog).setup().get().findViewById(R.id.save_list);
        // The item is clicked in a separately built dialog activity, and the result is then handed
        // to the editor by hand, since the two are not linked.
        list.performItemClick(list.getChildAt(item), item, 0);
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, null);
        idle();
    }

    @Test
    public void saveAndShare() throws Exception {
        catalogue();
        open();
        downloadAndAdd(R.id.btnSticker);
        // The sticker is read at 0.41 of the height, a spot the text added later does not cover.
        int sticker = pixel(0.5f, 0.41f);
        // Two back presses lead from the sticker grid through the category panel to the main menu.
        activity.onBackPressed();
        activity.onBackPressed();
        click(R.id.btnFilter);
        click(R.id.btnEffects);
        tap(activity.findViewById(R.id.gridFilter), 3);
        activity.onBackPressed();
        activity.onBackPressed();
        click(R.id.btnText);
        addText("Hello");
        activity.onBackPressed();
        idle();
        Screens.save(activity, "filter-editor");
        int text = ((TextView) activity.findViewById(R.id.textbubble)).getCurrentTextColor();

        choose(0);
        // Saving starts no activity; its only effect is the PNG file checked below.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Exactly one PNG must be in the app's folder after one save.
        File[] saved = new File(SystemOperations.GetTouchRetouchFolderPath()).listFiles((d, n) -> n.endsWith(".png"));
        assertEquals(1, saved.length);
        Bitmap png = decode(saved[0]);
        // The cyan from effect 3 and the sticker's colour must both survive into the saved file.
        assertEquals(Color.CYAN, pixel(png, 0.1f, 0.5f));
        assertEquals(sticker, pixel(png, 0.5f, 0.41f));
        boolean hasText = false;
        for (int x = 0; x < png.getWidth(); x++)
            hasText |= png.getPixel(x, png.getHeight() / 2) == text;
        assertTrue(hasText);

        choose(1);
        // Sharing opens a chooser around an ACTION_SEND intent. Its stream must be a file in the
        // app's temp folder that holds the edited picture.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        File shared = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(new File(SystemOperations.GetTempFolderPath()), shared.getParentFile());
        assertEquals(Color.CYAN, pixel(decode(shared), 0.1f, 0.5f));
    }

    @Test
    public void backThroughEveryLevel() throws Exception {
        catalogue();
        open();
        forward(R.id.btnFilter, 1);
        // The effects grid is level 12, and back returns through 1 to 0.
        forward(R.id.btnEffects, 12);
        back(1, LL_FilterMenu, R.drawable.ic_true);
        back(0, LL_MainMenu, R.drawable.ic_next);
        forward(R.id.btnBlur, 2);
        forward(R.id.imgButtonImage, 0); // inside a level the button acts as back
        assertEquals(View.VISIBLE, LL_MainMenu.getVisibility());
        forward(R.id.btnSticker, 3);
        back(0, LL_MainMenu, R.drawable.ic_next);
        forward(R.id.btnAbc, 11);
        row(StickerCategory, 0);
        assertEquals(9, Counter);
        row(XProStickerSupplierFragment.RL_SupplierMainFragment, 0);
        assertEquals(10, Counter);
        back(9, XProStickerSupplierFragment.RL_SupplierMainFragment, R.drawable.ic_true);
        back(11, StickerCategory, R.drawable.ic_true);
        back(0, LL_MainMenu, R.drawable.ic_next);
        forward(R.id.btnText, 5);
        // Each text sub-level (colour 6, opacity 7, font 8) must go back to level 5.
        int[][] textLevels = {{R.id.btnTextColour, 6}, {R.id.btnTextOpacity, 7}, {R.id.btnTextFont, 8}};
        for (int[] level : textLevels) {
            forward(level[0], level[1]);
            back(5, LL_TextMainLayout, R.drawable.ic_true);
        }
        back(0, LL_MainMenu, R.drawable.ic_next);
        assertEquals(View.GONE, imgTextClose.getVisibility());

        // A back press at level 0 shows a reset dialog. Confirming it finishes the editor and
        // opens StartMenu.
        activity.onBackPressed();
        SweetAlertDialog reset = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(reset.isShowing());
        reset.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(StartMenu.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
