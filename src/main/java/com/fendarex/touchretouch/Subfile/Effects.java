package com.fendarex.touchretouch.Subfile;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Colour effects set on an ImageView as colour-matrix filters; applyEffectNone clears the filter.
 */
public class Effects {

    /**
     * The array is a 4x5 row-major colour matrix; offsets are in 0..255 units and each result
     * channel is clamped to 0..255.
     */
    private static void apply(ImageView view, float[] matrix) {
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    // Scales red, green and blue and adds offset to each of them.
    private static float[] scale(float r, float g, float b, float offset) {
        return new float[]{
                r, 0, 0, 0, offset,
                0, g, 0, 0, offset,
                0, 0, b, 0, offset,
                0, 0, 0, 1, 0};
    }

    private static float[] saturation(float s) {
        ColorMatrix cm = new ColorMatrix();
        // 0 gives grey, 1 leaves colours unchanged, above 1 strengthens them.
        cm.setSaturation(s);
        return cm.getArray();
    }

    // Each channel becomes the luminance times c plus offset (grey tones).
    private static float[] gray(float c, float offset) {
        // The weights sum to 1.0, so with c = 1 white stays 255 and black stays 0.
        float r = 0.213f * c, g = 0.715f * c, b = 0.072f * c;
        return new float[]{
                r, g, b, 0, offset,
                r, g, b, 0, offset,
                r, g, b, 0, offset,
                0, 0, 0, 1, 0};
    }

    public static void applyEffectNone(ImageView view) {
        // Null removes any filter set by the effects below.
        view.setColorFilter(null);
    }

    // Grayscale
    public static void applyEffect1(ImageView view) {
        apply(view, gray(1f, 0));
    }

    // Sepia
    public static void applyEffect2(ImageView view) {
        apply(view, new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0});
    }

    // Negative
    public static void applyEffect3(ImageView view) {
        // Each channel becomes 255 - v: 0 turns into 255, 200 into 55.
        apply(view, scale(-1f, -1f, -1f, 255));
    }

    // Vivid colours
    public static void applyEffect4(ImageView view) {
        apply(view, saturation(2f));
    }

    // Red tint
    public static void applyEffect5(ImageView view) {
        apply(view, scale(1.4f, 0.8f, 0.8f, 0));
    }

    // Green tint
    public static void applyEffect6(ImageView view) {
        apply(view, scale(0.8f, 1.4f, 0.8f, 0));
    }

    // Blue tint
    public static void applyEffect7(ImageView view) {
        apply(view, scale(0.8f, 0.8f, 1.4f, 0));
    }

    // Brighter
    public static void applyEffect8(ImageView view) {
        apply(view, scale(1f, 1f, 1f, 50));
    }

    // More contrast
    public static void applyEffect9(ImageView view) {
        // 1.6 * v - 77 keeps mid-grey near 128 (128 gives 127.8) while 200 rises to 243.
        apply(view, scale(1.6f, 1.6f, 1.6f, -77));
    }

    // Warm
    public static void applyEffect10(ImageView view) {
        apply(view, scale(1.2f, 1.05f, 0.8f, 10));
    }

    // Cool
    public static void applyEffect11(ImageView view) {
        apply(view, scale(0.8f, 1.05f, 1.25f, 10));
    }

    // Faded colours
    public static void applyEffect12(ImageView view) {
        apply(view, saturation(0.35f));
    }

    // Red and blue swapped
    public static void applyEffect13(ImageView view) {
        apply(view, new float[]{
                0, 0, 1, 0, 0,
                0, 1, 0, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0});
    }

    // Darker
    public static void applyEffect14(ImageView view) {
        apply(view, scale(0.65f, 0.65f, 0.65f, 0));
    }

    // Washed out (less contrast, lifted blacks)
    public static void applyEffect15(ImageView view) {
        // 0.6 * v + 70 maps 0 to 70 and 255 to 223.
        apply(view, scale(0.6f, 0.6f, 0.6f, 70));
    }

    // Hard black and white
    public static void applyEffect16(ImageView view) {
        // 2 * L - 128 sends luminance 64 and below to black, and 191 to 254.
        apply(view, gray(2f, -128));
    }

    // Purple tint
    public static void applyEffect17(ImageView view) {
        apply(view, scale(1.25f, 0.75f, 1.3f, 0));
    }

    // Yellow tint
    public static void applyEffect18(ImageView view) {
        apply(view, scale(1.25f, 1.2f, 0.6f, 0));
    }

    // Cyan (no red)
    public static void applyEffect19(ImageView view) {
        apply(view, scale(0.2f, 1.1f, 1.1f, 0));
    }

    // Blue-tinted monochrome
    public static void applyEffect20(ImageView view) {
        float[] m = gray(1f, 0);
        // Index row * 5 + 4 is a row's offset: m[4] lowers red by 20 and m[14] raises blue by 50.
        m[4] = -20;
        m[14] = 50;
        apply(view, m);
    }
}
