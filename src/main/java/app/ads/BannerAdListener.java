/*
 * Reveals a banner's container when the ad loads. Errors are only logged and leave the container's
 * visibility as it was, and clicks and impressions are ignored.
 */
package app.ads;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

public final class BannerAdListener implements AdListener {
    /**
     * Made visible on load; this listener never hides it.
     */
    public final LinearLayout bannerContainer;

    public BannerAdListener(LinearLayout bannerContainer) {
        this.bannerContainer = bannerContainer;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("TAG", "facebook banner onError ===>" + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.e("TAG", "facebook onAdLoaded Banner");
        this.bannerContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
