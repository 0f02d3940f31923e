/*
 * Hosts the photo-editing screen: onCreate puts one XProFinalImageFragment into the Container
 * view, and the activity then drives that fragment's panels through its static fields. Back
 * presses are routed by the fragment's static Counter, which records which panel is open. Each
 * case slides that panel out with flyOut and brings back its parent panel, sets Counter to the
 * parent's value, and swaps the action icon between ic_next and ic_true. At Counter 0 a dialog
 * asks before all edits are dropped and StartMenu is opened; low memory does the same without
 * asking. startWithUri starts this screen with a URI as the intent's data.
 */
package com.fendarex.touchretouch.ModuleFilter.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fendarex.touchretouch.Activity.StartMenu;
import com.fendarex.touchretouch.Bean.ShimmerBean;
import com.fendarex.touchretouch.ModuleFilter.XProFinalImageFragment;
import com.fendarex.touchretouch.ModuleFilter.XProStickerSupplierFragment;
import com.fendarex.touchretouch.R;
import com.fendarex.touchretouch.extra.AppPrefs;

import java.util.ArrayList;

public class PhotoFilterActivity extends AppCompatActivity {

    /**
     * Set to the newest instance in onCreate; the confirm listener of the reset dialog uses it as
     * the Context for the StartMenu intent.
     */
    public static AppCompatActivity activity;
    ArrayList<ShimmerBean> arrayList;
    AppPrefs appPrefs;
    /**
     * Separate from XProFinalImageFragment.Counter, which is the value onBackPressed actually
     * switches on.
     */
    public static int Counter = 0;

