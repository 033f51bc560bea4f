/*
 * Lets the user bring in a photo from the gallery or the camera, passes it to Crop_Activity, and
 * after a successful crop hands the bitmap to MainActivity through static fields. onCreate has to
 * run first because it chooses tempFile, which onClick gives to the camera and onActivityResult
 * reads back. Results are routed by request code: 100 (gallery) and 101 (camera) both start the
 * crop under code 2, and code 2 leads on to MainActivity. The share button sends a plain-text link
 * to the app instead.
 */
package com.bramerel.lab.photo.editor.picture.focus.filter.effects.toc;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import app.editor.ui.ShaderResources;
import app.ads.AdHelper;
import app.ads.LaunchAfterAdRunnable;

import java.io.File;

public class Pick_Image extends AppCompatActivity implements
        View.OnClickListener {

    /**
     * Fixed camera target chosen in onCreate, so every capture writes to the same .temp.jpg path.
     */
    public File tempFile;
    public ImageView btnCamera, btnImage, btnShare;
    public DisplayMetrics metrics;
    /**
     * Gallery, camera and crop (literal 2) results share onActivityResult, so 100, 101 and 2 must
     * stay distinct or a result falls into the wrong branch.
     */
    public int pickRequestCode = 100;
    /**
     * Set on each camera click; onActivityResult builds its own Uri from tempFile rather than
     * reading this field.
     */
    public Uri cameraUri = null;
    public int cameraRequestCode = 101;

    public void pickImage() {
        // Creates an Intent for launching the image Picker.
        Intent getAlbum = new Intent();
        getAlbum.setType("image/*");
        getAlbum.setAction(Intent.ACTION_PICK);
        startActivityForResult(
                Intent.createChooser(getAlbum, "Select Picture"),
                pickRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-null data Intent is required here, not RESULT_OK; its Uri goes to the crop
        // screen under the same "imageuri" key the camera branch uses.
        if (requestCode == pickRequestCode) {
            if (data != null) {
                Intent intent = new Intent(Pick_Image.this, Crop_Activity.class);
                intent.putExtra("imageuri", data.getData());
                startActivityForResult(intent, 2);
            }
        }

        // The camera has written into tempFile, so the Uri is rebuilt with the same scheme as in
        // onClick before cropping.
        if (requestCode == cameraRequestCode && resultCode == RESULT_OK) {

            Uri imageUri;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                imageUri = FileProvider.getUriForFile(this, this.getPackageName() + ".provider", new File(tempFile.getAbsolutePath()));
            } else
                imageUri = Uri.fromFile(new File(tempFile.getAbsolutePath()));

            Log.e("TAG", "Camera Uri : " + imageUri);
            Intent intent = new Intent(Pick_Image.this, Crop_Activity.class);
            intent.putExtra("imageuri", imageUri);
            startActivityForResult(intent, 2);
        }
        // The crop result travels through the static Crop_Activity.croppedBitmap into
        // ShaderResources.photoBitmap. MainActivity opens 1500 ms later while AdHelper shows
        // progress.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            ShaderResources.photoBitmap = Crop_Activity.croppedBitmap;
            AdHelper.showProgress(Pick_Image.this);
            new Handler().postDelayed(new LaunchAfterAdRunnable(this, MainActivity.class), 1500);

        }

    }

    @Override
    public void onBackPressed() {
        // super is not called, so leaving this screen by Back depends on AdHelper.finishAfterAd.
        AdHelper.finishAfterAd(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnCamera) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // SDK_INT above LOLLIPOP_MR1 means API 23 and later: on 23 the camera gets a content
            // Uri from the FileProvider with authority package name + ".provider", while on 22 and
            // lower it gets a plain file Uri.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                cameraUri = FileProvider.getUriForFile(this, this.getPackageName() + ".provider", tempFile);
            } else
                cameraUri = Uri.fromFile(tempFile);

            // EXTRA_OUTPUT makes the camera write the full image to tempFile, and the flag lets
            // the camera app open the content Uri.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, cameraRequestCode);
        } else if (id == R.id.btnImage) {
            pickImage();
        } else if (id == R.id.btnShare) {
            // Share sends only text, a store link built from this package's name, through a
            // chooser.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Photo Lab free at :\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
            sendIntent.setType("text/plain");
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(sendIntent, "send"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_image);
        AdHelper.loadNativeBannerAd(this);
        AdHelper.loadNativeAd(this);
        // mkdirs also creates missing parent folders; its result is ignored, and it just returns
        // false when the folder already exists.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Photo Lab - Photo Editor/.Face Art/");
        file.mkdirs();

        // With external storage mounted the temp photo lives at its root, otherwise in the app's
        // private files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            tempFile = new File(Environment.getExternalStorageDirectory(),
                    ".temp.jpg");

        } else {
            tempFile = new File(getFilesDir(), ".temp.jpg");

        }

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        btnCamera = findViewById(R.id.btnCamera);
        btnImage = findViewById(R.id.btnImage);
        btnShare = findViewById(R.id.btnShare);

        btnCamera.setOnClickListener(this);
        btnImage.setOnClickListener(this);
        btnShare.setOnClickListener(this);


        final Toolbar toolbar = (Toolbar) findViewById(R.id.pick_toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar just installed the
        // toolbar.
        getSupportActionBar().setTitle("Choose Photo from");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back);
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            finish();
            // The transition is set right after finish so that it applies to this exit.
            overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume starts a new interstitial load unless one is already loaded;
        // isInterstitialLoaded also reports false when no ad object exists yet.
        if (!YourApplication.instance.isInterstitialLoaded())
            YourApplication.instance.loadInterstitialAd();

    }
}
