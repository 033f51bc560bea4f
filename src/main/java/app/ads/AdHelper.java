/*
 * Loads and shows the app's Audience Network ads through static helpers and three static fields.
 * Banner and full native ads are inflated into containers that are looked up by id in the calling
 * activity, so that activity's layout must hold those views. finishAfterAd shows a blocking
 * progress dialog and waits 1500 ms. It then either finishes the activity at once or shows the
 * application's preloaded interstitial and finishes when that ad is dismissed or fails. The Launch
 * runnables in this package read the same progressDialog field to close the dialog before they
 * act.
 */
package app.ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeBannerAd;
import com.bramerel.lab.photo.editor.picture.focus.filter.effects.toc.R;
import com.bramerel.lab.photo.editor.picture.focus.filter.effects.toc.YourApplication;

import java.util.ArrayList;
import java.util.List;

public class AdHelper {
    /**
     * Newest ad created by loadNativeAd; every call replaces it before that ad has loaded.
     */
    public static NativeAd nativeAd = null;
    /**
     * Set only when a native ad loads, to the activity's llNativeAds view, and null until then.
     */
    public static LinearLayout adContainer;
    /**
     * Each showProgress call replaces this dialog, and finishAfterAd and the Launch runnables
     * cancel whatever it holds if it is showing.
     */
    public static ProgressDialog progressDialog;

    /**
     * The back key cannot dismiss this dialog, so a later task must cancel it.
     */
    public static void showProgress(Activity activity) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Ad Loading...");
        progressDialog.show();
    }

    /**
     * The banner container is looked up now, so it must exist in the activity's current layout.
     * Load failures are only logged and add nothing to the screen.
     */
    public static void loadNativeBannerAd(final Activity activity) {
        final NativeBannerAd nativeBannerAd = new NativeBannerAd(activity, "YOUR_NATIVE_BANNER_PLACEMENT_ID");
        final LinearLayout linearLayout = (LinearLayout) activity.findViewById(R.id.llNativeViewBanner);
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e("TAG", "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("TAG", "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("TAG", "Native ad is loaded and ready to be displayed!");
                // Drops any earlier view registration before the banner is bound to the layout
                // inflated below.
                nativeBannerAd.unregisterView();
                NativeAdLayout nativeAdLayout = (NativeAdLayout) linearLayout.findViewById(R.id.native_banner_ad_container);
                // Inflated with attachToRoot false so the parent supplies layout params, then
                // added by hand on the next line.
                LinearLayout linearLayout2 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.native_banner_ad_unit, nativeAdLayout, false);
                nativeAdLayout.addView(linearLayout2);
                RelativeLayout relativeLayout = (RelativeLayout) linearLayout2.findViewById(R.id.ad_choices_container);
                AdOptionsView adOptionsView = new AdOptionsView(activity, nativeBannerAd, nativeAdLayout);
                relativeLayout.removeAllViews();
                relativeLayout.addView(adOptionsView, 0);
                TextView textView = (TextView) linearLayout2.findViewById(R.id.native_ad_title);
                TextView textView2 = (TextView) linearLayout2.findViewById(R.id.native_ad_social_context);
                TextView textView3 = (TextView) linearLayout2.findViewById(R.id.native_ad_sponsored_label);
                AdIconView adIconView = (AdIconView) linearLayout2.findViewById(R.id.native_icon_view);
                Button button = (Button) linearLayout2.findViewById(R.id.native_ad_call_to_action);
                button.setText(nativeBannerAd.getAdCallToAction());
                // INVISIBLE rather than GONE keeps the button's space, so the row does not shift
                // when the ad has no call to action.
                button.setVisibility(!nativeBannerAd.hasCallToAction() ? View.INVISIBLE : View.VISIBLE);
                textView.setText(nativeBannerAd.getAdvertiserName());
                textView2.setText(nativeBannerAd.getAdSocialContext());
                textView3.setText(nativeBannerAd.getSponsoredTranslation());
                // only the title and the call-to-action button are clickable
                List<View> arrayList = new ArrayList<>();
                arrayList.add(textView);
                arrayList.add(button);
                // The whole inflated row is the tracked ad view, the icon view receives the ad's
                // icon, and only the views in the list respond to clicks.
                nativeBannerAd.registerViewForInteraction(linearLayout2, adIconView, arrayList);
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("TAG", "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("TAG", "Native ad impression logged!");
            }
        });
        nativeBannerAd.loadAd();
    }

    /**
     * Stores the new ad in the static field before loading; the loaded callback renders the ad it
     * was set on, so a later call cannot swap in an ad that has not loaded.
     */
    public static void loadNativeAd(final Activity activity) {
        final NativeAd nativeAd2 = new NativeAd(activity, "YOUR_NATIVE_PLACEMENT_ID");
        nativeAd = nativeAd2;
        nativeAd2.setAdListener(new NativeAdListener() {
            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("TAG", "error ===>" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("TAG", "onAdLoaded Native");
                // Renders nativeAd2, the ad this listener captured, and looks up llNativeAds only
                // when the load completes, so the activity must still have that view then.
                View render = NativeAdView.render(activity, nativeAd2);
                AdHelper.adContainer = (LinearLayout) activity.findViewById(R.id.llNativeAds);
                // Appends without clearing the container, so views from earlier loads stay in it.
                AdHelper.adContainer.addView(render, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                AdHelper.adContainer.setVisibility(View.VISIBLE);
            }
        });
        // The static field still holds nativeAd2 here because it was assigned just above on the
        // same thread.
        nativeAd.loadAd();
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this must run on a thread
     * that has one; the task runs there 1500 ms later.
     */
    public static void finishAfterAd(final Activity activity) {
        showProgress(activity);
        new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
                if (AdHelper.progressDialog != null && AdHelper.progressDialog.isShowing()) {
                    AdHelper.progressDialog.cancel();
                }
                // With no interstitial ready, the activity finishes at once rather than waiting
                // for ad callbacks that would never come.
                if (!YourApplication.instance.isInterstitialLoaded()) {
                    activity.finish();
                    return;
                }
                // finish once the interstitial is closed or fails
                YourApplication.instance.interstitialAd.setAdListener(new InterstitialAdListener() {
                	@Override
                	public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        activity.finish();
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        activity.finish();
                    }
                });
                YourApplication.instance.showInterstitial();
			}
        }, 1500);
    }
}
