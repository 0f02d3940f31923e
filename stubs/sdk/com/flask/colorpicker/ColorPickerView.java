// Stand-in for the colour picker library: a "flower" of colour dots in rings (white centre, pure hues half way, black rim);
// touching a point picks the colour of the dot there.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws density rings of dots, ring r holding 6r dots around one white centre dot, with saturation
 * rising and brightness falling outward so hues are pure half way and black at the rim. A
 * touch-down, move or up snaps to the nearest dot and rings it in grey, and it reports that dot's
 * colour to the listener only when it differs from the current one. The view measures itself
 * square.
 */
public class ColorPickerView extends View {

    public enum WHEEL_TYPE {
        FLOWER
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int density = 10;
    private int selectedColor = Color.WHITE;
    private float selectedX = -1, selectedY = -1;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        invalidate();
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    // Sets the colour without a dot to mark it (it may not be one of the wheel's), and tells the listener when asked.
    public void setColor(int color, boolean notify) {
        selectedColor = color;
        selectedX = selectedY = -1;
        invalidate();
        if (notify && listener != null) {
            listener.onColorSelected(color);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int fallback = (int) (250 * getResources().getDisplayMetrics().density);
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? fallback : MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? width : Math.min(width, MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(width, Math.min(width, height));
    }

    private float step() {
        return (Math.min(getWidth(), getHeight()) / 2f) / (density - 0.5f);
    }

    private int dotColor(int ring, int index) {
        if (ring == 0) {
            return Color.WHITE;
        }
        float t = ring / (float) (density - 1);
        float hue = index * 360f / (6 * ring);
        return Color.HSVToColor(new float[]{hue, Math.min(1f, t * 2), Math.min(1f, 2 - t * 2)});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, step = step();
        paint.setStyle(Paint.Style.FILL);
        for (int ring = 0; ring < density; ring++) {
            int count = ring == 0 ? 1 : 6 * ring;
            for (int i = 0; i < count; i++) {
                double angle = Math.toRadians(i * 360.0 / count);
                paint.setColor(dotColor(ring, i));
                canvas.drawCircle(cx + (float) (ring * step * Math.cos(angle)), cy + (float) (ring * step * Math.sin(angle)), step * 0.45f, paint);
            }
        }
        if (selectedX >= 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(step * 0.12f);
            paint.setColor(Color.GRAY);
            canvas.drawCircle(selectedX, selectedY, step * 0.5f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        float cx = getWidth() / 2f, cy = getHeight() / 2f, step = step();
        float dx = event.getX() - cx, dy = event.getY() - cy;
        int ring = Math.min(density - 1, Math.round((float) Math.hypot(dx, dy) / step));
        int count = ring == 0 ? 1 : 6 * ring;
        double degrees = (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
        int index = (int) Math.round(degrees * count / 360) % count;
        double angle = Math.toRadians(index * 360.0 / count);
        int color = dotColor(ring, index);
        selectedX = cx + (float) (ring * step * Math.cos(angle));
        selectedY = cy + (float) (ring * step * Math.sin(angle));
        invalidate();
        if (color != selectedColor) {
            selectedColor = color;
            if (listener != null) {
                listener.onColorSelected(color);
            }
        }
        return true;
    }
}
