package com.fendarex.touchretouch;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.fendarex.touchretouch.Activity.ClonetTutorialsActivity;
import com.fendarex.touchretouch.Activity.DialogSaveSendActivity;
import com.fendarex.touchretouch.Activity.RemoveObjectTutorialsActivity;
import com.fendarex.touchretouch.Activity.RemoveQuickTutorialsActivity;
import com.fendarex.touchretouch.Activity.ThankyouActivity;
import com.fendarex.touchretouch.Activity.TutorialsActivity;
import com.startapp.android.publish.ads.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tutorials, thank-you screen and the save/send dialog, run as a user does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SideScreensTest {

    @Test
    public void eachTutorialLoopsItsOwnVideoFallsBackToStartAppBannerAndReturns() throws Exception {
        int[] buttons = {R.id.btnRemoveObject, R.id.btnQuickRepair, R.id.btnClone};
        Class<?>[] screens = {RemoveObjectTutorialsActivity.class, RemoveQuickTutorialsActivity.class, ClonetTutorialsActivity.class};
        String[] videos = {"remove_object_tutorial", "quick_repair_tutorial", "clone_tutorial"};
        for (int i = 0; i < 3; i++) {
            TutorialsActivity list = Robolectric.buildActivity(TutorialsActivity.class).setup().get();
            list.findViewById(buttons[i]).performClick();
            Intent open = shadowOf(list).getNextStartedActivity();
            assertEquals(screens[i].getName(), open.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Activity tutorial = Robolectric.buildActivity((Class<Activity>) screens[i], open).setup().get();
            if (i == 0) {
                Screens.save(list, "tutorials");
                Screens.save(tutorial, "tutorial");
            }
            VideoView video = tutorial.findViewById(R.id.videoView);
            int id = tutorial.getResources().getIdentifier(videos[i], "raw", tutorial.getPackageName());
            assertEquals("android.resource://" + tutorial.getPackageName() + "/" + id, shadowOf(video).getVideoURIString());
            MediaPlayer player = new MediaPlayer();
            shadowOf(video).getOnPreparedListener().onPrepared(player);
            assertTrue(player.isLooping());
            shadowOf(getMainLooper()).idle();
            ViewGroup banner = tutorial.findViewById(R.id.adViewContainer);
            assertEquals(1, banner.getChildCount());
            assertTrue(banner.getChildAt(0) instanceof Banner);
            tutorial.onBackPressed();
            assertEquals(TutorialsActivity.class.getName(), shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
            assertTrue(tutorial.isFinishing());
        }
    }

    @Test
    public void thankYouShowsTheAppsGridAndATapClosesIt() throws Exception {
        ThankyouActivity thanks = Robolectric.buildActivity(ThankyouActivity.class).setup().get();
        Screens.save(thanks, "thankyou");
        RecyclerView grid = thanks.findViewById(R.id.TrendingAllApps_recycler_view);
        assertEquals(14, grid.getAdapter().getItemCount());
        assertEquals("Find Phone By Clapping : Clap to Find Phone",
                ((TextView) grid.getChildAt(0).findViewById(R.id.more_app_title)).getText().toString().trim());
        thanks.findViewById(R.id.thankyou).performClick();
        assertTrue(thanks.isFinishing());
    }

    @Test
    public void saveSendDialogListsItsItemsAndReturnsTheTappedRow() throws Exception {
        Intent intent = new Intent().putStringArrayListExtra("save_items", new ArrayList<>(Arrays.asList("Save", "Share")));
        DialogSaveSendActivity dialog = Robolectric.buildActivity(DialogSaveSendActivity.class, intent).setup().get();
        Screens.save(dialog, "dialog");
        ListView rows = dialog.findViewById(R.id.save_list);
        assertEquals(2, rows.getCount());
        assertEquals("Share", ((TextView) rows.getChildAt(1)).getText().toString());
        rows.performItemClick(rows.getChildAt(1), 1, rows.getItemIdAtPosition(1));
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        assertEquals(1, DialogSaveSendActivity.ClickedItem);
        assertTrue(dialog.isFinishing());
    }
}
