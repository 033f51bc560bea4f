/*
 * Runs the step after the splash screen. If the application's showInterstitial call returns false,
 * it opens StartActivity and closes the splash screen at once. Otherwise it gives the shared
 * interstitial ad an InterstitialLaunchListener aimed at StartActivity.
 */
package app.editor.ui;

import android.content.Intent;

import app.ads.InterstitialLaunchListener;

import com.bramerel.lab.photo.editor.picture.focus.filter.effects.toc.SplashActivity;
import com.bramerel.lab.photo.editor.picture.focus.filter.effects.toc.StartActivity;
import com.bramerel.lab.photo.editor.picture.focus.filter.effects.toc.YourApplication;

public class SplashRunnable implements Runnable {
    public final SplashActivity activity;
    public SplashRunnable(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void run() {
        if (!YourApplication.instance.showInterstitial()) {
            activity.startActivity(new Intent(activity,StartActivity.class));
            activity.finish();
            // Returning here keeps the ad listener from being set when no interstitial is shown.
            return;
        }
        YourApplication.instance.interstitialAd.setAdListener(new InterstitialLaunchListener(activity, StartActivity.class));
    }
}
