// Stand-in for the Facebook Audience Network SDK settings: no ad ever fills, so the test devices it is given change nothing.
package com.facebook.ads;

public class AdSettings {

    public static void addTestDevice(String deviceIdHash) {
    }
}
