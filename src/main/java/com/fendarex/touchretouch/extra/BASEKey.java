package com.fendarex.touchretouch.extra;

import android.content.Context;

/**
 * Splash calls this to make the key that hides the sticker files. By the project's rule on hidden
 * strings it makes and stores no key: AppPrefs' getText() and getBIT128() stay "" and the readers
 * strip nothing. Splash's call is kept, as a no-op.
 */
public class BASEKey {

    /**
     * Keeps the signature Splash calls; name, mode and context are not read.
     */
    public static void CIPHER_TO_DHKEY_AGREEMENT_256BIT_KEYGENERATOR(String name, String mode, Context context) {
        // Intentionally does nothing; see the class comment.
    }
}
