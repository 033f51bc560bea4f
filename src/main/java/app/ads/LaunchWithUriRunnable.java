/*
 * Follows the same flow as LaunchAfterAdRunnable, but every start of the target activity carries
 * the uri string as the "uri" extra. It cancels AdHelper's shared progress dialog if it is
 * showing. With no interstitial loaded it starts the target at once; otherwise it shows the
 * interstitial and starts the target on dismiss or error. Each start adds FLAG_ACTIVITY_NEW_TASK,
 * and the caller is not finished.
 */
package app.ads;

import android.app.Activity;
import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.bramerel.lab.photo.editor.picture.focus.filter.effects.toc.YourApplication;

public final class LaunchWithUriRunnable implements Runnable {
    public final Activity activity;
    public final Class targetClass;
    /**
     * Passed through unchanged; a null value goes into the extra as null.
     */
    public final String uri;

    public LaunchWithUriRunnable(Activity activity, Class targetClass, String uri) {
        this.activity = activity;
        this.targetClass = targetClass;
        this.uri = uri;
    }

    @Override
    public void run() {
        if (AdHelper.progressDialog != null && AdHelper.progressDialog.isShowing()) {
            AdHelper.progressDialog.cancel();
        }
        if (!YourApplication.instance.isInterstitialLoaded()) {
            activity.startActivity(new Intent(activity, targetClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("uri", this.uri));
            return;
        }
        // launch the target with the uri once the interstitial is closed or fails
        YourApplication.instance.interstitialAd.setAdListener(new InterstitialAdListener() {
        	@Override
        	public void onAdClicked(Ad ad) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                activity.startActivity(new Intent(activity, targetClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("uri", uri));
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                activity.startActivity(new Intent(activity, targetClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("uri", uri));
            }
        });
        YourApplication.instance.showInterstitial();
    }
}
