/*
 * Moves on to the target activity once the interstitial is dismissed or reports an error, by
 * starting the target and then finishing the current activity; the other callbacks do nothing.
 * Unlike the Launch runnables, it adds no task flag and it finishes the caller.
 */
package app.ads;

import android.app.Activity;
import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public final class InterstitialLaunchListener implements InterstitialAdListener {
    public final Activity activity;
    public final Class targetClass;

    public InterstitialLaunchListener(Activity activity, Class targetClass) {
        this.activity = activity;
        this.targetClass = targetClass;
    }

    @Override
    public void onError(Ad ad, AdError error) {
        activity.startActivity(new Intent(activity, targetClass));
        activity.finish();
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        activity.startActivity(new Intent(activity, targetClass));
        activity.finish();
    }
}
