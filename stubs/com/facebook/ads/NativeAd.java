// Stand-in for the Audience Network ad SDK, which is not rebuilt here: no ad server is reached.
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends NoFill {
    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }
}
