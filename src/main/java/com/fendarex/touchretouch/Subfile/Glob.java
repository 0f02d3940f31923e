package com.fendarex.touchretouch.Subfile;

import android.graphics.Bitmap;

/**
 * Carries the composed square picture from the square editor to the filter editor.
 */
public class Glob {
    /**
     * Static, so it holds the bitmap until it is replaced.
     */
    public static Bitmap final_picture;
}