    @Override
    public void onLowMemory() {
        // Under memory pressure the editor is abandoned without a prompt: a collection is
        // requested, StartMenu is launched and this screen finishes, so unsaved edits are lost.
        super.onLowMemory();
        System.gc();
        Intent intent = new Intent(this, StartMenu.class);
        startActivity(intent);
        finish();
        // Called after startActivity and finish so the slide animation applies to this switch of
        // screens.
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.typo_activity_main2);
        activity = this;
        arrayList = new ArrayList<>();
        appPrefs = new AppPrefs(this);
        XProFinalImageFragment mainFragment = new XProFinalImageFragment();
        FragmentManager manager = getSupportFragmentManager();
        // replace leaves exactly one fragment in Container, which is the one onBackPressed later
        // looks up by the same id.
        manager.beginTransaction().replace(R.id.Container, mainFragment).commit();
    }

    @Override
    public void onBackPressed()
    {
        // Only the editing fragment has nested panels to unwind; any other fragment in Container
        // gets the default back behaviour.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.Container);

        if (fragment instanceof XProFinalImageFragment)
        {
            // Each case undoes one level of panels. Example: sticker items open (4), back shows
            // categories (3), back shows the main menu (0), back asks to reset. A value outside 0
            // to 12 matches no case, so the press does nothing.
            switch (XProFinalImageFragment.Counter)
            {
                case 0:
                    // At the top level back does not leave at once; the user has to confirm that
                    // all changes are dropped.
                    new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Are you sure?")
                            .setContentText("You want to Reset All Changes ...!")
                            .setCancelText("No")
                            .setConfirmText("Yes")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    // Cancel only closes the dialog; the editor and its edits stay
                                    // as they were.
                                    sDialog.cancel();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog)
                                {
                                    // Confirming discards all edits. The screen is finished and
                                    // StartMenu is started fresh rather than returned to.
                                    PhotoFilterActivity.this.finish();
                                    PhotoFilterActivity.this.startActivity(new Intent(activity, StartMenu.class));
                                    PhotoFilterActivity.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                }
                            })
                            .show();

                    break;
                case 1: //-------------------filter sub menu
                    XProFinalImageFragment.flyOut(XProFinalImageFragment.LL_FilterMainMenu,XProFinalImageFragment.LL_MainMenu);
                    XProFinalImageFragment.Counter = 0;
                    XProFinalImageFragment.imgButtonImage.setImageResource(R.drawable.ic_next);
                    break;

                case 2: //---------------------- blur Back
                    XProFinalImageFragment.flyOut(XProFinalImageFragment.fragment_Blur, XProFinalImageFragment.LL_MainMenu);
                    XProFinalImageFragment.Counter = 0;
                    XProFinalImageFragment.imgButtonImage.setImageResource(R.drawable.ic_next);
                    break;

                case 3: //-------------------Sticker Category Back
                    XProFinalImageFragment.flyOut(XProFinalImageFragment.StickerCategory, XProFinalImageFragment.LL_MainMenu);
                    XProFinalImageFragment.Counter = 0;
                    XProFinalImageFragment.imgButtonImage.setImageResource(R.drawable.ic_next);
                    break;

                case 4: //-------------------Sticker Category Item Back
                    // Item list returns to the category list, not the main menu, so Counter
                    // becomes 3 and the icon stays ic_true.
                    XProFinalImageFragment.flyOut(XProFinalImageFragment.Sticker_recycler_view, XProFinalImageFragment.StickerCategory);
                    XProFinalImageFragment.Counter = 3;
                    XProFinalImageFragment.imgButtonImage.setImageResource(R.drawable.ic_true);
                    break;

                case 5: //------------------Text Addon Menu
                    XProFinalImageFragment.flyOut(XProFinalImageFragment.LL_TextMainLayout, XProFinalImageFragment.LL_MainMenu);
                    XProFinalImageFragment.Counter = 0;
                    // The text close button is hidden only when the whole text layout closes;
                    // cases 6 to 8 go back into that layout and leave it as it is.
                    XProFinalImageFragment.imgTextClose.setVisibility(View.GONE);
                    XProFinalImageFragment.imgButtonImage.setImageResource(R.drawable.ic_next);
                    break;

                case 6://--------------------Text Addon Tab Menu
                    // Cases 6, 7 and 8 all return to LL_TextMainLayout, which is why each one sets
                    // Counter to 5.
                    XProFinalImageFragment.flyOut(XProFinalImageFragment.top_recycler_view, XProFinalImageFragment.LL_TextMainLayout);
                    XProFinalImageFragment.Counter = 5;
                    XProFinalImageFragment.imgButtonImage.setImageResource(R.drawable.ic_true);
                    break;

                case 7: //----------------Text Addon Text
                    // The same fragment_Blur view that case 2 closes is closed here, but this case
                    // returns to the text layout.
                    XProFinalImageFragment.flyOut(XProFinalImageFragment.fragment_Blur, XProFinalImageFragment.LL_TextMainLayout);
                    XProFinalImageFragment.Counter = 5;
                    XProFinalImageFragment.imgButtonImage.setImageResource(R.drawable.ic_true);
                    break;

                case 8: //-------------------Text Addon Font SubItem
                    XProFinalImageFragment.flyOut(XProFinalImageFragment.Fonts_recycler_view, XProFinalImageFragment.LL_TextMainLayout);
                    XProFinalImageFragment.Counter = 5;
                    XProFinalImageFragment.imgButtonImage.setImageResource(R.drawable.ic_true);
                    break;

                case 9:  //---------------------Download Fragment
                    // CategoryName picks which list the download screen returns to: "Sticker" goes
                    // back to sticker categories (Counter 3) and reloads them with
                    // StickerCategoryData; any other value goes to Counter 11 and reloads with
                    // ABCCategoryData. CategoryName must be non-null, since equals is called on
                    // it.
                    if (XProFinalImageFragment.CategoryName.equals("Sticker")) {
                        XProFinalImageFragment.flyOut(XProFinalImageFragment.DownloadFragment, XProFinalImageFragment.MainContainerArea);
                        XProFinalImageFragment.Counter = 3;
                        XProFinalImageFragment.StickerCategoryData();
                        XProFinalImageFragment.imgButtonImage.setImageResource(R.drawable.ic_true);
                    } else {
                        XProFinalImageFragment.flyOut(XProFinalImageFragment.DownloadFragment, XProFinalImageFragment.MainContainerArea);
                        XProFinalImageFragment.Counter = 11;
                        XProFinalImageFragment.ABCCategoryData();
                        XProFinalImageFragment.imgButtonImage.setImageResource(R.drawable.ic_true);
                    }
                    break;

                case 10:  //---------------------Sticker Category downlod
                    // Works on XProStickerSupplierFragment's views, rebinds its list with
                    // BindData, and sets Counter to 9 so the next back press closes the download
                    // screen.
                    XProFinalImageFragment.flyOut(XProStickerSupplierFragment.BackGroundFragment, XProStickerSupplierFragment.RL_SupplierMainFragment);
                    XProStickerSupplierFragment.BindData();
                    XProFinalImageFragment.Counter = 9;
                    XProFinalImageFragment.imgButtonImage.setImageResource(R.drawable.ic_true);
                    break;

                case 11: //-------------------Sticker Category Back
                    // Same result as case 3: the category panel closes and the main menu returns.
                    XProFinalImageFragment.flyOut(XProFinalImageFragment.StickerCategory, XProFinalImageFragment.LL_MainMenu);
                    XProFinalImageFragment.Counter = 0;
                    XProFinalImageFragment.imgButtonImage.setImageResource(R.drawable.ic_next);
                    break;

                case 12: //---------------------Filter Sub Menu Back
                    // Filter sub menu returns to the filter menu, so Counter goes back to 1, the
                    // value case 1 handles.
                    XProFinalImageFragment.flyOut(XProFinalImageFragment.LL_FilterSubMenu, XProFinalImageFragment.LL_FilterMenu);
                    XProFinalImageFragment.Counter = 1;
                    XProFinalImageFragment.imgButtonImage.setImageResource(R.drawable.ic_true);
                    break;
            }

        }
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * Builds an explicit intent for this screen, carries the URI as its data and starts it from
     * the caller's context.
     */
    public static void startWithUri(Context context, Uri uri) {
        Intent intent = new Intent(context, PhotoFilterActivity.class);
        intent.setData(uri);
        context.startActivity(intent);
    }
}
