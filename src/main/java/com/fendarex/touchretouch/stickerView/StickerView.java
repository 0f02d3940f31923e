/*
 * Keeps two parallel lists, bitmaps and their matrices, kept at equal length by addSticker. onDraw
 * paints them in list order. A touch starting on a sticker picks it, and later moves add the
 * finger's offset to that sticker's matrix.
 */
package com.fendarex.touchretouch.stickerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Draws stickers over its area, each placed by its own matrix; the last added is on top. A touch
 * on a sticker drags it, a touch elsewhere is left to the views beneath.
 */
public class StickerView extends View {
    private final ArrayList<Bitmap> stickers = new ArrayList<>();
    private final ArrayList<Matrix> matrices = new ArrayList<>();
    private int dragged = -1;
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSticker(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // Centres the bitmap in the view's current size: a 400×300 view and a 100×50 bitmap give a
        // translation of (150, 125). Before layout the size is 0, so the sticker is centred on the
        // top-left corner.
        matrix.postTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
        stickers.add(bitmap);
        matrices.add(matrix);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < stickers.size(); i++) {
            canvas.drawBitmap(stickers.get(i), matrices.get(i), null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = -1;
                Matrix inverse = new Matrix();
                // Topmost first: the sticker drawn last wins where stickers overlap.
                for (int i = stickers.size() - 1; i >= 0 && dragged == -1; i--) {
                    float[] point = {event.getX(), event.getY()};
                    matrices.get(i).invert(inverse);
                    // Maps the touch back into the bitmap's own pixel coordinates, so the bounds
                    // test below works for any translation the matrix holds.
                    inverse.mapPoints(point);
                    if (point[0] >= 0 && point[1] >= 0 && point[0] < stickers.get(i).getWidth()
                            && point[1] < stickers.get(i).getHeight()) {
                        dragged = i;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragged != -1) {
                    // Adds the finger's movement since the last event, measured in view
                    // coordinates.
                    matrices.get(dragged).postTranslate(event.getX() - lastX, event.getY() - lastY);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragged = -1;
                // Returns before lastX and lastY are updated. Those values are only used after a
                // later down event has reset them.
                return true;
        }
        // Also runs on the down event, so the first move measures its offset from the point where
        // the finger landed.
        lastX = event.getX();
        lastY = event.getY();
        // False on a down event that hit no sticker, so this view gets no more of the gesture and
        // the touch goes to the views beneath.
        return dragged != -1;
    }
}
