// Stand-in for the Audience Network ad SDK, which is not rebuilt here: no ad server is reached.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * With no ad server, every load ends in an error, posted to the main looper and given to the
 * listener that is set on the ad when it runs.
 */
abstract class NoFill implements Ad {
    AdListener listener;

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(NoFill.this, new AdError("No ad available"));
                }
            }
        });
    }
}
