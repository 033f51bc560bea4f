/*
 * Application subclass that publishes itself in the static instance field on create and owns the
 * one interstitial ad every activity shares; it also starts both ad SDKs. loadInterstitialAd
 * replaces the ad object, while isInterstitialLoaded and showInterstitial read it, turning any
 * exception into false.
 */
package com.bramerel.lab.photo.editor.picture.focus.filter.effects.toc;

import android.os.StrictMode;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.MobileAds;

public class YourApplication extends MultiDexApplication {

    /**
     * Null until the first loadInterstitialAd, which replaces it on every call.
     */
    public InterstitialAd interstitialAd;
    public static YourApplication instance;

    public void loadInterstitialAd() {
        // The listener only logs events; any exception during setup is swallowed, possibly leaving
        // a new, unloaded ad in the field.
        try {
            interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_AD_PLACEMENT_ID");
            AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH_1");
            interstitialAd.loadAd();
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("onInterstitialDisplayed", "--> onInterstitialDisplayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Log.e("onInterstitialDismissed", "--> onInterstitialDismissed");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e("FB interstitialAd", "onError --> " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.e("onAdLoaded", "--> onAdLoaded");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.e("onAdClicked", "--> onAdClicked");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.e("onLoggingImpression", "--> onLoggingImpression");
                }
            });
        } catch (Exception ignored) {
        }
    }

    public boolean isInterstitialLoaded() {
        boolean isInterstitialLoaded=false;
        try{
            // When interstitialAd is null the first call throws, and the catch turns that into
            // false.
            if (interstitialAd.isAdLoaded() && interstitialAd != null){
                isInterstitialLoaded=true;
            }
        }catch(Exception ignored){}
        return isInterstitialLoaded;
    }

    /**
     * Returns true only when show was called on a loaded ad; a null or unloaded ad gives false.
     */
    public boolean showInterstitial() {
        boolean isInterstitialShown = false;
        try {
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
                isInterstitialShown = true;
            }
        } catch (Exception ignored) {
        }
        return isInterstitialShown;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so activities reading YourApplication.instance find it; Application.onCreate
        // runs before any activity is created.
        instance=this;
        AudienceNetworkAds.initialize(this);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH_2");
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH_3");
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH_4");
        // An empty VM policy replaces the default one, which removes VM checks such as the file
        // Uri exposure check Android applies from API 24.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // The app id comes from the google_apps_id string resource.
        MobileAds.initialize(this, getResources().getString(R.string.google_apps_id));


    }
}
