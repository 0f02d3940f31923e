/*
 * Wires three tutorial buttons to one click handler. The handler maps the pressed view id to a
 * tutorial activity class, starts it and finishes this screen, so at most one of the two sits in
 * the back stack.
 */
package com.fendarex.touchretouch.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.fendarex.touchretouch.R;

/**
 * Lists the three tutorial videos. Each tutorial comes back by starting this screen again, so
 * this one finishes when it opens a tutorial.
 */
public class TutorialsActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorials);
        findViewById(R.id.btnRemoveObject).setOnClickListener(this);
        findViewById(R.id.btnQuickRepair).setOnClickListener(this);
        findViewById(R.id.btnClone).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Chosen by the switch below, then started through one shared intent.
        Class<?> tutorial;
        switch (v.getId()) {
            case R.id.btnRemoveObject:
                tutorial = RemoveObjectTutorialsActivity.class;
                break;
            case R.id.btnQuickRepair:
                tutorial = RemoveQuickTutorialsActivity.class;
                break;
            // Only three views have this listener, so any id other than the first two is the clone
            // button.
            default:
                tutorial = ClonetTutorialsActivity.class;
                break;
        }
        startActivity(new Intent(TutorialsActivity.this, tutorial));
        finish();
    }
}
