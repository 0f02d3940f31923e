// Stand-in for the Facebook Audience Network SDK: an ad of any format; none ever fills.
package com.facebook.ads;

public interface Ad {

    void loadAd();
}
