/*
 * Drives a square photo editor screen: a fixed square frame holds a blurred backdrop and a front
 * photo inside a padded, bordered and shadowed card, plus movable text and stickers. Tool taps
 * reach onClick, which swaps one bottom panel for another through flyOutAndIn and records the open
 * panel in the static viewCounter, while the shared action label reads Next, Apply or Done. A tap
 * on the action button, or a call to manageBackPressed, uses viewCounter to step back one level.
 * Seek bars feed onProgressChanged to change padding, border, elevation, blur radius and text
 * alpha. Most views and the context are static fields assigned in onCreateView, so the static
 * helpers work only after it has run.
 */
package com.fendarex.touchretouch.InstaSquare.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fendarex.touchretouch.Activity.StartMenu;
import com.fendarex.touchretouch.Bean.BackgroundBean;
import com.fendarex.touchretouch.InstaSquare.activities.FragmentParentActivity;
import com.fendarex.touchretouch.InstaSquare.adapter.SquareBackgroundAdapter;
import com.fendarex.touchretouch.InstaSquare.adapter.SquareColorAdapter;
import com.fendarex.touchretouch.InstaSquare.adapter.SquareTextFontsAdapter;
import com.fendarex.touchretouch.ModuleFilter.activities.PhotoFilterActivity;
import com.fendarex.touchretouch.R;
import com.fendarex.touchretouch.Subfile.Glob;
import com.fendarex.touchretouch.adapter.DatabaseAdapter;
import com.fendarex.touchretouch.extra.AppPrefs;
import com.fendarex.touchretouch.extra.CommonUtilities;
import com.fendarex.touchretouch.multiTouchLib.MultiTouchListener;
import com.fendarex.touchretouch.stickerView.StickerView;
import com.fendarex.touchretouch.textviewBubble.BubbleInputDialog;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.appevents.AppEventsLogger;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * One instance is the click, touch, seek bar and text dialog callback for all its views, so each
 * handler switches on the view id to find its case.
 */
public class SquareMainFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, BubbleInputDialog.CompleteCallBack {
    public static LinearLayout LL_Done;
    public static LinearLayout LL_View_Padding;
    public static LinearLayout LL_Border, LL_View_Border;
    public static LinearLayout LL_Rotate;
    public static LinearLayout LL_Drop_Shadow, LL_View_Drop_Shadow;
    public static LinearLayout LL_Background_MainMenu, LL_ImageCrop;
    public static LinearLayout LL_Background_Blur_Fragment, LL_TextMainLayout;
    public static LinearLayout LL_View_Background;
    public static ImageView ic_clear_drop_shadow;
    public static ImageView imageViewBlur, shadowImage;
    public static ImageView imageViewFront;
    public static boolean imageBackFlag = true;
    /**
     * Code of the open bottom panel: 0 main menu, 1 background menu, 2 padding, 3 border, 4 drop
     * shadow, 5 text, 6 text opacity, 7 fonts, 8 sticker list, 10 blur, 11 to 14 the pattern,
     * background, gradient and texture lists, 15 the color grid. manageBackPressed reads it to
     * choose where back goes.
     */
    public static int viewCounter = 0;
    public static FrameLayout layoutmain;
    public static LinearLayout ll_original;
    public static LinearLayout ll_color;
    /**
     * Last blur bar value, kept so the blur panel reopens at it and the reset and rebuild paths in
     * onClick reuse it.
     */
    public static int BlurProgress = 40;
    public static ImageView download_icon;
    public static int adsCounter = 1;
    /**
     * Set in onCreateView; flyIn, flyOutAndIn, manageBackPressed and readFileAsBase64String all
     * read these, so they have no context before that.
     */
    public static Activity mActivity;
    public static Context mContext;
    public static RecyclerView recyclerViewTextFonts;
    /**
     * The action button's label; onClick compares its text with Next, Apply or Done to decide what
     * a tap on LL_Done does, so these exact strings act as state.
     */
    public static TextView txtApply, textView;
    public static LinearLayout LL_Add_Text, LL_FontStyle, LL_TextColor, LL_TextOpacity, LL_Text, TextOpacityFragment;
    public static int counter = 0;
    public static LinearLayout LL_done;
    public static ImageView originalimage1;
    public static LinearLayout LL_Sticker;
    public static ImageView imgTextClose;
    public static LinearLayout LL_Padding, FLIP_HORIZONTAL, LL_FLIP_VERTICAL;
    public static LinearLayout LL_Background_Background;
    public static LinearLayout LL_Background_Texture, LL_Background_Gradiant;
    public static LinearLayout LL_Background_Color, LL_Background_Rotate, LL_Background_Blur;
    public static LinearLayout LL_Background_Pattern, LL_Background;
    /**
     * Holds the most recently loaded panel animation; each flyIn or flyOutAndIn call overwrites
     * it.
     */
    public static Animation animation;
    public static FrameLayout FL_View_Text, FrameLayoutText;
    public static int txtCounter = 0;
    public static LinearLayout LL_Abc;
    public static LinearLayout LL_Main_Menu;
    /**
     * Assigned near the end of onCreateView and read by readFileAsBase64String.
     */
    static AppPrefs appPrefs;
    static RelativeLayout adViewContainer;
    private static RecyclerView background_recycler_view;
    private static RecyclerView recyclerViewColor;
    private static RecyclerView recyclerSticker;
    /**
     * Static so that the static AddSticker can reach it.
     */
    private static StickerView mStickerView;
    private static RecyclerView.Adapter backgroundAdapter, gradientAdapter, patternAdapter, textureAdapter, colorAdapter;

