package com.fendarex.touchretouch.multiTouchLib;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the view it is set on with one finger; with two fingers it also scales by the change in
 * their distance and rotates by the change in their angle. Finger positions are taken in the
 * parent's coordinates (through the view's own matrix), so the view's transform does not feed
 * back into the gesture.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private boolean anchored;
    private float lastX, lastY, lastSpan, lastAngle;

    public MultiTouchListener() {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            // Lifting a finger also shifts the pointer indices read below, so the next move must
            // not compare against old ones.
            case MotionEvent.ACTION_POINTER_UP:
                // The set of fingers changed: start measuring again from the next move.
                anchored = false;
                break;
            case MotionEvent.ACTION_MOVE:
                boolean twoFingers = event.getPointerCount() > 1;
                // With one finger both points are finger 0, so the centre is that finger and span
                // is 0.
                float[] points = {event.getX(0), event.getY(0),
                        event.getX(twoFingers ? 1 : 0), event.getY(twoFingers ? 1 : 0)};
                view.getMatrix().mapPoints(points);
                float x = (points[0] + points[2]) / 2, y = (points[1] + points[3]) / 2;
                float dx = points[2] - points[0], dy = points[3] - points[1];
                float span = (float) Math.hypot(dx, dy);
                float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
                // The first move after a reset only records values, so the view does not jump when
                // fingers change.
                if (anchored) {
                    view.setTranslationX(view.getTranslationX() + x - lastX);
                    view.setTranslationY(view.getTranslationY() + y - lastY);
                    // lastSpan is 0 after a one-finger move; the check avoids dividing by it. A
                    // span going from 100 to 200 doubles the scale.
                    if (twoFingers && lastSpan > 0) {
                        view.setScaleX(view.getScaleX() * span / lastSpan);
                        view.setScaleY(view.getScaleY() * span / lastSpan);
                        view.setRotation(view.getRotation() + angle - lastAngle);
                    }
                }
                lastX = x;
                lastY = y;
                lastSpan = span;
                lastAngle = angle;
                anchored = true;
                break;
        }
        // Always consumes the event so the rest of the gesture keeps arriving here.
        return true;
    }
}
