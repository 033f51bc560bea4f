// Stand-in for the Audience Network ad SDK, which is not rebuilt here: no ad server is reached.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private final NoFill ad = new NoFill() {
    };

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        ad.listener = listener;
    }

    /**
     * Always ends in an error callback. No banner is ever fetched.
     */
    public void loadAd() {
        ad.loadAd();
    }
}
