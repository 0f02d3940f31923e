/*
 * Runs the filter editor. It shows a picture inside FL_Image, together with an overlay image, a
 * sticker view and a movable text bubble, and offers effects, overlays, blur, stickers, ABC
 * letters and text colour, font and opacity. The panels are swapped with flyOut or Open, which
 * records the depth in Counter. Static helpers and RowAdapter reach the views through the static
 * fields. Save or Share goes through DialogSaveSendActivity, and onActivityResult renders FL_Image
 * into a PNG file.
 */
package com.fendarex.touchretouch.ModuleFilter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fendarex.touchretouch.Activity.DialogSaveSendActivity;
import com.fendarex.touchretouch.Activity.EffectAdpter;
import com.fendarex.touchretouch.Adpater.OverlayAdapter;
import com.fendarex.touchretouch.Bean.StickerCategoryBean;
import com.fendarex.touchretouch.Model.OverlayModel;
import com.fendarex.touchretouch.R;
import com.fendarex.touchretouch.Subfile.Effects;
import com.fendarex.touchretouch.Subfile.Glob;
import com.fendarex.touchretouch.Subfile.SystemOperations;
import com.fendarex.touchretouch.adapter.DatabaseAdapter;
import com.fendarex.touchretouch.extra.CommonUtilities;
import com.fendarex.touchretouch.multiTouchLib.MultiTouchListener;
import com.fendarex.touchretouch.stickerView.StickerView;
import com.fendarex.touchretouch.textviewBubble.BubbleInputDialog;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Filter editor hosted by PhotoFilterActivity. Panels and the menu level Counter are static so the
 * activity's back handler can step between them; only the last created instance is live.
 */
public class XProFinalImageFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, AdapterView.OnItemClickListener, BubbleInputDialog.CompleteCallBack {
    /**
     * Current menu level set by Open: 0 main menu, 1 filter menu, 2 blur, 3 sticker categories, 4
     * stickers, 5 text, 6 colours, 7 opacity, 8 fonts, 9 download, 11 ABC categories, 12 effect or
     * overlay list. Level 0 makes the top button save, 7 makes the seek bar set opacity.
     */
    public static int Counter = 0;
    /**
     * Either "Sticker" or "ABC". It selects both the database query and the storage folder prefix
     * used by StickerFolder and BindStickers.
     */
    public static String CategoryName = "Sticker";
    public static ImageView imgButtonImage, imgTextClose;
    public static LinearLayout LL_MainMenu, LL_FilterMainMenu, LL_FilterMenu, fragment_Blur, LL_TextMainLayout, MainContainerArea;
    public static HorizontalScrollView LL_FilterSubMenu;
    public static RecyclerView StickerCategory, Sticker_recycler_view, top_recycler_view, Fonts_recycler_view;
    public static FrameLayout DownloadFragment;
    /**
     * Row kinds for RowAdapter; they choose the row layout, how an item is bound and what a tap
     * does in RowClicked.
     */
    static final int CATEGORY = 0, STICKER = 1, COLOUR = 2, FONT = 3;
    /**
     * Assigned in onCreateView so the static helpers can reach the database and the child fragment
     * manager.
     */
    static DatabaseAdapter databaseAdapter;
    static FragmentManager childManager;
    static StickerView mStickerView;
    static TextView textBubble;
    FrameLayout FL_Picture, FL_Image, FrameLayoutText;
    ImageView imgPicture, imgOverlay;
    GridView gridFilter;
    SeekBar seekBar;
    TextView txtSeekLabel;
    EffectAdpter effectAdapter;
    OverlayAdapter overlayAdapter;
    ArrayList<OverlayModel> overlays;
    BubbleInputDialog bubbleInputDialog;
    /**
     * Unfiltered picture. Blur is always computed from it, so moving the bar never blurs an
     * already blurred image.
     */
    Bitmap original;
    /**
     * overlaySelected is -1 when no overlay is shown. blurProgress remembers the last blur value
     * so the bar reopens at it.
     */
    int overlaySelected = -1, blurProgress = 0;

