/*
 * Home screen: shows a banner and a native ad, wires four buttons to listener objects, and asks
 * for storage and camera permissions at launch. Back opens a dialog that cannot be cancelled,
 * loads a fresh native ad into it and finishes the activity only on Yes. Each resume also starts
 * loading the app-wide interstitial when none is loaded.
 */
package com.bramerel.lab.photo.editor.picture.focus.filter.effects.toc;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.editor.ui.StartClickListener;
import app.editor.ui.MoreClickListener;
import app.editor.ui.ShareClickListener;
import app.editor.ui.RateClickListener;
import app.ads.NativeAdRenderListener;
import app.ads.AdHelper;
import app.ads.BannerAdListener;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class StartActivity extends AppCompatActivity {

    public ImageView startButton, moreButton, shareButton, rateButton;

    /**
     * Each call replaces the shared AdHelper.nativeAd with a new ad whose listener renders into
     * the dialog's llNativeAds container.
     */
    public void showExitDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        // The feature has to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so Back and outside touches do nothing; only No or Yes closes the
        // dialog.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.exit_dialog);
        LinearLayout llNativeAds = dialog.findViewById(R.id.llNativeAds);
        AdHelper.nativeAd = new NativeAd(activity, "YOUR_NATIVE_AD_PLACEMENT_ID");
        AdHelper.nativeAd.setAdListener(new NativeAdRenderListener(activity, llNativeAds));
        AdHelper.nativeAd.loadAd();
        TextView no = dialog.findViewById(R.id.btnNo);
        TextView yes = dialog.findViewById(R.id.btnYes);
        no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                // Finishes the activity passed in, which onBackPressed sets to this one.
                activity.finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; it always goes through the exit dialog.
        showExitDialog(StartActivity.this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        AdHelper.loadNativeAd(this);

        com.facebook.ads.AdView adView = new AdView(StartActivity.this, "YOUR_BANNER_AD_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // Clearing first leaves this AdView as the container's only child.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        adView.setAdListener(new BannerAdListener(adContainer));
        adView.loadAd();

        startButton = (ImageView) findViewById(R.id.btnStart);
        moreButton = (ImageView) findViewById(R.id.btnMore);
        shareButton = (ImageView) findViewById(R.id.btnShare);
        rateButton = (ImageView) findViewById(R.id.btnRate);
        startButton.setOnClickListener(new StartClickListener(this));
        moreButton.setOnClickListener(new MoreClickListener(this));
        shareButton.setOnClickListener(new ShareClickListener(this));
        rateButton.setOnClickListener(new RateClickListener(this));
        // Runtime permissions exist only from Marshmallow on. Only one request may be pending, so
        // the missing permissions are asked for together, under request code 5.
        List<String> missing = new ArrayList<>();
        // READ_EXTERNAL_STORAGE is checked only from API 23; CAMERA and WRITE_EXTERNAL_STORAGE are
        // checked on every version, where ContextCompat on older versions reports the install-time
        // state.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if(checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                missing.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

        }
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            missing.add(android.Manifest.permission.CAMERA);

        }
        if (ContextCompat
                .checkSelfPermission(
                        this,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            missing.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        }
        // Example: with only CAMERA missing the request array is [CAMERA]; with everything granted
        // no request is made.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), 5);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same interstitial preload as in Pick_Image.onResume.
        if (!YourApplication.instance.isInterstitialLoaded())
            YourApplication.instance.loadInterstitialAd();

    }


}
