/*
 * Closes AdHelper's shared progress dialog and then opens the target activity, showing the
 * application's preloaded interstitial first when one is loaded. The target starts right away,
 * after the interstitial is dismissed, or when the interstitial reports an error. Each start adds
 * FLAG_ACTIVITY_NEW_TASK, and the current activity is left running.
 */
package app.ads;

import android.app.Activity;
import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.bramerel.lab.photo.editor.picture.focus.filter.effects.toc.YourApplication;

public final class LaunchAfterAdRunnable implements Runnable {
    public final Activity activity;
    public final Class targetClass;

    public LaunchAfterAdRunnable(Activity activity, Class targetClass) {
        this.activity = activity;
        this.targetClass = targetClass;
    }

    @Override
    public void run() {
        if (AdHelper.progressDialog != null && AdHelper.progressDialog.isShowing()) {
            AdHelper.progressDialog.cancel();
        }
        // Without a loaded interstitial there is nothing to wait for, so the target starts at
        // once.
        if (!YourApplication.instance.isInterstitialLoaded()) {
            activity.startActivity(new Intent(activity, targetClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        // launch the target once the interstitial is closed or fails
        YourApplication.instance.interstitialAd.setAdListener(new InterstitialAdListener() {
        	
        	@Override
        	public void onAdClicked(Ad ad) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                activity.startActivity(new Intent(activity, targetClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                activity.startActivity(new Intent(activity, targetClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        YourApplication.instance.showInterstitial();
    }
}
