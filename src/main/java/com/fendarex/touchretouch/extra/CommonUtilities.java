package com.fendarex.touchretouch.extra;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.TypedValue;

import java.io.File;

/**
 * Shared state and helpers: the picked photo and its blur source, storage folders (relative to
 * external storage), catalogue server bases, ad ids, a box blur and dp/pixel conversions.
 */
public class CommonUtilities {

    public static Bitmap bitmap;
    public static Bitmap BlurBitmap;

    // Storage folders; callers prepend Environment.getExternalStorageDirectory().
    public static String SDCardPath = "/TouchRetouch/";
    public static String Background = "Backgrounds/";
    public static String StickerSDCardPath = "/TouchRetouch/Stickers/";

    // Catalogue server bases.
    public static String StickerUrl = "http://photos.example/stickers/";
    public static String PIPBack = "http://photos.example/backgrounds/";

    // Ad ids (placeholders).
    public static String TestDeviceFB = "test-device-fb";
    public static String TestDeviceID = "test-device-am";
    public static String AM_BANNER_ON_HOME = "am-banner-home";
    public static String AM_INTERTITIAL = "am-interstitial";
    public static String BG_BANNER_ON_HOME = "fb-banner-home";
    public static String BG_Intertitial_KEY = "fb-interstitial";
    public static String BG_Native_Banner_KEY = "fb-native-banner";
    public static String StartAppkey = "startapp-app-id";

    /**
     * Returns a new bitmap: the source scaled by scale, then box blurred with the given radius
     * along rows and columns. The source is left untouched; radius below 1 gives a plain copy.
     */
    public static Bitmap fastblur(Bitmap sentBitmap, float scale, int radius) {
        // At least one pixel: width 100 at scale 0.001 rounds to 0 and becomes 1, because
        // createScaledBitmap rejects a zero size.
        int width = Math.max(1, Math.round(sentBitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(sentBitmap.getHeight() * scale));
        // createScaledBitmap can return the source itself when the size is unchanged; the mutable
        // ARGB_8888 copy lets setPixels work without touching the source.
        Bitmap bitmap = Bitmap.createScaledBitmap(sentBitmap, width, height, false).copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int[] pix = new int[width * height];
        int[] tmp = new int[width * height];
        bitmap.getPixels(pix, 0, width, 0, 0, width, height);
        // The first pass blurs the rows and stores them transposed in tmp; the second, with width
        // and height swapped, blurs the columns and writes pix back in its original layout.
        blurRows(pix, tmp, width, height, radius);
        blurRows(tmp, pix, height, width, radius);
        bitmap.setPixels(pix, 0, width, 0, 0, width, height);
        return bitmap;
    }

    // Averages each row of src over 2 * radius + 1 pixels (edges repeated) and writes it transposed
    // into dst, so a second call with w and h swapped blurs the columns and restores the layout.
    private static void blurRows(int[] src, int[] dst, int w, int h, int radius) {
        // Window width: radius 2 averages 5 pixels.
        int div = radius * 2 + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, r = 0, g = 0, b = 0;
            // The starting window for x = 0, with indices clamped so edge pixels repeat, including
            // on rows narrower than the window.
            for (int i = -radius; i <= radius; i++) {
                int p = src[row + Math.min(w - 1, Math.max(i, 0))];
                // >>> keeps alpha in 0..255; >> would make alpha 128 and above negative.
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                // Each sum is at most 255 * div, so each quotient stays in 0..255.
                dst[x * h + y] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
                // Slides the window one step: add the pixel entering at x + radius + 1, drop the
                // one at x - radius, both clamped to the row.
                int in = src[row + Math.min(x + radius + 1, w - 1)];
                int out = src[row + Math.max(x - radius, 0)];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    /**
     * True when external storage + dir + "/" + name exists; dir starts with "/".
     */
    public static boolean isFileFound(String dir, String name) {
        // Dir must start with "/"; name is joined with its own "/".
        return new File(Environment.getExternalStorageDirectory() + dir + "/" + name).exists();
    }

    /**
     * True when the sticker file is in the category's "256" folder, the path the sticker readers
     * open: external storage + StickerSDCardPath + dir + "/256/" + name.
     */
    public static boolean isStickersFound(String dir, String name) {
        return isFileFound(StickerSDCardPath + dir + "/256", name);
    }

    public static int getPixelsFromDPs(int dps, Activity activity) {
        // The cast truncates: 10 dp at density 1.5 gives 15 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps,
                activity.getResources().getDisplayMetrics());
    }

    public static float convertPixelsToDp(float px, Context context) {
        // densityDpi / 160 is the scale: at 480 dpi, 90 px is 30 dp.
        return px / (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }
}
