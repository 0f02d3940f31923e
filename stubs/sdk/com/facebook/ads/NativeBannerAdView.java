// Stand-in for the Facebook Audience Network SDK: renders a native banner ad as a plain empty view of the type's height.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeBannerAdView {

    public enum Type {
        HEIGHT_120(120);

        private final int height;

        Type(int height) {
            this.height = height;
        }

        public int getHeight() {
            return height;
        }
    }

    public static View render(Context context, NativeBannerAd nativeBannerAd, Type type) {
        FrameLayout view = new FrameLayout(context);
        view.setMinimumHeight((int) (type.getHeight() * context.getResources().getDisplayMetrics().density));
        return view;
    }
}
