// Stand-in for the Audience Network ad SDK, which is not rebuilt here: no ad server is reached.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {
    /**
     * Returns a blank View, not the SDK's rendered ad.
     */
    public static View render(Context context, NativeAd nativeAd) {
        return new View(context);
    }
}
