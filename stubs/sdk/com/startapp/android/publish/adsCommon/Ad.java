// Stand-in for the StartApp SDK: an ad of any format; none is ever ready.
package com.startapp.android.publish.adsCommon;

public abstract class Ad {

    public boolean isReady() {
        return false;
    }
}