    View view_border_color;
    /**
     * Padding is the pixel padding of LL_ImageCrop, twice the margin bar value. Border is the
     * padding of imageViewFront, whose background color shows through that padding as the border.
     */
    public int Padding = 10, Border = 2;
    /**
     * Card elevation in pixels, last set from the drop shadow bar or its reset.
     */
    public int DropShadow = 26;
    /**
     * False after the text box is closed; the next add-text tap then reopens the box with
     * placeholder text instead of opening the input dialog.
     */
    Boolean flag = true;
    ArrayList<String> arrayList;
    private ArrayList<String> arrayListFonts;
    private RecyclerView.Adapter mAdapter;
    /**
     * Reassigned for the color grid, the font list and each background list; every RecyclerView
     * keeps the manager it was given, so the field only holds the latest.
     */
    private LinearLayoutManager layoutManager;
    private RecyclerView.LayoutManager layoutManagerSticker;
    /**
     * Written only by the opacity reset, where it feeds the reset label.
     */
    int PrevOpacity = 255;
    private RecyclerView.LayoutManager RecyclerLayoutManager;
    private RecyclerView.Adapter shadowAdapter;
    public SeekBar seekBarMargin, seekBarBorder, seekBarDropShadow, seekBarBlur;
    public TextView txtBlurProgressValue, txtMarginProgressValue, txtBorderProgressValue, txtDropShadowProgressValue;
    ImageView ic_clear_blur, ic_clear_border, ic_clear_margin, ic_setting_reset;
    View view;
    TextView txtButtonText, txtProgressValue;
    BubbleInputDialog mBubbleInputDialog;
    FrameLayout frameLayout;
    FrameLayout imgFrameLayout;
    FrameLayout LL_Progress;
    SeekBar opacityseekbar;
    DatabaseAdapter databaseAdapter;

    CardView card_front;

