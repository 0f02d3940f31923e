/*
 * Hosts the square editor: onCreate publishes the activity and screen width in static fields, then
 * places a SquareMainFragment in fragment_container. Back presses are handed to
 * SquareMainFragment.manageBackPressed.
 */
package com.fendarex.touchretouch.InstaSquare.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.fendarex.touchretouch.InstaSquare.fragments.SquareMainFragment;
import com.fendarex.touchretouch.R;

/**
 * Hosts the square editor. width is the screen width in pixels, the side of the square canvas.
 */
public class FragmentParentActivity extends AppCompatActivity {
    public static Activity activity;
    public static int width;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_parent);
        activity = this;
        // Set before the fragment transaction is committed, so the fragment finds it filled in
        // when it is created.
        width = getResources().getDisplayMetrics().widthPixels;
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new SquareMainFragment()).commit();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back never finishes this activity by itself; the
        // fragment's static handler decides what happens.
        SquareMainFragment.manageBackPressed();
    }
}
