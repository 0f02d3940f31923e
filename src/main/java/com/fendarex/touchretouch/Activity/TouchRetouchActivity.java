package com.fendarex.touchretouch.Activity;

/**
 * Holds the app's folder name under external storage (saved pictures, temp files, log tag).
 * Nothing starts it; it is not a screen.
 */
public class TouchRetouchActivity {
    /**
     * A bare folder name with no separators, shared through this static field.
     */
    public static String TOUCHRETOUCH_FOLDER = "TouchRetouch";
}
