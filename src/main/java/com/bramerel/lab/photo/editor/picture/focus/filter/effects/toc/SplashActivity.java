/*
 * First screen of the app. It asks the application to start loading an interstitial, then posts
 * SplashRunnable to run two seconds later on the main thread.
 */
package com.bramerel.lab.photo.editor.picture.focus.filter.effects.toc;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import app.editor.ui.SplashRunnable;

/**
 * Launcher screen. It starts loading the interstitial, then after a short delay SplashRunnable
 * shows it or goes straight on to StartActivity.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        YourApplication.instance.loadInterstitialAd();
        // The delay gives the interstitial time to load before SplashRunnable decides what to
        // show.
        new Handler().postDelayed(new SplashRunnable(this), 2000);
    }
}
