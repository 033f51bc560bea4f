package app.ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.bramerel.lab.photo.editor.picture.focus.filter.effects.toc.YourApplication;

/**
 * Same flow as LaunchAfterAdRunnable, but adds the uri string as the "uri" extra on every launch
 * path. The current activity is not finished.
 */
public final class LaunchWithUriRunnable implements Runnable {
    public final Activity activity;
    public final Class targetClass;
    public final String uri;

    public LaunchWithUriRunnable(Activity activity2, Class cls, String str) {
        this.activity = activity2;
        this.targetClass = cls;
        this.uri = str;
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
            // The uri is passed as given, null included. The three launch sites must build
            // identical intents.
            activity2.startActivity(new Intent(activity2, targetClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("uri", this.uri));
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
            	Activity activity2 = LaunchWithUriRunnable.this.activity;
                activity2.startActivity(new Intent(activity2, targetClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("uri", LaunchWithUriRunnable.this.uri));
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            	Activity activity2 = LaunchWithUriRunnable.this.activity;
                activity2.startActivity(new Intent(activity2, targetClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("uri", LaunchWithUriRunnable.this.uri));
            }
        });
        YourApplication.instance.showInterstitial();
    }
}
