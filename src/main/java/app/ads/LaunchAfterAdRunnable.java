package app.ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.bramerel.lab.photo.editor.picture.focus.filter.effects.toc.YourApplication;

/**
 * Delayed step after AdHelper.showProgress. It closes the dialog, then starts targetClass at once
 * or after the interstitial is dismissed or fails; the current activity is not finished.
 */
public final class LaunchAfterAdRunnable implements Runnable {
    public final Activity activity;
    public final Class targetClass;

    public LaunchAfterAdRunnable(Activity activity2, Class cls) {
        this.activity = activity2;
        this.targetClass = cls;
    }

    @Override
    public void run() {
        // Tolerates a dialog that is null or already closed.
        ProgressDialog progressDialog = AdHelper.progressDialog;
        if (progressDialog != null && progressDialog.isShowing()) {
            AdHelper.progressDialog.cancel();
        }
        if (!YourApplication.instance.isInterstitialLoaded()) {
            Activity activity2 = this.activity;
            // Builds the same intent as both listener callbacks below; change all three together.
            activity2.startActivity(new Intent(activity2, targetClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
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
            	Activity activity2 = LaunchAfterAdRunnable.this.activity;
                activity2.startActivity(new Intent(activity2, targetClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            	Activity activity2 = LaunchAfterAdRunnable.this.activity;
                activity2.startActivity(new Intent(activity2, targetClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        YourApplication.instance.showInterstitial();
    }
}