    /**
     * Plays the exit animation on view, and only when it ends hides view, starts the entry
     * animation on viewFlyIn and makes it visible. Callers set viewCounter at once, so during the
     * exit animation viewCounter already names the incoming panel while the old one is still on
     * screen.
     */
    public static void flyOutAndIn(final View view, final View viewFlyIn) {
        animation = AnimationUtils.loadAnimation(mContext, R.anim.holder_bottom_back_fast);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // The listener is cleared on the animation that ended, not on the shared field,
                // which a later tap or flyIn may already have reassigned.
                arg0.setAnimationListener(null);
                view.clearAnimation();
                view.setVisibility(View.GONE);
                flyIn(viewFlyIn);
                viewFlyIn.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Plays the entry animation on a view without touching its visibility; callers make it visible
     * themselves, as flyOutAndIn does right after calling this.
     */
    public static void flyIn(final View view) {
        animation = AnimationUtils.loadAnimation(mContext, R.anim.holder_bottom_fast);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                arg0.setAnimationListener(null);
                view.clearAnimation();

            }
        });
    }

    /**
     * Reads a whole asset file as UTF-8 text and removes every match of the value stored in
     * appPrefs before returning it. It needs mContext and appPrefs, both of which are set in
     * onCreateView.
     */
    public static String readFileAsBase64String(String path) {
        String json = null;
        try {
            InputStream is = mContext.getAssets().open(path);
            // The buffer is sized by available() and filled by a single read call.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        String co = appPrefs.getBIT128().toString().trim();
        StringBuilder sb = new StringBuilder();
        sb.append("\n");
        sb.append(co + "\r\n");
        // replaceAll treats co as a regular expression, so characters such as dots or brackets in
        // it act as pattern syntax rather than literal text.
        json = json.replaceAll(co.toString(), "");
        return json;
    }

    /**
     * Steps back one panel level from viewCounter, animates the swap, rewrites the label and
     * stores the parent level. Background sub-panels 10 to 15 return to level 1, text sub-panels 6
     * and 7 return to level 5, and panels 1 to 5 and 8 return to 0; at level 0 it asks whether to
     * leave. onClick also calls it for Apply and Done taps.
     */
    public static void manageBackPressed() {
        // viewCounter for image Editing
        if (viewCounter != 0) {
            switch (viewCounter) {
                case 1:
                    txtApply.setText("Next");
                    flyOutAndIn(LL_View_Background, LL_Main_Menu);
                    viewCounter = 0;
                    break;
                case 2:
                    txtApply.setText("Next");
                    flyOutAndIn(LL_View_Padding, LL_Main_Menu);
                    viewCounter = 0;
                    break;
                case 3:
                    txtApply.setText("Next");
                    flyOutAndIn(LL_View_Border, LL_Main_Menu);
                    viewCounter = 0;
                    break;
                case 4:
                    txtApply.setText("Next");
                    flyOutAndIn(LL_View_Drop_Shadow, LL_Main_Menu);
                    viewCounter = 0;
                    break;
                case 5:
                    imgTextClose.setVisibility(View.GONE);
                    txtApply.setText("Next");
                    flyOutAndIn(FL_View_Text, LL_Main_Menu);
                    viewCounter = 0;
                    break;
                case 6:
                    txtApply.setText("Done");
                    // Returns to the text menu, whose label is Done.
                    flyOutAndIn(TextOpacityFragment, LL_TextMainLayout);
                    viewCounter = 5;
                    break;
                case 7:
                    // Unlike case 6, this case leaves the label as it is.
                    flyOutAndIn(recyclerViewTextFonts, LL_TextMainLayout);
                    viewCounter = 5;
                    break;
                case 8:
                    txtApply.setText("Next");
                    flyOutAndIn(recyclerSticker, LL_Main_Menu);
                    viewCounter = 0;
                    break;
                case 10:
                    flyOutAndIn(LL_Background_Blur_Fragment, LL_Background_MainMenu);
                    viewCounter = 1;
                    break;
                case 11:
                    // The pattern, background, gradient and texture lists all share the
                    // ll_original panel, so cases 11 to 14 do the same thing.
                    flyOutAndIn(ll_original, LL_Background_MainMenu);
                    viewCounter = 1;
                    break;
                case 12:
                    flyOutAndIn(ll_original, LL_Background_MainMenu);
                    viewCounter = 1;
                    break;
                case 13:
                    flyOutAndIn(ll_original, LL_Background_MainMenu);
                    viewCounter = 1;
                    break;
                case 14:
                    flyOutAndIn(ll_original, LL_Background_MainMenu);
                    viewCounter = 1;
                    break;
                case 15:
                    flyOutAndIn(ll_color, LL_Background_MainMenu);
                    viewCounter = 1;
                    break;

                // A code without a case, such as 9, changes nothing.
                default:
                    break;
            }
        } else if (viewCounter == 0) {
            // Only at the main menu does back ask to leave. On confirm it starts StartMenu and
            // finishes this activity, discarding the current edit.
            new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Are you sure?")
                    .setContentText("You want to close ...!")
                    .setCancelText("No")
                    .setConfirmText("Yes")
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                        }
                    }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    System.gc();
                    mActivity.startActivity(new Intent(mActivity, StartMenu.class));
                    mActivity.finish();
                }
            })
                    .show();
        }
    }

    /**
     * Inflates the layout, binds the static and instance views, wires listeners, gives each seek
     * bar its starting value and loads the photo from CommonUtilities.bitmap. Because the statics
     * are assigned here, it must run before any static helper or AddSticker call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.square_fragment_main, container, false);
        // mContext must be set before flyIn runs further down, since flyIn loads its animation
        // from it.
        mContext = getActivity();
        mActivity = getActivity();

        adViewContainer = (RelativeLayout) rootView.findViewById(R.id.adViewContainer);


        // The Facebook SDK is initialized and the app activated before the banner is requested at
        // the end of this method.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        AppEventsLogger.activateApp(getActivity());

        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);


        imageViewBlur = (ImageView) rootView.findViewById(R.id.blurImage);
        imageViewFront = (ImageView) rootView.findViewById(R.id.CropImage);
        shadowImage = (ImageView) rootView.findViewById(R.id.shadowImage);
        view = rootView.findViewById(R.id.mainMenu);
        layoutmain = (FrameLayout) rootView.findViewById(R.id.LL_Main);
        // With the drawing cache on the square frame, the Next action can copy the composed
        // picture through getDrawingCache.
        layoutmain.setDrawingCacheEnabled(true);
        layoutmain.buildDrawingCache();
        // The width is used for both sides, so the frame is a square as wide as
        // FragmentParentActivity.width.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FragmentParentActivity.width, FragmentParentActivity.width);
        layoutmain.setLayoutParams(params);
        layoutmain.setOnTouchListener(this);
        LL_ImageCrop = (LinearLayout) rootView.findViewById(R.id.LL_ImageCrop);
        FLIP_HORIZONTAL = (LinearLayout) rootView.findViewById(R.id.LL_FLIP_HORIZONTAL);
        LL_FLIP_VERTICAL = (LinearLayout) rootView.findViewById(R.id.LL_FLIP_VERTICAL);
        LL_Padding = (LinearLayout) rootView.findViewById(R.id.LL_Padding);
        LL_Border = (LinearLayout) rootView.findViewById(R.id.LL_Border);
        LL_Rotate = (LinearLayout) rootView.findViewById(R.id.LL_Rotate);
        LL_Drop_Shadow = (LinearLayout) rootView.findViewById(R.id.LL_Drop_Shadow);
        LL_Background = (LinearLayout) rootView.findViewById(R.id.LL_BackGround);
        LL_done = (LinearLayout) rootView.findViewById(R.id.LL_Done);
        LL_Main_Menu = (LinearLayout) rootView.findViewById(R.id.LL_Main_Menu);
        LL_View_Border = (LinearLayout) rootView.findViewById(R.id.fragment_border);
        LL_View_Padding = (LinearLayout) rootView.findViewById(R.id.fragment_padding);
        LL_View_Drop_Shadow = (LinearLayout) rootView.findViewById(R.id.fragment_drop_shadow);
        LL_View_Background = (LinearLayout) rootView.findViewById(R.id.fragment_background);
        LL_Abc = (LinearLayout) rootView.findViewById(R.id.LL_Abc);
        txtApply = (TextView) rootView.findViewById(R.id.txtButtonText);
        LL_Text = (LinearLayout) rootView.findViewById(R.id.LL_Text);

        FL_View_Text = (FrameLayout) rootView.findViewById(R.id.FL_View_Text);
        LL_Sticker = (LinearLayout) rootView.findViewById(R.id.LL_Sticker);
        LL_done.setVisibility(View.VISIBLE);
        txtApply.setText("Next");

        // This local TextView shadows the view field, which is why flyIn below passes this.view to
        // animate the main menu.
        TextView view = (TextView) rootView.findViewById(R.id.AppName);
        try {

            if (CommonUtilities.bitmap != null) {
                // The first backdrop blurs the full photo with radius BlurProgress, 40 on first
                // use; with no photo a drawable resource is shown as the background instead.
                imageViewBlur.setImageBitmap(CommonUtilities.fastblur(CommonUtilities.bitmap, 1.0f, BlurProgress));

            } else {
                imageViewBlur.setBackgroundResource(R.drawable.img1);
            }
            imageViewFront.setImageBitmap(CommonUtilities.bitmap);
            flyIn(this.view);
            // The blur seek bar and reset blur BlurBitmap: this photo at a tenth, as "original" makes it.
            CommonUtilities.BlurBitmap = Bitmap.createScaledBitmap(CommonUtilities.bitmap,
                    CommonUtilities.bitmap.getWidth() * 10 / 100, CommonUtilities.bitmap.getHeight() * 10 / 100, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LL_Background.setOnClickListener(this);
        LL_done.setOnClickListener(this);
        FLIP_HORIZONTAL.setOnClickListener(this);
        LL_FLIP_VERTICAL.setOnClickListener(this);
        LL_Padding.setOnClickListener(this);
        LL_Border.setOnClickListener(this);
        LL_Rotate.setOnClickListener(this);
        LL_Drop_Shadow.setOnClickListener(this);
        LL_Text.setOnClickListener(this);
        layoutmain.setOnTouchListener(this);
        LL_Sticker.setOnClickListener(this);
        LL_Abc.setOnClickListener(this);
        LL_View_Padding.setOnClickListener(this);
        LL_View_Border.setOnClickListener(this);


        LL_ImageCrop.setDrawingCacheEnabled(true);
        LL_ImageCrop.buildDrawingCache();

        // Margin Adjustment
        seekBarMargin = (SeekBar) rootView.findViewById(R.id.seekBarMargin);
        txtMarginProgressValue = (TextView) rootView.findViewById(R.id.txtMarginProgressValue);
        ic_clear_margin = (ImageView) rootView.findViewById(R.id.ic_clear_margin);
        ic_clear_margin.setOnClickListener(this);
        seekBarMargin.setOnSeekBarChangeListener(this);
        // If this changes the progress, onProgressChanged runs at once with the listener already
        // set and makes Padding 40 before the padding call below.
        seekBarMargin.setProgress(20);
        txtMarginProgressValue.setText("" + "20 %");
        LL_ImageCrop.setPadding(Padding, Padding, Padding, Padding);
        // Border Adjustment
        seekBarBorder = (SeekBar) rootView.findViewById(R.id.seekBarBorder);
        txtBorderProgressValue = (TextView) rootView.findViewById(R.id.txtBorderProgressValue);
        ic_clear_border = (ImageView) rootView.findViewById(R.id.ic_clear_border);
        view_border_color = rootView.findViewById(R.id.view_border_color);
        view_border_color.setOnClickListener(this);
        ic_clear_border.setOnClickListener(this);
        seekBarBorder.setOnSeekBarChangeListener(this);
        seekBarBorder.setProgress(0);
        txtBorderProgressValue.setText("" + 0);
        // The border is this padding around the photo, filled by the view's background color from
        // the border picker.
        imageViewFront.setPadding(Border, Border, Border, Border);
        // Drop Shadow Adjustment
        seekBarDropShadow = (SeekBar) rootView.findViewById(R.id.seekBarDropShadow);
        txtDropShadowProgressValue = (TextView) rootView.findViewById(R.id.txtDropShadowProgressValue);
        originalimage1 = (ImageView) rootView.findViewById(R.id.originalimage1);
        originalimage1.setOnClickListener(this);
        ic_clear_drop_shadow = (ImageView) rootView.findViewById(R.id.ic_clear_drop_shadow);
        ic_clear_drop_shadow.setOnClickListener(this);
        seekBarDropShadow.setOnSeekBarChangeListener(this);
        seekBarDropShadow.setProgress(0);
        txtDropShadowProgressValue.setText("0%");
        card_front = (CardView) rootView.findViewById(R.id.card_view_left);
        card_front.setMaxCardElevation(CommonUtilities.getPixelsFromDPs(100, getActivity()));
        // The drop shadow bar later passes its raw progress to setCardElevation, which takes
        // pixels.
        card_front.setCardElevation(CommonUtilities.convertPixelsToDp(26, getActivity()));
        // Blur Adjustment
        seekBarBlur = (SeekBar) rootView.findViewById(R.id.seekBarBlur);
        txtBlurProgressValue = (TextView) rootView.findViewById(R.id.txtBlurProgressValue);
        ic_clear_blur = (ImageView) rootView.findViewById(R.id.ic_clear_blur);
        ic_clear_blur.setOnClickListener(this);
        seekBarBlur.setOnSeekBarChangeListener(this);
        // The blur bar runs from 0 to 100, and onProgressChanged maps that value to a blur radius.
        seekBarBlur.setMax(100);
        seekBarBlur.setProgress(1);
        txtBlurProgressValue.setText(1+ "%");

        LL_Background_Blur = (LinearLayout) rootView.findViewById(R.id.LL_Background_Blur);
        LL_Background_Color = (LinearLayout) rootView.findViewById(R.id.LL_Background_Color);
        LL_Background_Pattern = (LinearLayout) rootView.findViewById(R.id.LL_Background_Pattern);
        LL_Background_Texture = (LinearLayout) rootView.findViewById(R.id.LL_Background_Texture);
        LL_Background_Rotate = (LinearLayout) rootView.findViewById(R.id.LL_Background_Rotate);
        LL_Background_MainMenu = (LinearLayout) rootView.findViewById(R.id.LL_Background_MainMenu);
        LL_Background_Blur_Fragment = (LinearLayout) rootView.findViewById(R.id.fragment_Blur);
        LL_Background_Background = (LinearLayout) rootView.findViewById(R.id.LL_Background_Background);
        LL_Background_Gradiant = (LinearLayout) rootView.findViewById(R.id.LL_Background_Gradiant);
        LL_Background_Blur.setOnClickListener(this);
        LL_Background_Color.setOnClickListener(this);
        LL_Background_Pattern.setOnClickListener(this);
        LL_Background_Texture.setOnClickListener(this);
        LL_Background_Rotate.setOnClickListener(this);
        LL_Background_MainMenu.setOnClickListener(this);
        LL_Background_Blur_Fragment.setOnClickListener(this);
        LL_Background_Background.setOnClickListener(this);
        LL_Background_Gradiant.setOnClickListener(this);
        // Color Recycler View
        recyclerViewColor = (RecyclerView) rootView.findViewById(R.id.color_recycler_view);

        background_recycler_view = (RecyclerView) rootView.findViewById(R.id.background_recycler_view);
        recyclerViewColor.setHasFixedSize(true);
        // The color grid shows six swatches per row.
        layoutManager = new GridLayoutManager(getActivity(), 6);
        recyclerViewColor.setLayoutManager(layoutManager);
        recyclerViewColor.setItemAnimator(new DefaultItemAnimator());

        arrayList = new ArrayList<String>();
        // Each color int from the rainbownew array is stored as its decimal string, the form
        // SquareColorAdapter receives.
        int[] ary = getResources().getIntArray(R.array.rainbownew);
        for (int i = 0; i < ary.length; i++) {
            arrayList.add(String.valueOf(ary[i]));
        }
        colorAdapter = new SquareColorAdapter(arrayList, getActivity());
        recyclerViewColor.setAdapter(colorAdapter);

        //----------------- Text handling -------------------------------------------------------//
        LL_Add_Text = (LinearLayout) rootView.findViewById(R.id.LL_AddText);
        LL_FontStyle = (LinearLayout) rootView.findViewById(R.id.LL_FontStyle);
        LL_TextColor = (LinearLayout) rootView.findViewById(R.id.LL_TextColor);
        LL_TextOpacity = (LinearLayout) rootView.findViewById(R.id.LL_TextOpacity);
        ll_original = (LinearLayout) rootView.findViewById(R.id.ll_original);
        ll_original.setOnClickListener(this);
        ll_color = (LinearLayout) rootView.findViewById(R.id.ll_color);
        ll_color.setOnClickListener(this);
        FrameLayoutText = (FrameLayout) rootView.findViewById(R.id.FrameLayoutText);
        // The text frame gets its own MultiTouchListener rather than this fragment's onTouch.
        FrameLayoutText.setOnTouchListener(new MultiTouchListener());
        imgTextClose = (ImageView) rootView.findViewById(R.id.imgTextClose);
        textView = (TextView) rootView.findViewById(R.id.textbubble);
        // txtButtonText is bound to the same id as txtApply, so both names refer to the one action
        // label.
        txtButtonText = (TextView) rootView.findViewById(R.id.txtButtonText);
        LL_Done = (LinearLayout) rootView.findViewById(R.id.LL_Done);
        // LL_Text is rebound here to the add-text view; the first LL_Text view keeps the click
        // listener set earlier, and the add-text view is handled under LL_AddText in onClick.
        LL_Text = (LinearLayout) rootView.findViewById(R.id.LL_AddText);
        LL_TextMainLayout = (LinearLayout) rootView.findViewById(R.id.LL_TextMainLayout);
        TextOpacityFragment = (LinearLayout) rootView.findViewById(R.id.fragment_TextOpacity);
        txtButtonText.setText("Next");
        mBubbleInputDialog = new BubbleInputDialog(getActivity());
        opacityseekbar = (SeekBar) rootView.findViewById(R.id.seekBarTextOpacity);
        opacityseekbar.setMax(255);
        opacityseekbar.setProgress(255);
        txtProgressValue = (TextView) rootView.findViewById(R.id.txtProgressValue);
        // The label shows progress as a whole percent of max, so 255 gives 100% and 128 gives 50%,
        // because 12800 / 255 truncates to 50.
        txtProgressValue.setText((opacityseekbar.getProgress() * 100) / (opacityseekbar.getMax()) + "%");
        imgTextClose.setOnClickListener(this);
        mBubbleInputDialog.setCompleteCallBack(this);
        opacityseekbar.setOnSeekBarChangeListener(this);
        LL_Add_Text.setOnClickListener(this);
        LL_FontStyle.setOnClickListener(this);
        LL_TextColor.setOnClickListener(this);
        LL_TextOpacity.setOnClickListener(this);
        recyclerViewTextFonts = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        AddFontsRecycler();
        // Looks up the same seek bar and label again and repeats the same starting values; the
        // listeners set above stay on those views.
        opacityseekbar = (SeekBar) rootView.findViewById(R.id.seekBarTextOpacity);
        opacityseekbar.setMax(255);
        opacityseekbar.setProgress(255);
        ic_setting_reset = (ImageView) rootView.findViewById(R.id.ic_clear_opacity);
        // Reset puts opacity back to 255; when that changes the bar, onProgressChanged also
        // restores full text alpha.
        ic_setting_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = v.getId();
                switch (i) {
                    case R.id.ic_clear_opacity:
                        opacityseekbar.setProgress(255);
                        PrevOpacity = 255;
                        txtProgressValue.setText((PrevOpacity * 100) / (255) + "%");
                        break;
                    default:
                        break;
                }
            }
        });
        txtProgressValue = (TextView) rootView.findViewById(R.id.txtProgressValue);
        txtProgressValue.setText((opacityseekbar.getProgress() * 100) / (opacityseekbar.getMax()) + "%");
        //---------------------------------- Sticker Handling-------------------------------------//
        mStickerView = (StickerView) rootView.findViewById(R.id.sticker_view);
        // Touches on the sticker view pass through onTouch, which returns false so the sticker
        // view still handles them.
        mStickerView.setOnTouchListener(this);
        LL_done = (LinearLayout) rootView.findViewById(R.id.LL_Done);
        LL_done.setVisibility(View.VISIBLE);
        // appPrefs is set only here, so readFileAsBase64String cannot run before this line.
        appPrefs = new AppPrefs(getActivity());
        recyclerSticker = (RecyclerView) rootView.findViewById(R.id.recycler_sticker);
        databaseAdapter = new DatabaseAdapter(getActivity());
        LL_done.setOnClickListener(this);

        try {
            BannerAdd(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;

    }

    /**
     * Requests a 50 dp Facebook banner and adds the AdView to the container only after it has
     * loaded, so a failed request leaves the container empty.
     */
    private void BannerAdd(View rootView) {
        try {
            final RelativeLayout BannerContainer = (RelativeLayout) rootView.findViewById(R.id.adViewContainer);
            final AdView adView = new AdView(getActivity(), CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    BannerContainer.addView(adView);

                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad was clicked.
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged.
                }
            });

            adView.loadAd();

        } catch (Exception e) {

        }

    }

    /**
     * Fills the horizontal background list with every row the database returns for the category
     * name, which the pattern, background, gradient and texture buttons pass in. Each call builds
     * a new layout manager and adapter, replacing the previous list; the local adapter shadows the
     * static field of the same name.
     */
    public void BindBackground(String CategoryName) {
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        background_recycler_view.setLayoutManager(layoutManager);
        background_recycler_view.setItemAnimator(new DefaultItemAnimator());
        ArrayList<BackgroundBean> backaArrayList = new ArrayList<>();
        backaArrayList.addAll(databaseAdapter.getAllBackgrounds(CategoryName));
        SquareBackgroundAdapter backgroundAdapter = new SquareBackgroundAdapter(backaArrayList, getActivity());
        background_recycler_view.setAdapter(backgroundAdapter);
    }

    public void AddFontsRecycler() {
        arrayList = new ArrayList<>();
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewTextFonts.setLayoutManager(layoutManager);
        recyclerViewTextFonts.setItemAnimator(new DefaultItemAnimator());

        arrayList = new ArrayList<String>();

        try {
            ArrayList<String> arrayList1 = new ArrayList<String>();
            // Each name in the assets fonts folder gets a fonts/ prefix, giving the adapter a path
            // relative to the assets root.
            String[] files = getActivity().getResources().getAssets().list("fonts");
            // If there is no listing or an IOException occurs, no adapter is set and the font list
            // stays empty.
            if (files != null) {
                for (String file : files) {
                    arrayList1.add("fonts/" + file);
                }
                SquareTextFontsAdapter adapter = new SquareTextFontsAdapter(arrayList1, getActivity());
                recyclerViewTextFonts.setAdapter(adapter);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static void displayAds() {
        if (adsCounter == 2) {
        }
    }

    /**
     * Dispatches every tap by view id. A tap that opens a panel sets the label to Apply or Done
     * and viewCounter to the panel's code before the animation ends. Tools that act at once, such
     * as flip, rotate and the resets, leave both alone.
     */
    @Override
    public void onClick(View v) {
        displayAds();
        switch (v.getId()) {
            case R.id.imgTextClose:
                FrameLayoutText.setVisibility(View.GONE);
                flag = false;
                break;

            case R.id.LL_Done:

                // The label acts as state: Next exports and leaves, Apply steps back one level,
                // and Done steps back after showing Next. For example, in the blur panel
                // (viewCounter 10, Apply) a tap runs case 10, which returns to the background menu
                // with viewCounter 1, so the label becomes Done. A second tap sets Next, and case
                // 1 returns to the main menu with viewCounter 0.
                if (txtApply.getText().equals("Next")) {
                    imgTextClose.setVisibility(View.GONE);
                    // The close icon is hidden before the capture, and the composed square frame
                    // is stored in Glob.final_picture before PhotoFilterActivity starts.
                    Glob.final_picture = Bitmap.createBitmap(layoutmain.getDrawingCache());
                    Intent localIntent = new Intent(getActivity(), PhotoFilterActivity.class);
                    startActivity(localIntent);
                    getActivity().finish();
                    // The transition is set right after finish so that it applies to this exit.
                    getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                } else if (txtApply.getText().equals("Apply")) {
                    manageBackPressed();
                    if (viewCounter == 1) {
                        txtApply.setText("Done");
                    }

                } else if (txtApply.getText().equals("Done")) {
                    // Next is set first, and manageBackPressed may set the label again as it moves
                    // the panel.
                    txtApply.setText("Next");
                    manageBackPressed();
                }
                break;

            // Reopens the blur panel with the bar and label at the last BlurProgress; if the value
            // differs, setting the bar also reblurs through onProgressChanged.
            case R.id.LL_Background_Blur:
                txtApply.setText("Apply");
                viewCounter = 10;
                txtBlurProgressValue.setText(BlurProgress + " %");
                seekBarBlur.setProgress(BlurProgress);
                flyOutAndIn(LL_Background_MainMenu, LL_Background_Blur_Fragment);
                break;
            case R.id.LL_Background_Pattern:
                txtApply.setText("Apply");
                viewCounter = 11;
                // BindBackground fills the list before its panel flies in, so the panel appears
                // already filled; the other three list buttons follow the same order.
                BindBackground("Patterns");

                flyOutAndIn(LL_Background_MainMenu, ll_original);
                break;
            case R.id.LL_Background_Background:
                txtApply.setText("Apply");
                viewCounter = 12;
                BindBackground("Backgrounds");
                flyOutAndIn(LL_Background_MainMenu, ll_original);
                break;
            case R.id.LL_Background_Gradiant:
                txtApply.setText("Apply");
                viewCounter = 13;
                BindBackground("Gradiants");

                flyOutAndIn(LL_Background_MainMenu, ll_original);
                break;
            case R.id.LL_Background_Texture:
                txtApply.setText("Apply");
                viewCounter = 14;
                BindBackground("Textures");
                flyOutAndIn(LL_Background_MainMenu, ll_original);
                break;
            case R.id.LL_Background_Color:
                txtApply.setText("Apply");
                viewCounter = 15;
                flyOutAndIn(LL_Background_MainMenu, ll_color);
                break;
            case R.id.LL_Background_Rotate:
                // Rotates the current backdrop bitmap 90 degrees and swaps its width and height.
                // If the backdrop holds no bitmap drawable, the cast or null access throws and the
                // empty catch leaves the backdrop unchanged.
                try {
                    Bitmap b = ((BitmapDrawable) imageViewBlur.getDrawable()).getBitmap();
                    Matrix m = new Matrix();
                    m.setRotate(90);
                    b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
                    imageViewBlur.setImageBitmap(b);
                } catch (Exception e) {
                }
                counter = 0;
                break;
            //-------------- Tab Color ----------------------------------------------------------//
            case R.id.ll_color:
            // Both ids rebuild the tenth-size BlurBitmap from the photo and blur it with
            // BlurProgress itself as the radius, so the default 40 gives radius 40 here.
            case R.id.originalimage1:
                if (CommonUtilities.bitmap == null) break; // no photo to blur
                CommonUtilities.BlurBitmap = Bitmap.createScaledBitmap(CommonUtilities.bitmap,
                        CommonUtilities.bitmap.getWidth() * 10 / 100, CommonUtilities.bitmap.getHeight() * 10 / 100, false);
                imageViewBlur.setImageBitmap(CommonUtilities.fastblur(CommonUtilities.BlurBitmap, 1f,
                        BlurProgress));
                break;
            case R.id.ic_clear_blur:
                try {
                    BlurProgress = 40;
                    txtBlurProgressValue.setText(BlurProgress + " %");
                    seekBarBlur.setProgress(BlurProgress);
                    // 40/7 = 5, the radius the seek bar gives the same value.
                    imageViewBlur.setImageBitmap(CommonUtilities.fastblur(CommonUtilities.BlurBitmap, 1f, BlurProgress / 7));
                } catch (Exception e) {
                }
                break;
            case R.id.LL_BackGround:
                txtApply.setText("Done");
                flyOutAndIn(LL_Main_Menu, LL_View_Background);
                viewCounter = 1;
                break;
            // Mirrors the shown bitmap left to right. Each tap works on what is currently shown,
            // so two taps restore the original.
            case R.id.LL_FLIP_HORIZONTAL:
                Bitmap bitmaps = ((BitmapDrawable) imageViewFront.getDrawable()).getBitmap();
                Matrix matrixs = new Matrix();
                matrixs.preScale(-1, 1);
                Bitmap newImages = Bitmap.createBitmap(bitmaps, 0, 0, bitmaps.getWidth(), bitmaps.getHeight(),
                        matrixs, true);
                imageViewFront.setImageBitmap(newImages);
                break;
            // Mirrors top to bottom on the shown bitmap, so again two taps restore the original.
            case R.id.LL_FLIP_VERTICAL:
                Bitmap verticalFlipbitmap = ((BitmapDrawable) imageViewFront.getDrawable()).getBitmap();
                Matrix verticalFlipmatrixs = new Matrix();
                verticalFlipmatrixs.preScale(1, -1);
                Bitmap newVerticalFlipImages = Bitmap.createBitmap(verticalFlipbitmap, 0, 0,
                        verticalFlipbitmap.getWidth(), verticalFlipbitmap.getHeight(), verticalFlipmatrixs, true);
                imageViewFront.setImageBitmap(newVerticalFlipImages);
                break;
            case R.id.LL_Padding:
                txtApply.setText("Apply");
                flyOutAndIn(LL_Main_Menu, LL_View_Padding);
                viewCounter = 2;
                break;
            case R.id.LL_Border:
                txtApply.setText("Apply");
                flyOutAndIn(LL_Main_Menu, LL_View_Border);
                viewCounter = 3;
                break;

            // Turns the shown photo 90 degrees clockwise into a new bitmap with its width and
            // height swapped, so 800 x 600 becomes 600 x 800. Four taps return it to the start.
            case R.id.LL_Rotate:
                Bitmap rotatebitmap = ((BitmapDrawable) imageViewFront.getDrawable()).getBitmap();
                Matrix rotatematrix = new Matrix();
                rotatematrix.setRotate(90);
                Bitmap newRotateImage = Bitmap.createBitmap(rotatebitmap, 0, 0, rotatebitmap.getWidth(),
                        rotatebitmap.getHeight(), rotatematrix, true);
                imageViewFront.setImageBitmap(newRotateImage);
                break;
            case R.id.LL_Drop_Shadow:
                txtApply.setText("Apply");
                flyOutAndIn(LL_Main_Menu, LL_View_Drop_Shadow);
                viewCounter = 4;
                break;
            case R.id.LL_Text:
                imgTextClose.setVisibility(View.VISIBLE);
                txtApply.setText("Done");
                flyOutAndIn(LL_Main_Menu, FL_View_Text);
                viewCounter = 5;
                break;
            case R.id.ic_clear_margin:

                // Reset restores the starting state from onCreateView: 40 px of padding and a 20 %
                // label.
                Padding = 40;
                LL_ImageCrop.setPadding(Padding, Padding, Padding, Padding);
                txtMarginProgressValue.setText("20 %");
                // the margin seek bar works in half the padding value
                seekBarMargin.setProgress(Padding / 2);
                break;
            case R.id.ic_clear_border:
                // Zero padding hides the colored border, while the background color chosen earlier
                // stays set on the view.
                Border = 0;
                imageViewFront.setPadding(Border, Border, Border, Border);
                txtBorderProgressValue.setText("0");
                seekBarBorder.setProgress(Border);

                break;
            case R.id.view_border_color:
                viewBorderColorPicker();
                break;
            case R.id.ic_clear_drop_shadow:
                // Elevation 0 removes the card shadow, and the bar and label return to 0 to match.
                DropShadow = 0;
                txtDropShadowProgressValue.setText(DropShadow + " %");
                seekBarDropShadow.setProgress(0);
                card_front.setCardElevation(DropShadow);

                break;

            //------------------------ Text Option -------------------------------------//
            case R.id.LL_AddText:
                // After a close, the first tap only brings the box back with placeholder text;
                // later taps open the input dialog on textView, whose result arrives in
                // onComplete.
                if (!flag) {
                    FrameLayoutText.setVisibility(View.VISIBLE);
                    textView.setText("Enter Text..");

                    flag = true;
                } else {
                    mBubbleInputDialog.setBubbleTextView(textView);
                    mBubbleInputDialog.show();
                }
                break;

            // The opacity panel is hidden directly in case it was showing, and the font list
            // replaces the text menu.
            case R.id.LL_FontStyle:
                flyOutAndIn(LL_TextMainLayout, recyclerViewTextFonts);
                viewCounter = 7;
                TextOpacityFragment.setVisibility(View.GONE);
                txtButtonText.setText("Apply");
                break;

            case R.id.LL_TextColor:
                viewTextColorPicker();
                break;

            // The font list is hidden directly, and the opacity panel flies in over the text menu.
            case R.id.LL_TextOpacity:
                viewCounter = 6;
                recyclerViewTextFonts.setVisibility(View.GONE);
                txtButtonText.setText("Apply");
                flyOutAndIn(LL_TextMainLayout, TextOpacityFragment);
                break;
            default:

                break;
        }
    }

    /**
     * Shows a color wheel dialog that starts at white. Each selection recolors the text right away
     * and ok applies the final color, so cancel leaves the last previewed color on the text.
     */
    private void viewTextColorPicker() {
        ColorPickerDialogBuilder
                .with(getActivity())
                .setTitle("Border Color")
                .initialColor(Color.parseColor("#ffffff"))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                        textView.setTextColor(selectedColor);
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        textView.setTextColor(selectedColor);

                        if (allColors != null) {
                            StringBuilder sb = null;
                            for (Integer color : allColors) {
                                if (color != null) {
                                    if (sb == null) {
                                        sb = new StringBuilder("Color List:");
                                    }
                                    sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                                }
                            }
                        }
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .showColorEdit(true)
                .setColorEditTextColor(ContextCompat.getColor(getActivity(), android.R.color.holo_blue_bright))
                .build()
                .show();
    }


    /**
     * Shows the same wheel for the border. Each color goes both to the swatch and to
     * imageViewFront's background, which appears as the border through the padding set by the
     * border bar.
     */
    private void viewBorderColorPicker() {
        ColorPickerDialogBuilder
                .with(getActivity())
                .setTitle("Border Color")
                .initialColor(Color.parseColor("#ffffff"))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                        view_border_color.setBackgroundColor(selectedColor);
                        imageViewFront.setBackgroundColor(selectedColor);
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        view_border_color.setBackgroundColor(selectedColor);
                        imageViewFront.setBackgroundColor(selectedColor);

                        if (allColors != null) {
                            StringBuilder sb = null;
                            for (Integer color : allColors) {
                                if (color != null) {
                                    if (sb == null) {
                                        sb = new StringBuilder("Color List:");
                                    }
                                    sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                                }
                            }
                        }
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .showColorEdit(true)
                .setColorEditTextColor(ContextCompat.getColor(getActivity(), android.R.color.holo_blue_bright))
                .build()
                .show();
    }

    /**
     * Applies each bar's value as it changes, including changes made by setProgress in code, which
     * arrive with fromUser false.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int i = seekBar.getId();
        switch (i) {
            case R.id.seekBarMargin:
                // A bar value of 20 gives 40 px of padding on every side.
                Padding = progress * 2;
                LL_ImageCrop.setPadding(Padding, Padding, Padding, Padding);
                txtMarginProgressValue.setText(progress + " %");
                break;
            case R.id.seekBarBorder:
                Border = progress;
                imageViewFront.setPadding(Border, Border, Border, Border);
                txtBorderProgressValue.setText("" + Border);
                // Setting the same progress back does not call this method again, so it does not
                // loop.
                seekBarBorder.setProgress(Border);

                break;
            case R.id.seekBarDropShadow:

                DropShadow = progress;
                txtDropShadowProgressValue.setText(DropShadow + " %");
                // The raw progress is used as elevation in pixels, so 26 gives 26 px.
                card_front.setCardElevation(DropShadow);

                break;

            case R.id.seekBarBlur:
                txtBlurProgressValue.setText(progress + " %");
                try {
                    // All radii apply to the tenth-size BlurBitmap. From 7 up the radius is
                    // progress / 7, so 40 gives 5 and 100 gives 14. From 1 to 6 the radius equals
                    // progress, so 6 gives 6 and 7 gives 1. At 0 the radius is 1 and BlurProgress
                    // keeps its old value.
                    if (progress >= 7) {
                        BlurProgress = progress;
                        txtBlurProgressValue.setText(progress + " %");
                        if (imageBackFlag) {
                            imageViewBlur.setImageBitmap(CommonUtilities.fastblur(CommonUtilities.BlurBitmap, 1f,
                                    BlurProgress / 7));
                        } else {
                            imageViewBlur.setImageBitmap(CommonUtilities.fastblur(CommonUtilities.BlurBitmap, 1f,
                                    BlurProgress / 7));
                        }
                    } else if (progress <= 6) {
                        if (progress >= 1) {
                            BlurProgress = progress;
                            if (imageBackFlag) {
                                imageViewBlur.setImageBitmap(CommonUtilities.fastblur(CommonUtilities.BlurBitmap, 1f,
                                        BlurProgress));
                            } else {
                                imageViewBlur.setImageBitmap(CommonUtilities.fastblur(CommonUtilities.BlurBitmap, 1f,
                                        BlurProgress));
                            }
                        } else {
                            imageViewBlur.setImageBitmap(CommonUtilities.fastblur(CommonUtilities.BlurBitmap, 1f, 1));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
                case R.id.seekBarTextOpacity:
                txtProgressValue.setText((progress * 100) / (seekBar.getMax()) + "%");
                // Alpha is progress over max, so 128 gives about 0.5 and 255 gives fully opaque
                // text.
                textView.setAlpha((float) opacityseekbar.getProgress() / (float) seekBar.getMax());
                break;
            default:
                break;
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Returning false leaves every touch to the view's own handling, so the frame and sticker view
     * still get their events.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int action = MotionEventCompat.getActionMasked(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
        }

        return false;
    }

    /**
     * BubbleInputDialog calls this when input is finished; it sets the entered text on the view it
     * was given and shows the text box.
     */
    @Override
    public void onComplete(View bubbleTextView, String str) {
        ((TextView) bubbleTextView).setText(str);
        FrameLayoutText.setVisibility(View.VISIBLE);
    }


    /**
     * Static entry point for adding a bitmap sticker, usable only after onCreateView has set
     * mStickerView.
     */
    public static void AddSticker(Bitmap bitmap) {
        mStickerView.addSticker(bitmap);
    }


}