    /**
     * Hides out and shows in at once; the slide animations only decorate the swap.
     */
    public static void flyOut(View out, View in) {
        out.startAnimation(AnimationUtils.loadAnimation(out.getContext(), R.anim.holder_bottom_back_fast));
        out.setVisibility(View.GONE);
        in.setVisibility(View.VISIBLE);
        in.startAnimation(AnimationUtils.loadAnimation(in.getContext(), R.anim.holder_bottom_fast));
    }

    /**
     * Forward step into a menu level; PhotoFilterActivity.onBackPressed steps back out of it.
     */
    static void Open(View out, View in, int level) {
        flyOut(out, in);
        // Recording the level is what lets the back handler and the top button know which panel is
        // open.
        Counter = level;
        // Any level above 0 switches the top button to the confirm icon; onClick then treats it as
        // Back instead of save.
        imgButtonImage.setImageResource(R.drawable.ic_true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.xpro_final_image_fragment, container, false);
        // Static fields are reassigned on every view creation, so the static helpers act on this
        // instance's views.
        databaseAdapter = new DatabaseAdapter(getActivity());
        childManager = getChildFragmentManager();
        // Reset because the static value can survive from a previous instance left at a deeper
        // level.
        Counter = 0;
        CategoryName = "Sticker";
        imgButtonImage = (ImageView) rootView.findViewById(R.id.imgButtonImage);
        imgTextClose = (ImageView) rootView.findViewById(R.id.imgTextClose);
        LL_MainMenu = (LinearLayout) rootView.findViewById(R.id.LL_MainMenu);
        LL_FilterMainMenu = (LinearLayout) rootView.findViewById(R.id.LL_FilterMainMenu);
        LL_FilterMenu = (LinearLayout) rootView.findViewById(R.id.LL_FilterMenu);
        LL_FilterSubMenu = (HorizontalScrollView) rootView.findViewById(R.id.LL_FilterSubMenu);
        fragment_Blur = (LinearLayout) rootView.findViewById(R.id.fragment_Blur);
        LL_TextMainLayout = (LinearLayout) rootView.findViewById(R.id.LL_TextMainLayout);
        MainContainerArea = (LinearLayout) rootView.findViewById(R.id.MainContainerArea);
        StickerCategory = (RecyclerView) rootView.findViewById(R.id.StickerCategory);
        Sticker_recycler_view = (RecyclerView) rootView.findViewById(R.id.Sticker_recycler_view);
        top_recycler_view = (RecyclerView) rootView.findViewById(R.id.top_recycler_view);
        Fonts_recycler_view = (RecyclerView) rootView.findViewById(R.id.Fonts_recycler_view);
        DownloadFragment = (FrameLayout) rootView.findViewById(R.id.DownloadFragment);
        mStickerView = (StickerView) rootView.findViewById(R.id.sticker_view);
        textBubble = (TextView) rootView.findViewById(R.id.textbubble);
        FL_Picture = (FrameLayout) rootView.findViewById(R.id.FL_Picture);
        FL_Image = (FrameLayout) rootView.findViewById(R.id.FL_Image);
        FrameLayoutText = (FrameLayout) rootView.findViewById(R.id.FrameLayoutText);
        imgPicture = (ImageView) rootView.findViewById(R.id.imgPicture);
        imgOverlay = (ImageView) rootView.findViewById(R.id.imgOverlay);
        gridFilter = (GridView) rootView.findViewById(R.id.gridFilter);
        seekBar = (SeekBar) rootView.findViewById(R.id.seekBarBlur);
        txtSeekLabel = (TextView) rootView.findViewById(R.id.txtSeekLabel);
        // Level 0 icon: at the main menu the top button opens the save and share dialog.
        imgButtonImage.setImageResource(R.drawable.ic_next);

        // Every listed view goes to this fragment's onClick, which tells them apart by id.
        int[] ids = {R.id.imgButtonImage, R.id.imgTextClose, R.id.btnFilter, R.id.btnBlur,
                R.id.btnSticker, R.id.btnAbc, R.id.btnText, R.id.btnEffects, R.id.btnOverlays, R.id.btnAddText,
                R.id.btnTextColour, R.id.btnTextFont, R.id.btnTextOpacity};
        for (int id : ids) {
            rootView.findViewById(id).setOnClickListener(this);
        }
        seekBar.setOnSeekBarChangeListener(this);
        gridFilter.setOnItemClickListener(this);
        // Touches on the text frame are handled by a MultiTouchListener, so the text can be moved
        // on top of the picture.
        FrameLayoutText.setOnTouchListener(new MultiTouchListener());
        bubbleInputDialog = new BubbleInputDialog(getActivity());
        bubbleInputDialog.setCompleteCallBack(this);

        // The picture opened through PhotoFilterActivity.startWithUri wins over the one handed
        // over by the square editor.
        original = Glob.final_picture;
        Uri uri = getActivity().getIntent().getData();
        if (uri != null) {
            try {
                InputStream is = getActivity().getContentResolver().openInputStream(uri);
                // If the stream does not decode, original becomes null. The layout sizing and the
                // blur then skip their work, and no picture is shown.
                original = BitmapFactory.decodeStream(is);
                is.close();
            } catch (IOException e) {
                // On an IOException original keeps the picture taken from Glob.final_picture.
                e.printStackTrace();
            }
        }
        imgPicture.setImageBitmap(original);
        // FL_Image (picture, overlay, stickers, text) is kept at the picture's fitted size, so
        // what is saved is exactly the picture area.
        FL_Picture.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener fires before the first measure too; with no picture or a zero-sized
                // frame there is nothing to fit.
                if (original == null || FL_Picture.getWidth() == 0 || FL_Picture.getHeight() == 0)
                    return;
                // Fits the picture inside FL_Picture while keeping its aspect. Example: frame
                // 1080x1500, picture 2000x1500: min(0.54, 1.0) = 0.54, so FL_Image becomes
                // 1080x810.
                float scale = Math.min((float) FL_Picture.getWidth() / original.getWidth(), (float) FL_Picture.getHeight() / original.getHeight());
                ViewGroup.LayoutParams params = FL_Image.getLayoutParams();
                int width = (int) (original.getWidth() * scale), height = (int) (original.getHeight() * scale);
                // The global layout listener runs after every layout pass. Requesting a layout
                // only when the size really changes keeps it from triggering itself without end.
                if (params.width != width || params.height != height) {
                    params.width = width;
                    params.height = height;
                    FL_Image.requestLayout();
                }
            }
        });

        ArrayList<Integer> effects = new ArrayList<>();
        // 21 thumbnails for positions 0 to 20, matching the cases in onItemClick; all use the same
        // drawable.
        for (int i = 0; i <= 20; i++) {
            effects.add(R.drawable.effect_thumb);
        }
        effectAdapter = new EffectAdpter(getActivity(), effects);
        int[] overlayIds = {R.drawable.overlay1, R.drawable.overlay2, R.drawable.overlay3, R.drawable.overlay4, R.drawable.overlay5, R.drawable.overlay6};
        overlays = new ArrayList<>();
        for (int id : overlayIds) {
            overlays.add(new OverlayModel(id));
        }
        overlayAdapter = new OverlayAdapter(getActivity(), overlays);
        // Starts with -1, the same value overlaySelected starts with, so no overlay is marked.
        overlayAdapter.background(-1);

        RecyclerView[] lists = {StickerCategory, Sticker_recycler_view, top_recycler_view, Fonts_recycler_view};
        for (RecyclerView list : lists) {
            // All four lists scroll horizontally as single rows.
            list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        }
        ArrayList<Object> colours = new ArrayList<>();
        // Colours from the rainbownew array are boxed into Objects, because RowAdapter holds rows
        // of any kind.
        for (int colour : getResources().getIntArray(R.array.rainbownew)) {
            colours.add(colour);
        }
        top_recycler_view.setAdapter(new RowAdapter(COLOUR, colours));
        ArrayList<Object> fonts = new ArrayList<>();
        try {
            // Each asset file name is prefixed with "fonts/", giving the path
            // Typeface.createFromAsset needs. If listing fails, the font row stays empty.
            for (String file : getActivity().getAssets().list("fonts")) {
                fonts.add("fonts/" + file);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Fonts_recycler_view.setAdapter(new RowAdapter(FONT, fonts));
        return rootView;
    }

    /**
     * Switches to sticker mode and rebuilds the category row from the sticker table.
     */
    public static void StickerCategoryData() {
        CategoryName = "Sticker";
        BindCategories(databaseAdapter.getAllStickerCategory());
    }

    /**
     * Switches to ABC mode and rebuilds the category row from the ABC table.
     */
    public static void ABCCategoryData() {
        CategoryName = "ABC";
        BindCategories(databaseAdapter.getAllABCCategory());
    }

    /**
     * Folder of a category under StickerSDCardPath, as StickersDownloadFragment's StickerAdapter
     * reads it ("abc/" in front for ABC letters).
     */
    static String StickerFolder(String name) {
        // Depends on CategoryName having been set first. Example: "Animals " in ABC mode gives
        // "abc/Animals", and in sticker mode gives "Animals".
        return (CategoryName.equals("Sticker") ? "" : "abc/") + name.trim();
    }

    /**
     * Lists the downloaded categories behind a first "+ More" entry (null) that opens the
     * download screen. A category counts as downloaded when its file is on storage.
     */
    static void BindCategories(Collection<? extends StickerCategoryBean> all) {
        ArrayList<Object> list = new ArrayList<>();
        // Position 0 is always the null "+ More" entry, which RowAdapter labels and RowClicked
        // treats as the download request.
        list.add(null);
        for (StickerCategoryBean bean : all) {
            if (CommonUtilities.isStickersFound(StickerFolder(bean.getCategoryName()), bean.getDirName()))
                list.add(bean);
        }
        StickerCategory.setAdapter(new RowAdapter(CATEGORY, list));
    }

    /**
     * Decodes every Base64 sticker file of the category from its "256" folder.
     */
    static void BindStickers(String name) {
        // Path is the external storage root, then StickerSDCardPath, the category folder and
        // "/256/"; each sticker's file name comes from its bean's getDirName.
        String dir = Environment.getExternalStorageDirectory() + CommonUtilities.StickerSDCardPath + StickerFolder(name) + "/256/";
        ArrayList<StickerCategoryBean> beans = new ArrayList<>();
        beans.addAll(CategoryName.equals("Sticker") ? databaseAdapter.getStickersByCategory(name) : databaseAdapter.getABCByCategory(name));
        ArrayList<Object> bitmaps = new ArrayList<>();
        for (StickerCategoryBean bean : beans) {
            try {
                File file = new File(dir + bean.getDirName());
                // Sized from the file length (cast to int), then filled completely by readFully.
                byte[] buffer = new byte[(int) file.length()];
                DataInputStream is = new DataInputStream(new FileInputStream(file));
                is.readFully(buffer);
                is.close();
                // The file holds Base64 text; it is decoded back to image bytes before being
                // turned into a bitmap.
                byte[] blob = Base64.decode(new String(buffer, "UTF-8"), Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(blob, 0, blob.length);
                // A file that cannot be read or decoded is skipped, so the row holds only the
                // stickers that decoded.
                if (bitmap != null)
                    bitmaps.add(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Sticker_recycler_view.setAdapter(new RowAdapter(STICKER, bitmaps));
    }

    /**
     * Called by RowAdapter taps; item is null, a StickerCategoryBean, a Bitmap, an Integer colour
     * or a font path, according to kind.
     */
    static void RowClicked(int kind, Object item) {
        switch (kind) {
            case CATEGORY:
                if (item == null) {
                    // "+ More" swaps the whole main area for the download frame at level 9.
                    Open(MainContainerArea, DownloadFragment, 9);
                    // The supplier fragment is added only the first time; later openings refresh
                    // the one already present through its static BindData.
                    if (childManager.findFragmentById(R.id.DownloadFragment) == null) {
                        childManager.beginTransaction().add(R.id.DownloadFragment, new XProStickerSupplierFragment()).commit();
                    } else {
                        XProStickerSupplierFragment.BindData();
                    }
                } else {
                    // The stickers are bound before the panel opens, so the row is filled when it
                    // appears.
                    BindStickers(((StickerCategoryBean) item).getCategoryName());
                    Open(StickerCategory, Sticker_recycler_view, 4);
                }
                break;
            case STICKER:
                mStickerView.addSticker((Bitmap) item);
                break;
            case COLOUR:
                // The colour row's item is the ARGB int taken from the rainbownew array.
                textBubble.setTextColor((Integer) item);
                break;
            case FONT:
                // The typeface is loaded from assets on each tap; nothing is cached.
                textBubble.setTypeface(Typeface.createFromAsset(textBubble.getContext().getAssets(), (String) item));
                break;
        }
    }

    /**
     * The GridView sits in a horizontal scroller: one column per entry gives a single row.
     */
    void ShowFilterList(BaseAdapter adapter) {
        // One 72dp column per entry. Example: density 3 gives 216 px, and 21 effects make the grid
        // 4536 px wide inside the scroller.
        int width = (int) (72 * getResources().getDisplayMetrics().density);
        gridFilter.getLayoutParams().width = width * adapter.getCount();
        gridFilter.setColumnWidth(width);
        gridFilter.setNumColumns(adapter.getCount());
        gridFilter.setAdapter(adapter);
        // Effects and overlays share level 12 and the same grid, so only the adapter shows which
        // list is open.
        Open(LL_FilterMenu, LL_FilterSubMenu, 12);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgButtonImage:
                // At level 0 the button opens the save and share dialog with request code 1, which
                // onActivityResult checks. At deeper levels it acts like Back so the activity's
                // handler steps out one level.
                if (Counter == 0) {
                    ArrayList<String> items = new ArrayList<>();
                    items.add("Save");
                    items.add("Share");
                    Intent intent = new Intent(getActivity(), DialogSaveSendActivity.class);
                    intent.putStringArrayListExtra("save_items", items);
                    startActivityForResult(intent, 1);
                } else {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.imgTextClose:
                // Only hides the text frame; the bubble's text and style stay as they were.
                FrameLayoutText.setVisibility(View.GONE);
                break;
            case R.id.btnFilter:
                Open(LL_MainMenu, LL_FilterMainMenu, 1);
                break;
            case R.id.btnBlur:
                txtSeekLabel.setText("Blur");
                // Restores the last blur before showing the panel. Counter is not 7 here, so if
                // the value changes onProgressChanged takes the blur branch and redraws the same
                // blur.
                seekBar.setProgress(blurProgress);
                Open(LL_MainMenu, fragment_Blur, 2);
                break;
            case R.id.btnSticker:
                StickerCategoryData();
                Open(LL_MainMenu, StickerCategory, 3);
                break;
            case R.id.btnAbc:
                ABCCategoryData();
                Open(LL_MainMenu, StickerCategory, 11);
                break;
            case R.id.btnText:
                imgTextClose.setVisibility(View.VISIBLE);
                Open(LL_MainMenu, LL_TextMainLayout, 5);
                break;
            case R.id.btnEffects:
                ShowFilterList(effectAdapter);
                break;
            case R.id.btnOverlays:
                ShowFilterList(overlayAdapter);
                break;
            case R.id.btnAddText:
                bubbleInputDialog.setBubbleTextView(textBubble);
                bubbleInputDialog.show();
                break;
            case R.id.btnTextColour:
                Open(LL_TextMainLayout, top_recycler_view, 6);
                break;
            case R.id.btnTextFont:
                Open(LL_TextMainLayout, Fonts_recycler_view, 8);
                break;
            case R.id.btnTextOpacity:
                Counter = 7; // before setProgress, so onProgressChanged sets the opacity
                txtSeekLabel.setText("Opacity");
                // Converts the bubble's alpha (0 to 1) into bar units. Example: alpha 0.5 with a
                // maximum of 100 gives 50.
                seekBar.setProgress(Math.round(textBubble.getAlpha() * seekBar.getMax()));
                Open(LL_TextMainLayout, fragment_Blur, 7);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The same GridView serves both adapters; the adapter in use decides whether a tap selects
        // an overlay or an effect.
        if (parent.getAdapter() == overlayAdapter) {
            // A tap on the chosen overlay takes it off again.
            overlaySelected = overlaySelected == position ? -1 : position;
            if (overlaySelected < 0) {
                imgOverlay.setImageDrawable(null);
            } else {
                imgOverlay.setImageResource(overlays.get(position).getShow_overlay());
            }
            // The adapter is told the new choice and redrawn, so its highlight follows
            // overlaySelected.
            overlayAdapter.background(overlaySelected);
            overlayAdapter.notifyDataSetChanged();
            return;
        }
        // Positions 0 to 20 map one to one onto the Effects calls, each applied to imgPicture;
        // position 0 calls applyEffectNone.
        switch (position) {
            case 0: Effects.applyEffectNone(imgPicture); break;
            case 1: Effects.applyEffect1(imgPicture); break;
            case 2: Effects.applyEffect2(imgPicture); break;
            case 3: Effects.applyEffect3(imgPicture); break;
            case 4: Effects.applyEffect4(imgPicture); break;
            case 5: Effects.applyEffect5(imgPicture); break;
            case 6: Effects.applyEffect6(imgPicture); break;
            case 7: Effects.applyEffect7(imgPicture); break;
            case 8: Effects.applyEffect8(imgPicture); break;
            case 9: Effects.applyEffect9(imgPicture); break;
            case 10: Effects.applyEffect10(imgPicture); break;
            case 11: Effects.applyEffect11(imgPicture); break;
            case 12: Effects.applyEffect12(imgPicture); break;
            case 13: Effects.applyEffect13(imgPicture); break;
            case 14: Effects.applyEffect14(imgPicture); break;
            case 15: Effects.applyEffect15(imgPicture); break;
            case 16: Effects.applyEffect16(imgPicture); break;
            case 17: Effects.applyEffect17(imgPicture); break;
            case 18: Effects.applyEffect18(imgPicture); break;
            case 19: Effects.applyEffect19(imgPicture); break;
            case 20: Effects.applyEffect20(imgPicture); break;
        }
    }

    /**
     * One seek bar serves the picture blur (level 2) and the text opacity (level 7).
     */
    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (Counter == 7) {
            // Example: progress 30 of 100 gives alpha 0.3.
            textBubble.setAlpha((float) progress / bar.getMax());
        } else if (original != null) {
            blurProgress = progress;
            // Progress 0 shows the original without blurring. Otherwise fastblur runs on the
            // original with the progress as its last argument, so each change starts from the
            // unblurred picture.
            imgPicture.setImageBitmap(progress == 0 ? original : CommonUtilities.fastblur(original, 1f, progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onComplete(View bubbleTextView, String str) {
        ((TextView) bubbleTextView).setText(str);
        FrameLayoutText.setVisibility(View.VISIBLE);
    }

    /**
     * Save (item 0) writes the picture area as PNG into the app folder; Share (item 1) writes it
     * into the temp share folder and sends it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Continues only for the save dialog's reply with RESULT_OK; a cancelled dialog changes
        // nothing.
        if (requestCode != 1 || resultCode != Activity.RESULT_OK)
            return;
        // Reads the item the dialog stored in its static field: 1 means Share, anything else means
        // Save.
        boolean share = DialogSaveSendActivity.ClickedItem == 1;
        // Drawn at FL_Image's on-screen size, which the layout listener fitted to the picture. The
        // PNG therefore has that size, not the decoded picture's, and holds the overlay, stickers
        // and text on top.
        Bitmap bitmap = Bitmap.createBitmap(FL_Image.getWidth(), FL_Image.getHeight(), Bitmap.Config.ARGB_8888);
        FL_Image.draw(new Canvas(bitmap));
        File file = new File(share ? SystemOperations.GetTempFolderPath() : SystemOperations.GetTouchRetouchFolderPath(),
                "Photo_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Could not write the picture", Toast.LENGTH_SHORT).show();
            return;
        }
        if (share) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");
            // The file is attached as a file URI, and the chooser lets the user pick the receiving
            // app.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            startActivity(Intent.createChooser(intent, "Share"));
        } else {
            Toast.makeText(getActivity(), "Saved to " + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Horizontal rows of one kind: categories (null = "+ More"), sticker bitmaps, text colours or
     * asset font paths; a tap goes to RowClicked.
     */
    public static class RowAdapter extends RecyclerView.Adapter<RowAdapter.MyViewHolder> {
        /**
         * kind is fixed per adapter; dataSet is the caller's list, not a copy.
         */
        int kind;
        ArrayList<Object> dataSet;

        public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView imageViewIcon;
            TextView textView;

            public MyViewHolder(View itemView) {
                super(itemView);
                imageViewIcon = (ImageView) itemView.findViewById(R.id.imgStickerIcon);
                textView = (TextView) itemView.findViewById(R.id.txtRowText);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the row's current position when tapped, so recycled
                // holders report the right item.
                RowClicked(kind, dataSet.get(getAdapterPosition()));
            }
        }

        public RowAdapter(int kind, ArrayList<Object> data) {
            this.kind = kind;
            this.dataSet = data;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(kind == STICKER ? R.layout.xpro_sticker_card_row : R.layout.xpro_text_row, parent, false);
            // Sticker rows are made square: the width is set to the inflated layout's height.
            if (kind == STICKER)
                view.getLayoutParams().width = view.getLayoutParams().height;
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int listPosition) {
            Object item = dataSet.get(listPosition);
            switch (kind) {
                case CATEGORY:
                    // The null entry at position 0 is labelled "+ More"; other entries show their
                    // category name.
                    holder.textView.setText(item == null ? "+ More" : ((StickerCategoryBean) item).getCategoryName());
                    break;
                case STICKER:
                    holder.imageViewIcon.setImageBitmap((Bitmap) item);
                    break;
                case COLOUR:
                    int colour = (Integer) item;
                    holder.textView.setText("Aa");
                    holder.textView.setBackgroundColor(colour);
                    // Weighs red, green and blue by 299, 587 and 114 (these sum to 1000) to pick a
                    // readable text colour. Example: yellow (255,255,0) gives 225930 > 140000, so
                    // the text is black; blue (0,0,255) gives 29070, so it is white.
                    holder.textView.setTextColor(Color.red(colour) * 299 + Color.green(colour) * 587 + Color.blue(colour) * 114 > 140000 ? Color.BLACK : Color.WHITE);
                    break;
                case FONT:
                    String path = (String) item;
                    holder.textView.setText(SystemOperations.stripExtension(path.substring(path.lastIndexOf('/') + 1)));
                    // Each font row shows its file name drawn in its own font, with the name taken
                    // as in SquareTextFontsAdapter.
                    holder.textView.setTypeface(Typeface.createFromAsset(holder.textView.getContext().getAssets(), path));
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return dataSet.size();
        }
    }
}
