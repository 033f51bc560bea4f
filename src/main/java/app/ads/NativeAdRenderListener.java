package app.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;

/**
 * Renders the loaded native ad into the container. Errors are only logged
 * and leave the container as it was.
 */
public final class NativeAdRenderListener implements NativeAdListener {
    public final Activity activity;
    public final LinearLayout container;

    public NativeAdRenderListener(Activity activity, LinearLayout container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onError(Ad ad, AdError error) {
        Log.e("TAG", "error ===>" + error.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.e("TAG", "onAdLoaded Native");
        // Renders the ad argument, the ad this listener is attached to, even when AdHelper.nativeAd
        // already holds a newer one.
        View render = NativeAdView.render(this.activity, (NativeAd) ad);
        // Appends a view that fills the container; earlier children are not removed.
        this.container.addView(render, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.container.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }
}
