package com.fendarex.touchretouch;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fendarex.touchretouch.Activity.StartMenu;
import com.fendarex.touchretouch.InstaSquare.activities.FragmentParentActivity;
import com.fendarex.touchretouch.ModuleFilter.activities.PhotoFilterActivity;
import com.fendarex.touchretouch.Subfile.Glob;
import com.fendarex.touchretouch.extra.CommonUtilities;
import com.flask.colorpicker.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.fendarex.touchretouch.InstaSquare.fragments.SquareMainFragment.*;
import static com.fendarex.touchretouch.Screens.find;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The square editor as a user runs it, one test per job of its issue. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SquareEditorTest {
    FragmentParentActivity a;

    // As StartMenu opens it: a 200x150 photo, left half blue, right half red, in a fresh process.
    void open() {
        Bitmap photo = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        for (int x = 0; x < 100; x++) for (int y = 0; y < 150; y++) photo.setPixel(x, y, Color.BLUE);
        CommonUtilities.bitmap = photo;
        viewCounter = 0;
        BlurProgress = 40;
        a = Robolectric.buildActivity(FragmentParentActivity.class).setup().get();
    }

    static void tap(View v) {
        assertTrue(v.performClick());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    void back() {
        a.onBackPressed();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static Bitmap bmp(ImageView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    static void shows(View panel, int counter, String button) {
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(counter, viewCounter);
        if (button != null) assertEquals(button, txtApply.getText().toString());
    }

    static void touch(View v, int action, float... xy) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < props.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, props.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    // Picks the colour at three quarters across the picker wheel, presses ok, returns that colour.
    static int pickColour() {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        ColorPickerView wheel = find(d.getWindow().getDecorView(), ColorPickerView.class);
        touch(wheel, MotionEvent.ACTION_DOWN, wheel.getWidth() * 0.75f, wheel.getHeight() / 2f);
        touch(wheel, MotionEvent.ACTION_UP, wheel.getWidth() * 0.75f, wheel.getHeight() / 2f);
        int colour = wheel.getSelectedColor();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        return colour;
    }

    @Test
    public void backgroundPanel() throws Exception {
        open();
        tap(LL_Background);
        shows(LL_View_Background, 1, "Done");
        tap(LL_Background_Blur);
        shows(LL_Background_Blur_Fragment, 10, "Apply");
        Bitmap start = bmp(imageViewBlur);
        a.<SeekBar>findViewById(R.id.seekBarBlur).setProgress(70);
        Bitmap moved = bmp(imageViewBlur);
        assertNotSame(start, moved);
        assertFalse(start.sameAs(moved));
        tap(a.findViewById(R.id.ic_clear_blur));
        assertEquals(40, BlurProgress);
        assertFalse(moved.sameAs(bmp(imageViewBlur)));
        tap(LL_done);
        shows(LL_Background_MainMenu, 1, "Done");
        assertEquals(View.GONE, LL_Background_Blur_Fragment.getVisibility());

        tap(LL_Background_Color);
        shows(ll_color, 15, "Apply");
        RecyclerView swatches = a.findViewById(R.id.color_recycler_view);
        tap(swatches.getChildAt(0).findViewById(R.id.imgPIPFramePreview));
        assertNull(bmp(imageViewBlur));
        assertEquals(0xFFF44336, ((ColorDrawable) imageViewBlur.getBackground()).getColor());
        back();
        shows(LL_Background_MainMenu, 1, null);

        tap(LL_Background_Pattern);
        shows(ll_original, 11, "Apply");
        tap(originalimage1);
        Bitmap original = bmp(imageViewBlur);
        tap(LL_done);
        shows(LL_Background_MainMenu, 1, "Done");
        tap(LL_Background_Rotate);
        assertEquals(original.getWidth(), bmp(imageViewBlur).getHeight());
        tap(LL_done);
        shows(LL_Main_Menu, 0, "Next");
        assertEquals(View.GONE, LL_View_Background.getVisibility());
    }

    @Test
    public void backgroundPanelWithoutPhoto() throws Exception {
        CommonUtilities.bitmap = null;
        viewCounter = 0;
        a = Robolectric.buildActivity(FragmentParentActivity.class).setup().get();
        tap(LL_Background);
        tap(LL_Background_Color);
        tap(ll_color);
        back();
        tap(LL_Background_Pattern);
        tap(originalimage1);
    }

    @Test
    public void pictureFrame() throws Exception {
        open();
        tap(LL_Padding);
        shows(LL_View_Padding, 2, "Apply");
        a.<SeekBar>findViewById(R.id.seekBarMargin).setProgress(30);
        assertEquals(60, LL_ImageCrop.getPaddingLeft());
        tap(a.findViewById(R.id.ic_clear_margin));
        assertEquals(40, LL_ImageCrop.getPaddingTop());
        tap(LL_done);
        shows(LL_Main_Menu, 0, "Next");

        tap(LL_Border);
        shows(LL_View_Border, 3, "Apply");
        a.<SeekBar>findViewById(R.id.seekBarBorder).setProgress(8);
        assertEquals(8, imageViewFront.getPaddingRight());
        tap(a.findViewById(R.id.view_border_color));
        int colour = pickColour();
        assertNotEquals(Color.WHITE, colour);
        assertEquals(colour, ((ColorDrawable) imageViewFront.getBackground()).getColor());
        tap(a.findViewById(R.id.ic_clear_border));
        assertEquals(0, imageViewFront.getPaddingBottom());
        back();
        shows(LL_Main_Menu, 0, "Next");

        tap(LL_Drop_Shadow);
        shows(LL_View_Drop_Shadow, 4, "Apply");
        CardView card = a.findViewById(R.id.card_view_left);
        a.<SeekBar>findViewById(R.id.seekBarDropShadow).setProgress(30);
        assertEquals(30f, card.getCardElevation(), 0.01);
        tap(ic_clear_drop_shadow);
        assertEquals(0f, card.getCardElevation(), 0.01);
        tap(LL_done);

        tap(LL_Rotate);
        Bitmap p = bmp(imageViewFront);
        assertEquals(150, p.getWidth());
        assertEquals(Color.BLUE, p.getPixel(75, 10));
        assertEquals(Color.RED, p.getPixel(75, 190));
        tap(LL_FLIP_VERTICAL);
        assertEquals(Color.RED, bmp(imageViewFront).getPixel(75, 10));
        tap(FLIP_HORIZONTAL);
        tap(LL_Rotate);
        p = bmp(imageViewFront);
        assertEquals(Color.BLUE, p.getPixel(10, 75));
        assertEquals(Color.RED, p.getPixel(190, 75));
    }

    @Test
    public void text() throws Exception {
        open();
        tap(a.findViewById(R.id.LL_Text));
        shows(FL_View_Text, 5, "Done");
        assertEquals(View.VISIBLE, imgTextClose.getVisibility());
        tap(LL_Add_Text);
        Dialog input = ShadowDialog.getLatestDialog();
        find(input.getWindow().getDecorView(), EditText.class).setText("Hello");
        tap(find(input.getWindow().getDecorView(), Button.class));
        assertFalse(input.isShowing());
        assertEquals("Hello", textView.getText().toString());
        assertEquals(View.VISIBLE, FrameLayoutText.getVisibility());

        tap(LL_FontStyle);
        shows(recyclerViewTextFonts, 7, "Apply");
        TextView font = (TextView) recyclerViewTextFonts.getChildAt(1);
        tap(font);
        assertSame(font.getTypeface(), textView.getTypeface());
        assertNotNull(font.getTypeface());
        tap(LL_done);
        shows(LL_TextMainLayout, 5, "Apply");

        tap(LL_TextColor);
        assertEquals(pickColour(), textView.getCurrentTextColor());

        tap(LL_TextOpacity);
        shows(TextOpacityFragment, 6, "Apply");
        a.<SeekBar>findViewById(R.id.seekBarTextOpacity).setProgress(51);
        assertEquals(0.2f, textView.getAlpha(), 0.001);
        tap(a.findViewById(R.id.ic_clear_opacity));
        assertEquals(1f, textView.getAlpha(), 0.001);
        assertEquals("100%", a.<TextView>findViewById(R.id.txtProgressValue).getText().toString());
        back();
        shows(LL_TextMainLayout, 5, "Done");

        touch(FrameLayoutText, MotionEvent.ACTION_DOWN, 10, 10);
        touch(FrameLayoutText, MotionEvent.ACTION_MOVE, 20, 25);
        touch(FrameLayoutText, MotionEvent.ACTION_MOVE, 30, 40);
        assertEquals(10f, FrameLayoutText.getTranslationX(), 0.01);
        assertEquals(15f, FrameLayoutText.getTranslationY(), 0.01);
        touch(FrameLayoutText, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 10, 50, 10);
        touch(FrameLayoutText, MotionEvent.ACTION_MOVE, 10, 10, 50, 10);
        touch(FrameLayoutText, MotionEvent.ACTION_MOVE, 10, 10, 10, 90);
        assertEquals(2f, FrameLayoutText.getScaleX(), 0.01);
        assertEquals(90f, FrameLayoutText.getRotation(), 0.01);

        tap(imgTextClose);
        assertEquals(View.GONE, FrameLayoutText.getVisibility());
        tap(LL_Add_Text);
        assertEquals(View.VISIBLE, FrameLayoutText.getVisibility());
        assertEquals("Enter Text..", textView.getText().toString());
    }

    @Test
    public void leaving() throws Exception {
        open();
        Screens.save(a, "square-editor");
        back();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure?", ((TextView) ask.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
        tap(ask.findViewById(cn.pedant.SweetAlert.R.id.cancel_button));
        assertFalse(ask.isShowing());
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        back();
        tap(ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        assertEquals(StartMenu.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());

        open();
        Glob.final_picture = null;
        tap(LL_done);
        assertEquals(PhotoFilterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        Bitmap square = Glob.final_picture;
        assertEquals(FragmentParentActivity.width, square.getWidth());
        assertEquals(square.getWidth(), square.getHeight());
        int mid = square.getWidth() / 2;
        assertEquals(Color.BLUE, square.getPixel(mid - 20, mid));
        assertEquals(Color.RED, square.getPixel(mid + 20, mid));
    }
}
