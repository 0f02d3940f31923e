package com.fendarex.touchretouch.extra;

import android.content.Context;

/**
 * In the original app this made the key that hides the sticker files. Hidden resources are not
 * decoded in this project, so it makes and stores no key: AppPrefs' getText() and getBIT128()
 * stay "" and the readers strip nothing. Splash still calls it, so the call is kept as a no-op.
 */
public class BASEKey {

    public static void CIPHER_TO_DHKEY_AGREEMENT_256BIT_KEYGENERATOR(String name, String mode, Context context) {
        // Intentionally does nothing; see the class comment.
    }
}
