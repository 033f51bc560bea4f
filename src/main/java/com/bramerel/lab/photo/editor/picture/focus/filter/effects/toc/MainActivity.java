/*
 * Runs the main editing screen: a photo in a square canvas, a frame image over it, two sticker
 * layers, a text styling panel, and a dots layer with undo and redo. A photo picked from the
 * gallery or taken with the camera goes to Crop_Activity. Its croppedBitmap then becomes
 * ShaderResources.photoBitmap, which feeds both the main image and the frame thumbnails. Clicks
 * arrive through onClick, which opens and closes panels and swaps the bottom bar for the text or
 * dots panel. onBackPressed and the Done button close the frames, text and dots panels in the same
 * order. Text styling always writes to currentTextSticker, which the text dialog and the sticker
 * listeners keep pointed at the chosen text sticker. When none of those panels is open, Done
 * renders the canvas layout to a JPEG and schedules DisplaySaveImage with its path.
 */
package com.bramerel.lab.photo.editor.picture.focus.filter.effects.toc;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.ui.FontClickListener;
import app.editor.ui.ShaderAdapter;
import app.editor.ui.ShaderResources;
import app.editor.ui.StampBrushView;
import app.ads.AdHelper;
import app.ads.LaunchWithUriRunnable;
import app.gallery.ItemType;
import app.gallery.ThumbnailAdapter;
import app.editor.ui.sticker.EditorView;
import app.editor.ui.sticker.Sticker;

import com.bramerel.lab.photo.editor.picture.focus.filter.effects.toc.stickerView_New.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * Serves as the click listener for every view that onCreate wires to this, as the ThumbnailAdapter
 * listener for frame and art picks, and as the ShaderAdapter callback for text textures. Many view
 * fields are static, so each onCreate rebinds them to the views of the newest instance, and any
 * code reading them sees that instance's views.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, ThumbnailAdapter.ItemActionListener, ShaderAdapter.Callback {

    /**
     * Static references that onCreate and onActivityResult rebind. The photo view shows
     * ShaderResources.photoBitmap, and framesRecycler gets a fresh ThumbnailAdapter whenever a new
     * cropped photo arrives.
     */
    public static TouchImageView mainImageView;
    public static RecyclerView framesRecycler;

    public static LinearLayout
            textColorLayout,
            textShadowLayout, dotsLayout;

    public static RelativeLayout mainLayout, framesLayout,
            dotsLayoutView;

    /**
     * Camera output target named temp_photo.jpg. onCreate places it in the external storage root
     * when storage is mounted, otherwise in the app's files directory. The camera writes here, and
     * onActivityResult hands the same path to cropping.
     */
    public File tempFile;
    public SharedPreferences preferences;
    public static ImageView dotsImageView;
    /**
     * These are the bitmaps that undo and redo put into dotsImageView, and index 0 is a null
     * standing for the empty picture. The list is static, and each new instance starts it over.
     */
    public static ArrayList<Bitmap> history = new ArrayList<>();
    public RecyclerView dotsRecycler;
    public static SeekBar dotsIntensitySeekBar, dotsSizeSeekBar;
    /**
     * historyIndex drives the dots undo and redo. Undo shows history[historyIndex − 2] and steps
     * back one, and redo shows history[historyIndex] and steps forward one. dotsMode keeps
     * whatever art position onArtSelected last received.
     */
    public static int historyIndex = 0, dotsMode;
    public int frameIndex = 0;
    public static ImageButton undoButton, redoButton;
    /**
     * Set to true whenever the dots layer is opened or reset. Nothing in this class reads it back
     * or sets it to false.
     */
    public static boolean dotsEnabled;
    public static StickerView stickerView, stickerView2;
    public static StampBrushView dotsView;
    public String text;
    /**
     * Camera EXTRA_OUTPUT URI. It is a FileProvider content URI on API 23 and later and a file URI
     * below that, and both point at tempFile.
     */
    public Uri outputUri;
    /**
     * Texture drawable ids, taken from ShaderResources.textureIcons in onCreate. applyShader
     * indexes this array with the ShaderAdapter position, so the adapter and the array must list
     * the same items in the same order.
     */
    public int[] shaderIds;
    /**
     * Request codes that onActivityResult matches. The crop step uses the literal 2, which must
     * stay different from both of these for the three branches to stay apart.
     */
    public int pickRequestCode = 100;
    public int cameraRequestCode = 101;
    /**
     * Shadow state shared by the radius, X, Y and color listeners. Each listener changes one value
     * and then passes all four to setShadowLayer, so moving one bar keeps the settings of the
     * others. As int fields they all start at 0.
     */
    public int shadowDx, shadowDy, shadowRadius, shadowColor;

    public RelativeLayout canvasLayout, bottomBar;
    public ImageView frameImageView, framesButton, stickersButton;
    public DisplayMetrics displayMetrics;
    public LinearLayout doneButton, textTouchLayout, framesTouchLayout, stickersTouchLayout, imageTouchLayout, multiColButton, gradientButton, dotsTouchLayout, weightLayout, textChangesLayout, undoRedoLayout;
    public TextView framesText, mainText;
    public ThumbnailAdapter framesAdapter;
    public LinearLayoutManager linearLayoutManager;
    public EditText textEdit;
    public RelativeLayout imageLayout;
    /**
     * currentTextSticker is the target of every text style action: single color, random colors,
     * gradient, texture and shadow. It stays null until a text sticker is added, clicked, touched,
     * dragged, zoomed, flipped or double tapped. Those actions dereference it, so a text sticker
     * must exist first.
     */
    public EditorView currentText, currentTextSticker;
    public ProgressDialog progressDialog;
    public ImageButton backButton;

    public RelativeLayout fontsSelectLayout, colorSelectLayout, shadowSelectLayout, shadersSelectLayout;
    public CardView fontsCard, shadersCard, colorCard, shadowCard;

    public RelativeLayout shadersRecyclerLayout;
    public ColorSeekBar textColorSeekBar, shadowColorSeekBar;
    public RelativeLayout fontRecyclerLayout;
    public SeekBar shadowIntensitySeekBar, shadowXSeekBar, shadowYSeekBar;
    public RecyclerView shadersRecycler, fontRecycler;
    public Sticker currentSticker;
    /**
     * Scratch list of per-letter colors. applyRandomColors clears and refills it, and the text
     * color listener clears it.
     */
    public ArrayList<Integer> colors = new ArrayList<Integer>();
    /**
     * Font asset names under fonts/, 19 in all. FontAdapter shows fontFiles[position] at each
     * position, so adding a file here adds a list item.
     */
    public String[] fontFiles = {"f1.ttf",
            "f2.ttf",
            "f4.ttf",
            "f6.ttf",
            "f9.ttf",
            "f10.ttf",
            "f12.ttf",
            "f15.ttf",
            "f17.ttf",
            "f19.ttf",
            "f20.ttf",
            "f21.ttf",
            "f23.ttf",
            "f24.ttf",
            "f26.ttf",
            "f27.ttf",
            "f28.ttf",
            "f29.ttf",
            "f30.ttf"
    };

    /**
     * Picks the side of the square canvas in the layout listener of onCreate. When a equals b, it
     * returns b, which is the same value.
     */
    public int smallerOf(int a, int b) {
        return a > b ? b : a;
    }

    /**
     * The chosen image URI comes back to onActivityResult under pickRequestCode, which forwards it
     * to Crop_Activity.
     */
    public void pickImage() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickIntent, pickRequestCode);
    }


    /**
     * Builds a centered dialog with a transparent background and two square cards, gallery and
     * camera. Both cards dismiss the dialog before they start their intent.
     */
    public void showImageDialog() {

        final Dialog imageDialog = new Dialog(this);
        imageDialog.setContentView(R.layout.pic_image_dialog);
        imageDialog.setCancelable(true);
        imageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        imageDialog.getWindow().setGravity(Gravity.CENTER);

        final CardView gallery = (CardView) imageDialog.findViewById(R.id.gal_card);
        // Each card is a square one third of the screen width wide; a 1080 px wide screen gives
        // 360 × 360 px cards.
        gallery.getLayoutParams().width = displayMetrics.widthPixels / 3;
        gallery.getLayoutParams().height = displayMetrics.widthPixels / 3;


        final CardView camera = (CardView) imageDialog.findViewById(R.id.cam_card);
        camera.getLayoutParams().width = displayMetrics.widthPixels / 3;
        camera.getLayoutParams().height = displayMetrics.widthPixels / 3;


        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageDialog.dismiss();
                pickImage();
            }
        });


        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageDialog.dismiss();

                // On a device without a camera feature the dialog just closes and nothing starts.
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The condition holds on API 23 and later. There the file must go through
                    // FileProvider, and the authority packageName + ".provider" has to match the
                    // provider declared for the app, or getUriForFile throws. Older releases get a
                    // plain file URI.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        outputUri = FileProvider.getUriForFile( MainActivity.this, getPackageName() + ".provider", tempFile );
                    } else {
                        outputUri =  Uri.fromFile( tempFile );
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
                    // Lets the camera app use outputUri. onActivityResult rebuilds the URI from
                    // tempFile, so this field is only used for the request.
                    intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(intent, cameraRequestCode);
                }
            }
        });
        imageDialog.show();
    }
    /**
     * Gives every character of the current text sticker its own random opaque color. The
     * stickerView's current sticker replaces currentTextSticker only if it is an EditorView;
     * otherwise the previous target is kept, and it must be non-null.
     */
    public void applyRandomColors() {
        colors.clear();
        stickerView.setLocked(false);
        Sticker sticker1 =  stickerView.getCurrentSticker();
        if (sticker1 instanceof EditorView) {
            currentTextSticker = (EditorView) sticker1; }
        // Removes any gradient or texture shader that the gradient or texture actions may have set
        // on the paint, before the per-letter spans are applied.
        currentTextSticker.textPaint.setShader(null);
        // One color per character, so for "Hi" colors holds two entries, and index i of the list
        // colors the text range [i, i + 1).
        for (int i = 0; i < currentTextSticker.text.length(); i++) {
            colors.add(randomColor());
        }

        // Building the SpannableString from toString() keeps only the characters. Spans from an
        // earlier color action are dropped, and only the new per-letter spans remain.
        Spannable spannableString = new SpannableString(currentTextSticker.text.toString());
        for (int i = 0; i < currentTextSticker.text.length(); i++) {
            spannableString.setSpan(new ForegroundColorSpan(colors.get(i)), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        currentTextSticker.text = spannableString;
        currentTextSticker.refresh();
    }


    /**
     * Needs textEdit, which is only assigned when the text dialog is built in onClick.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(textEdit.getWindowToken(), 0);
    }

    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open for the text dialog. The HIDE_IMPLICIT_ONLY flag applies
        // only when the toggle closes it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * setTabUnselected and setTabSelected swap the same two colors between the frames label text
     * and the frames tab background. Opening the frames panel calls setTabUnselected, and closing
     * it calls setTabSelected.
     */
    public void setTabUnselected() {
        framesText.setTextColor(Color.parseColor("#255B95"));
        framesTouchLayout.setBackgroundColor(Color.parseColor("#ffffff"));
    }

    public void setTabSelected() {
        framesText.setTextColor(Color.parseColor("#ffffff"));
        framesTouchLayout.setBackgroundColor(Color.parseColor("#255B95"));
    }

    /**
     * Flattens the dots layer into dotsImageView and leaves the dots panel. It renders both views
     * to bitmaps with captureView, then draws the image first and the dots second at the top-left,
     * so the dots end up on top.
     */
    public void mergeDotsIntoImage() {

        Bitmap dotBitmap = captureView(dotsLayoutView);
        Bitmap imageBitmap = captureView(dotsImageView);


        // The merged size comes from dotsImageView, so any part of the dots layer beyond that
        // width or height is cut off.
        Bitmap mergedBitmap = Bitmap.createBitmap(dotsImageView.getWidth(), dotsImageView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mergedBitmap);

        canvas.drawBitmap(imageBitmap, 0, 0, null);
        canvas.drawBitmap(dotBitmap, 0, 0, null);

        dotsImageView.setImageBitmap(mergedBitmap);
        // Detaching dotsView here lets the next dots opening or art reset add it again. addView
        // needs the view to have no parent.
        dotsLayoutView.removeAllViews();

        dotsLayout.setVisibility(View.GONE);
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A gallery result without data is dropped. The picked URI travels under the extra key
            // "imageuri".
            if (requestCode == pickRequestCode && data != null) {
                Intent i = new Intent(MainActivity.this, Crop_Activity.class);
                i.putExtra("imageuri", data.getData());
                startActivityForResult(i, 2);
            }
            if (requestCode == cameraRequestCode && resultCode == RESULT_OK) {
                Uri temp;
                // The URI is rebuilt from tempFile in the same way as in showImageDialog. On API
                // 23 and later this is a content URI with the same provider authority.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                   temp  =  FileProvider.getUriForFile( MainActivity.this, getPackageName() + ".provider", new File( tempFile.getAbsolutePath() ) );
                }else {
                    temp = Uri.fromFile( new File( tempFile.getAbsolutePath() ) );
                }
                Intent i = new Intent(MainActivity.this, Crop_Activity.class);
                i.putExtra("imageuri", temp);
                startActivityForResult(i, 2);
            }

            // The cropped image is read from the static Crop_Activity.croppedBitmap, not from the
            // result intent, and stored in ShaderResources.photoBitmap for the image and the
            // thumbnails.
            if (requestCode == 2 && resultCode == RESULT_OK) {
                ShaderResources.photoBitmap = Crop_Activity.croppedBitmap;

                mainImageView.invalidate();
                mainImageView.setImageBitmap(ShaderResources.photoBitmap);

                // A new adapter is built so the frame thumbnails use the new photo. frameIndex
                // keeps the selected frame highlighted and scrolled into view.
                framesAdapter = new ThumbnailAdapter(this, ShaderResources.frameIds, ItemType.FRAMES, frameIndex, ShaderResources.photoBitmap);
                framesRecycler.setAdapter(framesAdapter);
                framesRecycler.scrollToPosition(frameIndex);
            }

        }
    }

    /**
     * Closes one layer per press, in a fixed order: the frames panel, then one text sub-panel,
     * then the text panel itself, then the dots layer. When none of these is open, it leaves
     * through AdHelper.finishAfterAd.
     */
    @Override
    public void onBackPressed() {
        if (framesLayout.getVisibility() == View.VISIBLE) {
            framesLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down));
            framesLayout.setVisibility(View.GONE);
            mainText.setText("Done");
            setTabSelected();
        }else if (textChangesLayout.getVisibility() == View.VISIBLE){
            // Inside the text panel, each press closes one option panel, checked in the order
            // shaders, color, fonts, shadow. Only when all four are hidden does a press close the
            // whole panel, bring back the bottom bar and deselect the sticker.
            if (shadersRecyclerLayout.getVisibility()==View.VISIBLE){
                shadersRecyclerLayout.setVisibility( View.GONE );
                shadersSelectLayout.setVisibility( View.GONE );
            }else if (textColorLayout.getVisibility()==View.VISIBLE){
                textColorLayout.setVisibility( View.GONE );
                colorSelectLayout.setVisibility( View.GONE );
            }else if (fontRecyclerLayout.getVisibility()==View.VISIBLE){
                fontRecyclerLayout.setVisibility( View.GONE );
                fontsSelectLayout.setVisibility( View.GONE );
            }else if(textShadowLayout.getVisibility()==View.VISIBLE){
                textShadowLayout.setVisibility( View.GONE );
                shadowSelectLayout.setVisibility( View.GONE );
            }else {
                textChangesLayout.setVisibility( View.GONE );
                fontRecyclerLayout.setVisibility( View.GONE );
                textShadowLayout.setVisibility( View.GONE );
                bottomBar.setVisibility( View.VISIBLE );
                mainText.setText("Done");
                if (stickerView != null) {
                    stickerView.setLocked(false);
                    stickerView.clearCurrentSticker();
                }
            }

        }else if(dotsLayout.getVisibility() == View.VISIBLE){
            undoRedoLayout.setVisibility(View.GONE);
            mainText.setText("Done");
            mergeDotsIntoImage();
            dotsLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down));
            dotsLayout.setVisibility(View.GONE);
            bottomBar.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_up));
            bottomBar.setVisibility(View.VISIBLE);
        }
        else {
            // Reached only when the frames, text and dots panels are all hidden.
            AdHelper.finishAfterAd(this);
        }
    }

    /**
     * One switch over view ids for every view that onCreate registered with this. Most cases first
     * unlock stickerView and stickerView2 and clear their selection, so a selected sticker does
     * not stay active while another tool opens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the background layout clears the sticker selection. If the text panel is
            // open, it also closes the panel and all of its option panels and brings back the
            // bottom bar.
            case R.id.activity_main:
                if (stickerView != null) {
                    stickerView.setLocked(false);
                    stickerView.clearCurrentSticker();
                }

                if (textChangesLayout.getVisibility()==View.VISIBLE){

                    shadersRecyclerLayout.setVisibility( View.GONE );
                    shadersSelectLayout.setVisibility( View.GONE);

                    textColorLayout.setVisibility( View.GONE );
                    colorSelectLayout.setVisibility( View.GONE );

                    fontRecyclerLayout.setVisibility( View.GONE );
                    fontsSelectLayout.setVisibility( View.GONE );

                    shadowSelectLayout.setVisibility( View.GONE );
                    textChangesLayout.setVisibility( View.GONE );
                    fontRecyclerLayout.setVisibility( View.GONE );
                    textShadowLayout.setVisibility( View.GONE );
                    bottomBar.setVisibility( View.VISIBLE );
                    mainText.setText("Done");
                    if (stickerView != null) {
                        stickerView.setLocked(false);
                        stickerView.clearCurrentSticker();
                    }

                }
                break;

            // Toggles the frames panel. Opening it sets the main label to "Apply", and closing it
            // sets the label back to "Done".
            case R.id.frames_layout_touch:
                if (stickerView != null) {
                    stickerView.setLocked(false);
                    stickerView.clearCurrentSticker();
                }
                if (stickerView2 != null) {
                    stickerView2.setLocked(false);
                    stickerView2.clearCurrentSticker();
                }

                if (stickerView != null) {
                    stickerView.setLocked(false);
                    stickerView.clearCurrentSticker();
                }
                framesButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.button_anim));
                if (framesLayout.getVisibility() == View.GONE) {
                    mainText.setText("Apply");
                    setTabUnselected();
                    framesLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_up));
                    framesLayout.setVisibility(View.VISIBLE);
                } else if (framesLayout.getVisibility() == View.VISIBLE) {
                    setTabSelected();
                    framesLayout.setVisibility(View.GONE);
                    mainText.setText("Done");
                }
                break;

            // Opens the text entry dialog. Any open frames panel is closed first.
            case R.id.text_layout_touch:
                if (stickerView != null) {
                    stickerView.setLocked(false);
                    stickerView.clearCurrentSticker();
                }
                if (stickerView2 != null) {
                    stickerView2.setLocked(false);
                    stickerView2.clearCurrentSticker();
                }
                if (framesLayout.getVisibility() == View.VISIBLE) {
                    framesLayout.setVisibility(View.GONE);
                    setTabSelected();
                }
                if (stickerView != null) {
                    stickerView.setLocked(false);
                    stickerView.clearCurrentSticker();
                }
                // The dialog is built in onAnimationEnd, so the button animation finishes before
                // the dialog covers the screen.
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.button_anim);
                textTouchLayout.startAnimation(animation);

                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        final Dialog dialog = new Dialog(MainActivity.this);
                        // requestFeature must come before setContentView, or the window throws.
                        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                        dialog.setContentView(R.layout.custom_dialog_for_text);
                        // A dim amount of 0 keeps the screen behind the dialog undimmed.
                        dialog.getWindow().getAttributes().dimAmount = 0.0f;

                        // Because the dialog is not cancelable, the system back key does not close
                        // it by default. The key listener below handles back instead.
                        dialog.setCancelable(false);

                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.getWindow().setGravity(Gravity.CENTER);

                        textEdit = (EditText) dialog.findViewById(R.id.edittext_dialog);
                        textEdit.setFocusable(true);
                        textEdit.requestFocus();

                        dialog.findViewById(R.id.donetext_button).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only a completely empty field is refused; text made only of
                                // spaces is accepted. On refusal the dialog stays open and shows a
                                // toast.
                                if (textEdit.getText().toString().equals("")) {
                                    Toast.makeText(MainActivity.this, "Please Enter Text..", Toast.LENGTH_LONG).show();
                                } else {
                                    hideKeyboard();
                                    dialog.dismiss();
                                    try {
                                        // Sleeps 200 ms on the main thread after the dialog and
                                        // keyboard are dismissed, before the sticker is built.
                                        Thread.sleep(200);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();

                                    }
                                    text = textEdit.getText().toString();
                                    // Each confirmed entry builds a new sticker: the typed text,
                                    // font fonts/f1.ttf, red paint and centered alignment. refresh
                                    // is called after these fields are set so the sticker uses
                                    // them.
                                    currentText = new EditorView(MainActivity.this);
                                    currentText.text = text;
                                    Typeface font = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/f1.ttf");
                                    currentText.textPaint.setTypeface(font);
                                    currentText.textPaint.setColor(Color.RED);
                                    currentText.alignment = Layout.Alignment.ALIGN_CENTER;
                                    currentText.refresh();
                                    // The sticker is added in edit mode. currentTextSticker is
                                    // then taken from the view's current sticker, and only if that
                                    // sticker is an EditorView.
                                    stickerView.setEditMode(true);
                                    stickerView.addSticker(currentText);
                                    currentSticker = stickerView.getCurrentSticker();
                                    if (currentSticker instanceof EditorView) {
                                        currentTextSticker = (EditorView) currentSticker; }
                                    bottomBar.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down));
                                    // INVISIBLE keeps the bottom bar's space in the layout. While
                                    // the bar is not VISIBLE, the stickerView listeners do not
                                    // reopen the text panel.
                                    bottomBar.setVisibility(View.INVISIBLE);

                                    textChangesLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_up));
                                    textChangesLayout.setVisibility( View.VISIBLE );
                                    fontRecyclerLayout.setVisibility(View.VISIBLE);
                                    // The text panel opens with the font option selected. This
                                    // matches the FontAdapter's initial selection at position 0,
                                    // which is f1.ttf, the font just applied.
                                    fontsSelectLayout.setVisibility(View.VISIBLE);

                                    mainText.setText("Apply");
                                }

                            }
                        });


                        dialog.show();


                        // Returning true for every back key event keeps back from reaching the
                        // dialog. Any other key returns false and reaches the text field.
                        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                            @Override
                            public boolean onKey(DialogInterface dialog,
                                                 int keyCode,
                                                 KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    // The dialog closes only on the release of an uncanceled back
                                    // press, so a single press does not act twice.
                                    if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {

                                        dialog.cancel();

                                        bottomBar.setVisibility(View.VISIBLE);
                                        doneButton.setVisibility(View.VISIBLE);

                                    }
                                    return true;
                                } else {
                                    // Other keys go on to the text field.
                                    return false;
                                }
                            }
                        });
                        // Runs right after show, so the keyboard opens together with the dialog
                        // while the EditText holds focus.
                        showKeyboard();

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                break;

            // The fonts, shaders, color and shadow cases each show their own select marker and
            // option panel and hide the other three markers and panels. Only the panel being shown
            // plays the slide-up animation.
            case R.id.fonts:
                fontsSelectLayout.setVisibility( View.VISIBLE );
                shadowSelectLayout.setVisibility( View.GONE );
                colorSelectLayout.setVisibility( View.GONE );
                shadersSelectLayout.setVisibility( View.GONE );
                shadersRecyclerLayout.setVisibility( View.GONE );
                textColorLayout.setVisibility( View.GONE );
                textShadowLayout.setVisibility( View.GONE );
                fontRecyclerLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_up));
                fontRecyclerLayout.setVisibility(View.VISIBLE);

                break;

            case R.id.shaders:
                fontsSelectLayout.setVisibility( View.GONE );
                shadowSelectLayout.setVisibility( View.GONE );
                colorSelectLayout.setVisibility( View.GONE );
                shadersSelectLayout.setVisibility( View.VISIBLE );
                textColorLayout.setVisibility( View.GONE );
                fontRecyclerLayout.setVisibility( View.GONE );
                textShadowLayout.setVisibility( View.GONE );
                shadersRecyclerLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_up));
                shadersRecyclerLayout.setVisibility(View.VISIBLE);

                break;

            case R.id.color:
                fontsSelectLayout.setVisibility( View.GONE );
                shadowSelectLayout.setVisibility( View.GONE );
                colorSelectLayout.setVisibility( View.VISIBLE );
                shadersSelectLayout.setVisibility( View.GONE );
                fontRecyclerLayout.setVisibility( View.GONE );
                shadersRecyclerLayout.setVisibility( View.GONE );
                textShadowLayout.setVisibility( View.GONE );
                textColorLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_up));
                textColorLayout.setVisibility(View.VISIBLE);

                break;

            case R.id.shadow:
                fontsSelectLayout.setVisibility( View.GONE );
                shadowSelectLayout.setVisibility( View.VISIBLE );
                colorSelectLayout.setVisibility( View.GONE );
                shadersSelectLayout.setVisibility( View.GONE );
                shadersRecyclerLayout.setVisibility( View.GONE );
                textColorLayout.setVisibility( View.GONE );
                fontRecyclerLayout.setVisibility( View.GONE );
                textShadowLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_up));
                textShadowLayout.setVisibility(View.VISIBLE);
                break;


            // Closes the frames panel and plays the button animation. The animation listener has
            // no actions.
            case R.id.stickers_layout_touch:
                mainText.setText("Done");
                setTabSelected();

                if (stickerView != null) {
                    stickerView.setLocked(false);
                    stickerView.clearCurrentSticker();
                }

                framesLayout.setVisibility(View.GONE);
                Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.button_anim);
                stickersButton.startAnimation(animation1);
                animation1.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                break;

            // Clears both sticker selections, closes the frames panel and opens the
            // gallery-or-camera dialog.
            case R.id.image_layout_touch:

                if (stickerView != null) {
                    stickerView.setLocked(false);
                    stickerView.clearCurrentSticker();
                }
                if (stickerView2 != null) {
                    stickerView2.setLocked(false);
                    stickerView2.clearCurrentSticker();
                }


                setTabSelected();

                if (stickerView != null) {
                    stickerView.setLocked(false);
                    stickerView.clearCurrentSticker();
                }
                framesLayout.setVisibility(View.GONE);

                showImageDialog();

                mainText.setText("Done");

                break;
            // Closes the frames panel, the text panel or the dots layer, checked in that order and
            // one per press, just as onBackPressed does. Only when all three are closed does it
            // save the picture.
            case R.id.done_main:


                if (stickerView != null) {
                    stickerView.setLocked(false);
                    stickerView.clearCurrentSticker();
                }
                if (stickerView2 != null) {
                    stickerView2.setLocked(false);
                    stickerView2.clearCurrentSticker();
                }

                doneButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.bounce));
                if (framesLayout.getVisibility() == View.VISIBLE) {
                    framesLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down));
                    framesLayout.setVisibility(View.GONE);
                    mainText.setText("Done");
                    setTabSelected();
                } else if (textChangesLayout.getVisibility()==View.VISIBLE){

                    shadersRecyclerLayout.setVisibility( View.GONE );
                    shadersSelectLayout.setVisibility( View.GONE);
                    textColorLayout.setVisibility( View.GONE );
                    colorSelectLayout.setVisibility( View.GONE );
                    fontRecyclerLayout.setVisibility( View.GONE );
                    fontsSelectLayout.setVisibility( View.GONE );
                    shadowSelectLayout.setVisibility( View.GONE );
                    textChangesLayout.setVisibility( View.GONE );
                    fontRecyclerLayout.setVisibility( View.GONE );
                    textShadowLayout.setVisibility( View.GONE );
                    bottomBar.setVisibility( View.VISIBLE );
                    mainText.setText("Done");
                    if (stickerView != null) {
                        stickerView.setLocked(false);
                        stickerView.clearCurrentSticker();
                    }
                }   else if(dotsLayout.getVisibility() == View.VISIBLE){

                    undoRedoLayout.setVisibility(View.GONE);
                    mainText.setText("Done");
                    mergeDotsIntoImage();
                    dotsLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down));
                    dotsLayout.setVisibility(View.GONE);
                    bottomBar.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_up));
                    bottomBar.setVisibility(View.VISIBLE);
                }
                else {

                    // The canvas layout, holding the photo, frame and stickers, is rendered into
                    // ShaderResources.savedBitmap and written to disk. A null path from saveBitmap
                    // shows a toast and stops here.
                    ShaderResources.savedBitmap = captureLayout(canvasLayout);
                    String imagePath = saveBitmap(ShaderResources.savedBitmap);
                    if (imagePath == null) {
                        Toast.makeText(this, "Could not save the picture", Toast.LENGTH_LONG).show();
                        break;
                    }
                    AdHelper.showProgress(this);
                    // new Handler() binds to the main thread's looper here. It runs
                    // LaunchWithUriRunnable with this activity, DisplaySaveImage and the saved
                    // path 1500 ms after the progress display starts.
                    new Handler().postDelayed( new LaunchWithUriRunnable( this, DisplaySaveImage.class, imagePath ), 1500 );

                }
                break;


            case R.id.back:
                onBackPressed();
                break;

            case R.id.text_multi_col:

                // Gives every letter of the selected text sticker a different random color.
                applyRandomColors();
                break;

            // Replaces any span coloring effect on the paint with a two-color vertical gradient,
            // then redraws stickerView.
            case R.id.text_multi_gradient:
                stickerView.setLocked(false);
                currentTextSticker.textPaint.setShader(null);
                int[] randomGradients = {randomColor(), randomColor()};
                float[] stops = {0f, 1f};
                // The gradient runs from y 0 to y 50. With MIRROR tiling, it goes from color A to
                // color B over the first 50 px and back from B to A over the next 50 px, and
                // repeats down the text.
                LinearGradient linearGradient = new LinearGradient(0, 0, 0, 50, randomGradients, stops, Shader.TileMode.MIRROR);
                currentTextSticker.textPaint.setShader(linearGradient);
                stickerView.invalidate();

                break;

            // Enters dots mode: clears both sticker selections and shows undo and redo. It hides
            // the frames panel and the bottom bar, shows the dots panel and locks stickerView.
            case R.id.dots_layout_touch:
                if (stickerView != null) {
                    stickerView.setLocked(false);
                    stickerView.clearCurrentSticker();
                }
                if (stickerView2 != null) {
                    stickerView2.setLocked(false);
                    stickerView2.clearCurrentSticker();
                }
                undoRedoLayout.setVisibility(View.VISIBLE);
                mainText.setText("Apply");
                // The photo view's touch listener is set to null while dots mode is open.
                mainImageView.setOnTouchListener(null);

                if (framesLayout.getVisibility() == View.VISIBLE) {
                    framesLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down));
                    framesLayout.setVisibility(View.GONE);
                    setTabSelected();
                }
                bottomBar.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down));
                bottomBar.setVisibility(View.GONE);
                dotsLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_up));
                dotsLayout.setVisibility(View.VISIBLE);
                stickerView.setLocked(true);
                dotsEnabled = true;
                // dotsView is null after each onCreate, so the first opening creates it at screen
                // width and height.
                if (dotsView == null) {
                    // The view is created once per instance at screen size and kept in the static
                    // dotsView, and later openings reuse it.
                    dotsView = new StampBrushView(getApplicationContext(), displayMetrics.widthPixels, displayMetrics.heightPixels);
                }
                dotsView.clearStamps();
                // dotsView must not already have a parent when this runs. mergeDotsIntoImage and
                // onArtSelected detach it with removeAllViews.
                dotsLayoutView.addView(dotsView);
                break;
            // Shows history[historyIndex − 2] and steps back one. Trace with history of size 3 and
            // index 3: it shows entry 1, the index becomes 2 and redo is enabled. At index 2 it
            // first blanks the image and disables undo, then shows entry 0, the null, and the
            // index becomes 1. At index 0 or 1 the get throws, the catch swallows it, and nothing
            // changes.
            case R.id.art_undo:
                if (historyIndex == 2) {
                    dotsImageView.setImageBitmap(null);
                    undoButton.setEnabled(false);
                    undoButton.setAlpha(0.5f);
                }
                try {
                    dotsImageView.setImageBitmap(history.get(historyIndex - 1 - 1));
                    historyIndex--;
                    redoButton.setEnabled(true);
                    redoButton.setAlpha(1f);
                } catch (IndexOutOfBoundsException e) {

                }
                if (stickerView != null) {
                    stickerView.setLocked(false);
                    stickerView.clearCurrentSticker();
                }
                if (stickerView2 != null) {
                    stickerView2.setLocked(false);
                    stickerView2.clearCurrentSticker();
                }
                break;

            // Shows history[historyIndex] and steps forward one. Redo disables itself once the
            // index equals the history size; with size 3, a redo from index 2 shows entry 2, the
            // index becomes 3, and redo turns off. An index past the end throws and is swallowed.
            case R.id.art_redo:
                if (stickerView != null) {
                    stickerView.setLocked(false);
                    stickerView.clearCurrentSticker();
                }
                if (stickerView2 != null) {
                    stickerView2.setLocked(false);
                    stickerView2.clearCurrentSticker();
                }
                try {
                    dotsImageView.setImageBitmap(history.get(historyIndex));
                    historyIndex++;
                    if (historyIndex == history.size()) {
                        redoButton.setEnabled(false);
                        redoButton.setAlpha(0.5f);
                    }
                    undoButton.setEnabled(true);
                    undoButton.setAlpha(1f);
                } catch (IndexOutOfBoundsException e) {

                }
                break;
        }


    }


    /**
     * Binds every view and listener, resets the static dots history, loads the frame list and
     * sizes the canvas once layout has run. The photo shown is whatever
     * ShaderResources.photoBitmap holds when the activity starts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        textChangesLayout = (LinearLayout) findViewById(R.id.text_changes);

        shadersRecyclerLayout = (RelativeLayout) findViewById(R.id.shaders_recycler_layout);
        textColorLayout = (LinearLayout) findViewById(R.id.text_color_layout);
        fontRecyclerLayout = (RelativeLayout) findViewById(R.id.font_recycler_layout);
        textShadowLayout = (LinearLayout) findViewById(R.id.text_shadow_layout);
        fontsSelectLayout = (RelativeLayout) findViewById(R.id.fonts_select);
        colorSelectLayout = (RelativeLayout) findViewById(R.id.color_select);
        shadowSelectLayout = (RelativeLayout) findViewById(R.id.shadow_select);
        shadersSelectLayout = (RelativeLayout) findViewById(R.id.shaders_select);

        fontsCard = (CardView) findViewById(R.id.fonts);
        fontsCard.setOnClickListener(this);
        // fontsSelectLayout, and the other select layouts below, are looked up again from the same
        // ids and hidden, so every option panel starts closed.
        fontsSelectLayout = (RelativeLayout) findViewById(R.id.fonts_select);
        fontsSelectLayout.setVisibility(View.GONE);

        shadersCard = (CardView) findViewById(R.id.shaders);
        shadersCard.setOnClickListener(this);
        shadersSelectLayout = (RelativeLayout) findViewById(R.id.shaders_select);
        shadersSelectLayout.setVisibility(View.GONE);


        colorCard = (CardView) findViewById(R.id.color);
        colorCard.setOnClickListener(this);
        colorSelectLayout = (RelativeLayout) findViewById(R.id.color_select);
        colorSelectLayout.setVisibility(View.GONE);


        shadowCard = (CardView) findViewById(R.id.shadow);
        shadowCard.setOnClickListener(this);
        shadowSelectLayout = (RelativeLayout) findViewById(R.id.shadow_select);
        shadowSelectLayout.setVisibility(View.GONE);


        shaderIds = ShaderResources.textureIcons;
        shadersRecycler = (RecyclerView) findViewById(R.id.shaders_recycler);
        ShaderAdapter adapter = new ShaderAdapter(this, shaderIds, ItemType.SHADERS);
        shadersRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        shadersRecycler.setAdapter(adapter);


        fontRecycler = (RecyclerView) findViewById(R.id.text_font_recycler);
        // Position 0 starts highlighted, which is f1.ttf, the font that new text stickers get.
        FontAdapter fontAdapter = new FontAdapter(0, getApplicationContext(), "ABC");
        fontRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        fontRecycler.setAdapter(fontAdapter);

        multiColButton = (LinearLayout) findViewById(R.id.text_multi_col);
        multiColButton.setOnClickListener(this);


        gradientButton = (LinearLayout) findViewById(R.id.text_multi_gradient);
        gradientButton.setOnClickListener(this);

        textColorSeekBar = (ColorSeekBar) findViewById(R.id.preview_textcolor);
        textColorSeekBar.setMaxPosition(100);
        textColorSeekBar.setShowAlphaBar(true);
        textColorSeekBar.setThumbHeight(30);
        textColorSeekBar.setColorSeeds(R.array.material_colors);
        textColorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChange(int position, int alpha, int color) {
                // A color position of 0 is ignored. Any other position makes every character take
                // the single chosen color through one span per character; for "Hi" that is two
                // spans of the same color.
                if (position != 0) {
                    colors.clear();
                    stickerView.setLocked(false);
                    // The shader is cleared on the current target before the target is re-read
                    // from stickerView. If the current sticker is not an EditorView, the previous
                    // target is kept.
                    currentTextSticker.textPaint.setShader(null);
                    Sticker sticker =  stickerView.getCurrentSticker();
                    if (sticker instanceof EditorView) {
                        currentTextSticker = (EditorView) sticker; }

                    Spannable spannableString = new SpannableString(currentTextSticker.text.toString());
                    for (int i = 0; i < currentTextSticker.text.length(); i++) {
                        spannableString.setSpan(new ForegroundColorSpan(color), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    currentTextSticker.text = spannableString;

                    currentTextSticker.refresh();
                }
            }
        });


        shadowIntensitySeekBar = (SeekBar) findViewById(R.id.shadow_intencity);
        shadowIntensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The shadow blur radius equals the bar position, with the current offsets and
                // color kept.
                stickerView.setLocked(false);

                shadowRadius = progress;
                currentTextSticker.textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        shadowXSeekBar = (SeekBar) findViewById(R.id.shadow_x);
        shadowXSeekBar.setProgress(10);
        // the bar's middle (10) means no offset
        shadowXSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                stickerView.setLocked(false);
                // Shadow X offset is position minus 10, so position 3 gives −7 px, 10 gives 0 and
                // 15 gives 5 px. All three branches compute the same value and then apply it with
                // the other three shadow settings.
                if (progress < 10) {
                    shadowDx = progress - 10;
                    currentTextSticker.textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
                } else if (progress > 10) {
                    shadowDx = progress - 10;
                    currentTextSticker.textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);

                } else {
                    shadowDx = 0;
                    currentTextSticker.textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        shadowYSeekBar = (SeekBar) findViewById(R.id.shadow_y);
        shadowYSeekBar.setProgress(10);
        shadowYSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                stickerView.setLocked(false);
                // The Y offset uses the same rule as X: position 7 gives −3 px and position 18
                // gives 8 px.
                if (progress < 10) {
                    shadowDy = progress - 10;
                    currentTextSticker.textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
                } else if (progress > 10) {
                    shadowDy = progress - 10;
                    currentTextSticker.textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);

                } else {
                    shadowDy = 0;
                    currentTextSticker.textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        shadowColorSeekBar = (ColorSeekBar) findViewById(R.id.text_color_shadow);
        shadowColorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChange(int position, int alpha, int color) {
                if (position != 0) {
                    stickerView.setLocked(false);
                    currentTextSticker.textPaint.setShader(null);
                    shadowColor = color;
                    // If the X offset, the Y offset or the radius is still 0, picking a shadow
                    // color replaces all three with radius 1 and offset (2, 2) so the shadow
                    // shows. For example, with dx −3, dy 0 and radius 4, a color pick resets them
                    // to 1, 2, 2. Otherwise only the color changes.
                    if (shadowDx == 0 || shadowDy == 0 || shadowRadius == 0) {
                        shadowRadius = 1;
                        shadowDx = 2;
                        shadowDy = 2;
                        currentTextSticker.textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
                    } else {
                        shadowColor = color;
                        currentTextSticker.textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
                    }


                }

            }
        });


        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The null at index 0 is the empty first state that undo returns to. A new instance starts
        // with an empty dots layer, so the history, its index and the brush view start over.
        history.clear();
        // Index 0 is filled by a null entry.
        history.add(0, null);
        historyIndex = 0;
        dotsView = null;
        backButton = (ImageButton) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        dotsImageView = (ImageView) findViewById(R.id.dots_iv);
        dotsLayoutView = (RelativeLayout) findViewById(R.id.dots_layout_view);
        dotsTouchLayout = (LinearLayout) findViewById(R.id.dots_layout_touch);
        dotsIntensitySeekBar = (SeekBar) findViewById(R.id.dots_intencity);
        // The dots intensity bar starts at 10 and the size bar at 50.
        dotsIntensitySeekBar.setProgress(10);
        dotsSizeSeekBar = (SeekBar) findViewById(R.id.dots_size);
        dotsSizeSeekBar.setProgress(50);
        dotsLayout = (LinearLayout) findViewById(R.id.dots_layout);
        undoRedoLayout = (LinearLayout) findViewById(R.id.undo_redo);
        dotsTouchLayout.setOnClickListener(this);
        undoButton = (ImageButton) findViewById(R.id.art_undo);
        undoButton.setOnClickListener(this);
        // Both history buttons start disabled and half transparent. Undo and redo turn them on and
        // off as historyIndex moves.
        undoButton.setEnabled(false);
        undoButton.setAlpha(0.5f);
        redoButton = (ImageButton) findViewById(R.id.art_redo);
        redoButton.setOnClickListener(this);
        redoButton.setEnabled(false);
        redoButton.setAlpha(0.5f);
        mainText = (TextView) findViewById(R.id.maintext);
        weightLayout = (LinearLayout) findViewById(R.id.weight_layout);

        // Five weight units for the bottom bar's tool buttons.
        weightLayout.setWeightSum(5f);
        imageTouchLayout = (LinearLayout) findViewById(R.id.image_layout_touch);
        imageTouchLayout.setOnClickListener(this);
        frameImageView = (ImageView) findViewById(R.id.frame_iv);
        // The list is cleared before refilling, so recreating the activity does not add a second
        // copy. backgroundIcons must hold at least frameCount entries, or the loop throws
        // ArrayIndexOutOfBoundsException.
        ShaderResources.frameIds.clear();
        for (int i = 0; i < ShaderResources.frameCount; i++) {
            ShaderResources.frameIds.add(ShaderResources.backgroundIcons[i]);
        }

        // Shows the frame at frameIndex. frameIds needs at least one entry here, so frameCount
        // must be at least 1, or get throws.
        frameImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(),ShaderResources.frameIds.get(frameIndex)));
        framesRecycler = (RecyclerView) findViewById(R.id.frames_recycler);
        linearLayoutManager = new LinearLayoutManager( this, LinearLayoutManager.HORIZONTAL, false);
        framesRecycler.setLayoutManager(linearLayoutManager);
        // With frameIndex at its initial 0, the else branch runs. The other branch looks for the
        // first index whose resource entry name matches in frameIds and backgroundIcons, makes it
        // the selection and builds the adapter there.
        if (frameIndex >= 20) {
            for (int i = 0; i < ShaderResources.frameIds.size(); i++) {
                String image1 = getResources().getResourceEntryName(ShaderResources.frameIds.get(i));
                String image2 = getResources().getResourceEntryName(ShaderResources.backgroundIcons[i]);
                if (image1.equals(image2)) {
                    frameIndex = i;
                    framesAdapter = new ThumbnailAdapter(this, ShaderResources.frameIds, ItemType.FRAMES, frameIndex, ShaderResources.photoBitmap);
                    break;
                }
            }
        } else {
            framesAdapter = new ThumbnailAdapter(this, ShaderResources.frameIds, ItemType.FRAMES, frameIndex, ShaderResources.photoBitmap);
            framesRecycler.scrollToPosition(frameIndex);
        }
        framesRecycler.setAdapter(framesAdapter);
        framesRecycler.scrollToPosition(frameIndex);

        dotsRecycler = (RecyclerView) findViewById(R.id.dots_recycler);
        // The art list uses objectIcons with position 1 preselected and no photo. Picks come back
        // through onArtSelected.
        ThumbnailAdapter dotsAdapter = new ThumbnailAdapter(this, ShaderResources.objectIcons, ItemType.ART, 1, null);
        dotsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        dotsRecycler.setAdapter(dotsAdapter);


        canvasLayout = (RelativeLayout) findViewById(R.id.treelayout);
        stickerView = (StickerView) findViewById(R.id.sticker_view);
        stickerView2 = (StickerView) findViewById(R.id.sticker_view2);
        // Listener for the first sticker layer. On every event except deletion and adding, it
        // clears stickerView2's selection. If the sticker is a text sticker, it also makes it
        // currentTextSticker. When the bottom bar is VISIBLE, it swaps the bar for the text panel
        // with fonts open, closes frames and labels the main button "Apply".
        stickerView.setOnStickerListener(new StickerView.OnStickerListener() {
            @Override
            public void onStickerDeleted(Sticker sticker) {
                // Deleting a sticker while the text panel is open closes the panel and all of its
                // option panels and brings back the bottom bar.
                if (textChangesLayout.getVisibility()==View.VISIBLE){
                    textColorLayout.setVisibility( View.GONE );
                    textShadowLayout.setVisibility( View.GONE );
                    fontRecyclerLayout.setVisibility( View.GONE);
                    shadersRecyclerLayout.setVisibility( View.GONE);
                    textChangesLayout.setVisibility( View.GONE );
                    colorSelectLayout.setVisibility( View.GONE );
                    fontsSelectLayout.setVisibility( View.GONE );
                    shadersSelectLayout.setVisibility( View.GONE);
                    shadowSelectLayout.setVisibility( View.GONE );
                    bottomBar.setVisibility( View.VISIBLE );
                    mainText.setText("Done");
                }

            }

            @Override
            public void onStickerAdded(Sticker sticker) {
                // An added text sticker becomes the style target right away, without opening the
                // text panel.
                if (sticker instanceof EditorView) {
                    currentTextSticker = (EditorView) sticker; }
                if (stickerView2 != null) {
                    stickerView2.setLocked(false);
                    stickerView2.clearCurrentSticker();
                }
            }

            @Override
            public void onStickerClicked(Sticker sticker) {
                if (stickerView2 != null) {
                    stickerView2.setLocked(false);
                    stickerView2.clearCurrentSticker();
                }
                if (sticker instanceof EditorView) {
                    currentTextSticker = (EditorView) sticker;
                    if (bottomBar.getVisibility()==View.VISIBLE){
                        mainText.setText("Apply");
                        framesLayout.setVisibility( View.GONE );
                        setTabSelected();
                        bottomBar.setVisibility( View.GONE );
                        textChangesLayout.setVisibility( View.VISIBLE );
                        fontRecyclerLayout.setVisibility( View.VISIBLE );
                        fontsSelectLayout.setVisibility( View.VISIBLE );
                    }

                }
            }

            @Override
            public void onStickerTouchedDown(Sticker sticker) {
                if (stickerView2 != null) {
                    stickerView2.setLocked(false);
                    stickerView2.clearCurrentSticker();
                }
                if (sticker instanceof EditorView) {
                    currentTextSticker = (EditorView) sticker;
                    if (bottomBar.getVisibility()==View.VISIBLE){
                        mainText.setText("Apply");
                        framesLayout.setVisibility( View.GONE );
                        setTabSelected();
                        bottomBar.setVisibility( View.GONE );
                        textChangesLayout.setVisibility( View.VISIBLE );
                        fontRecyclerLayout.setVisibility( View.VISIBLE );
                        fontsSelectLayout.setVisibility( View.VISIBLE );
                    }

                }
            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {
                if (stickerView2 != null) {
                    stickerView2.setLocked(false);
                    stickerView2.clearCurrentSticker();
                }
                if (sticker instanceof EditorView) {
                    currentTextSticker = (EditorView) sticker;
                    if (bottomBar.getVisibility()==View.VISIBLE){
                        mainText.setText("Apply");
                        framesLayout.setVisibility( View.GONE );
                        setTabSelected();
                        bottomBar.setVisibility( View.GONE );
                        textChangesLayout.setVisibility( View.VISIBLE );
                        fontRecyclerLayout.setVisibility( View.VISIBLE );
                        fontsSelectLayout.setVisibility( View.VISIBLE );
                    }

                }
            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {
                if (stickerView2 != null) {
                    stickerView2.setLocked(false);
                    stickerView2.clearCurrentSticker();
                }
                if (sticker instanceof EditorView) {
                    currentTextSticker = (EditorView) sticker;
                    if (bottomBar.getVisibility()==View.VISIBLE){
                        mainText.setText("Apply");
                        framesLayout.setVisibility( View.GONE );
                        setTabSelected();
                        bottomBar.setVisibility( View.GONE );
                        textChangesLayout.setVisibility( View.VISIBLE );
                        fontRecyclerLayout.setVisibility( View.VISIBLE );
                        fontsSelectLayout.setVisibility( View.VISIBLE );
                    }

                }
            }


            @Override
            public void onStickerFlipped(Sticker sticker) {
                if (stickerView2 != null) {
                    stickerView2.setLocked(false);
                    stickerView2.clearCurrentSticker();
                }
                if (sticker instanceof EditorView) {
                    currentTextSticker = (EditorView) sticker;
                    if (bottomBar.getVisibility()==View.VISIBLE){
                        mainText.setText("Apply");
                        framesLayout.setVisibility( View.GONE );
                        setTabSelected();
                        bottomBar.setVisibility( View.GONE );
                        textChangesLayout.setVisibility( View.VISIBLE );
                        fontRecyclerLayout.setVisibility( View.VISIBLE );
                        fontsSelectLayout.setVisibility( View.VISIBLE );
                    }

                }
            }


            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
                if (stickerView2 != null) {
                    stickerView2.setLocked(false);
                    stickerView2.clearCurrentSticker();
                }
                if (sticker instanceof EditorView) {
                    currentTextSticker = (EditorView) sticker;
                    if (bottomBar.getVisibility()==View.VISIBLE){
                        mainText.setText("Apply");
                        framesLayout.setVisibility( View.GONE );
                        setTabSelected();
                        bottomBar.setVisibility( View.GONE );
                        textChangesLayout.setVisibility( View.VISIBLE );
                        fontRecyclerLayout.setVisibility( View.VISIBLE );
                        fontsSelectLayout.setVisibility( View.VISIBLE );
                    }

                }
            }

        });

        // Listener for the second sticker layer. Every event clears stickerView's selection. On
        // every event except deletion, an open text panel is closed and the bottom bar is shown
        // again, so text styling never targets a sticker while the other layer is in use.
        stickerView2.setOnStickerListener(new StickerView.OnStickerListener() {
            @Override
            public void onStickerDeleted(Sticker sticker) {
                if (stickerView != null) {
                    stickerView.setLocked(false);
                    stickerView.clearCurrentSticker();
                }
            }

            @Override
            public void onStickerAdded(Sticker sticker) {
                if (stickerView != null) {
                    stickerView.setLocked(false);
                    stickerView.clearCurrentSticker();
                }
                if (textChangesLayout.getVisibility()==View.VISIBLE){
                    shadersRecyclerLayout.setVisibility( View.GONE );
                    shadersSelectLayout.setVisibility( View.GONE);
                    textColorLayout.setVisibility( View.GONE );
                    colorSelectLayout.setVisibility( View.GONE );
                    fontRecyclerLayout.setVisibility( View.GONE );
                    fontsSelectLayout.setVisibility( View.GONE );
                    shadowSelectLayout.setVisibility( View.GONE );
                    textChangesLayout.setVisibility( View.GONE );
                    fontRecyclerLayout.setVisibility( View.GONE );
                    textShadowLayout.setVisibility( View.GONE );
                    bottomBar.setVisibility( View.VISIBLE );
                    mainText.setText("Done");
                    if (stickerView != null) {
                        stickerView.setLocked(false);
                        stickerView.clearCurrentSticker();
                    }

                }
            }

            @Override
            public void onStickerClicked(Sticker sticker) {
                if (stickerView != null) {
                    stickerView.setLocked(false);
                    stickerView.clearCurrentSticker();
                }
                if (textChangesLayout.getVisibility()==View.VISIBLE){

                    shadersRecyclerLayout.setVisibility( View.GONE );
                    shadersSelectLayout.setVisibility( View.GONE);

                    textColorLayout.setVisibility( View.GONE );
                    colorSelectLayout.setVisibility( View.GONE );

                    fontRecyclerLayout.setVisibility( View.GONE );
                    fontsSelectLayout.setVisibility( View.GONE );

                    shadowSelectLayout.setVisibility( View.GONE );

                    textChangesLayout.setVisibility( View.GONE );
                    fontRecyclerLayout.setVisibility( View.GONE );

                    textShadowLayout.setVisibility( View.GONE );

                    bottomBar.setVisibility( View.VISIBLE );
                    mainText.setText("Done");

                    if (stickerView != null) {
                        stickerView.setLocked(false);
                        stickerView.clearCurrentSticker();
                    }
                }

            }

            @Override
            public void onStickerTouchedDown(Sticker sticker) {
                if (stickerView != null) {
                    stickerView.setLocked(false);
                    stickerView.clearCurrentSticker();
                }
                if (textChangesLayout.getVisibility()==View.VISIBLE){
                    shadersRecyclerLayout.setVisibility( View.GONE );
                    shadersSelectLayout.setVisibility( View.GONE);

                    textColorLayout.setVisibility( View.GONE );
                    colorSelectLayout.setVisibility( View.GONE );

                    fontRecyclerLayout.setVisibility( View.GONE );
                    fontsSelectLayout.setVisibility( View.GONE );

                    shadowSelectLayout.setVisibility( View.GONE );

                    textChangesLayout.setVisibility( View.GONE );
                    fontRecyclerLayout.setVisibility( View.GONE );

                    textShadowLayout.setVisibility( View.GONE );

                    bottomBar.setVisibility( View.VISIBLE );
                    mainText.setText("Done");

                    if (stickerView != null) {
                        stickerView.setLocked(false);
                        stickerView.clearCurrentSticker();
                    }
                }
            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {
                if (stickerView != null) {
                    stickerView.setLocked(false);
                    stickerView.clearCurrentSticker();
                }

                if (textChangesLayout.getVisibility()==View.VISIBLE){
                    shadersRecyclerLayout.setVisibility( View.GONE );
                    shadersSelectLayout.setVisibility( View.GONE);

                    textColorLayout.setVisibility( View.GONE );
                    colorSelectLayout.setVisibility( View.GONE );

                    fontRecyclerLayout.setVisibility( View.GONE );
                    fontsSelectLayout.setVisibility( View.GONE );

                    shadowSelectLayout.setVisibility( View.GONE );

                    textChangesLayout.setVisibility( View.GONE );
                    fontRecyclerLayout.setVisibility( View.GONE );

                    textShadowLayout.setVisibility( View.GONE );

                    bottomBar.setVisibility( View.VISIBLE );
                    mainText.setText("Done");

                    if (stickerView != null) {
                        stickerView.setLocked(false);
                        stickerView.clearCurrentSticker();
                    }
                }
            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {
                if (stickerView != null) {
                    stickerView.setLocked(false);
                    stickerView.clearCurrentSticker();
                }

                if (textChangesLayout.getVisibility()==View.VISIBLE){
                    shadersRecyclerLayout.setVisibility( View.GONE );
                    shadersSelectLayout.setVisibility( View.GONE);

                    textColorLayout.setVisibility( View.GONE );
                    colorSelectLayout.setVisibility( View.GONE );

                    fontRecyclerLayout.setVisibility( View.GONE );
                    fontsSelectLayout.setVisibility( View.GONE );

                    shadowSelectLayout.setVisibility( View.GONE );

                    textChangesLayout.setVisibility( View.GONE );
                    fontRecyclerLayout.setVisibility( View.GONE );

                    textShadowLayout.setVisibility( View.GONE );

                    bottomBar.setVisibility( View.VISIBLE );
                    mainText.setText("Done");

                    if (stickerView != null) {
                        stickerView.setLocked(false);
                        stickerView.clearCurrentSticker();
                    }
                }
            }


            @Override
            public void onStickerFlipped(Sticker sticker) {
                if (stickerView != null) {
                    stickerView.setLocked(false);
                    stickerView.clearCurrentSticker();
                }

                if (textChangesLayout.getVisibility()==View.VISIBLE){
                    shadersRecyclerLayout.setVisibility( View.GONE );
                    shadersSelectLayout.setVisibility( View.GONE);

                    textColorLayout.setVisibility( View.GONE );
                    colorSelectLayout.setVisibility( View.GONE );

                    fontRecyclerLayout.setVisibility( View.GONE );
                    fontsSelectLayout.setVisibility( View.GONE );

                    shadowSelectLayout.setVisibility( View.GONE );

                    textChangesLayout.setVisibility( View.GONE );
                    fontRecyclerLayout.setVisibility( View.GONE );

                    textShadowLayout.setVisibility( View.GONE );

                    bottomBar.setVisibility( View.VISIBLE );
                    mainText.setText("Done");

                    if (stickerView != null) {
                        stickerView.setLocked(false);
                        stickerView.clearCurrentSticker();
                    }
                }
            }


            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
                if (stickerView != null) {
                    stickerView.setLocked(false);
                    stickerView.clearCurrentSticker();
                }

                if (textChangesLayout.getVisibility()==View.VISIBLE){
                    shadersRecyclerLayout.setVisibility( View.GONE );
                    shadersSelectLayout.setVisibility( View.GONE);

                    textColorLayout.setVisibility( View.GONE );
                    colorSelectLayout.setVisibility( View.GONE );

                    fontRecyclerLayout.setVisibility( View.GONE );
                    fontsSelectLayout.setVisibility( View.GONE );

                    shadowSelectLayout.setVisibility( View.GONE );

                    textChangesLayout.setVisibility( View.GONE );
                    fontRecyclerLayout.setVisibility( View.GONE );

                    textShadowLayout.setVisibility( View.GONE );

                    bottomBar.setVisibility( View.VISIBLE );
                    mainText.setText("Done");

                    if (stickerView != null) {
                        stickerView.setLocked(false);
                        stickerView.clearCurrentSticker();
                    }
                }

            }
        });


        framesLayout = (RelativeLayout) findViewById(R.id.frames_layout);
        framesTouchLayout = (LinearLayout) findViewById(R.id.frames_layout_touch);
        framesTouchLayout.setOnClickListener(this);
        framesTouchLayout.setVisibility(View.VISIBLE);
        textTouchLayout = (LinearLayout) findViewById(R.id.text_layout_touch);
        textTouchLayout.setOnClickListener(this);
        stickersTouchLayout = (LinearLayout) findViewById(R.id.stickers_layout_touch);
        stickersTouchLayout.setOnClickListener(this);
        framesText = (TextView) findViewById(R.id.frames_text);
        imageLayout = (RelativeLayout) findViewById(R.id.image_layout);
        imageLayout.setOnClickListener(this);
        framesButton = (ImageView) findViewById(R.id.frames_ib);
        stickersButton = (ImageView) findViewById(R.id.ib_stickers);

        doneButton = (LinearLayout) findViewById(R.id.done_main);
        doneButton.setOnClickListener(this);
        // On API 23 and later, asks for read access to external storage with request code 5 if it
        // is not yet granted. Then it chooses tempFile's directory from the mount state.
        String status = Environment.getExternalStorageState();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, 5);
            }
        }
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            tempFile = new File( Environment.getExternalStorageDirectory(), "temp_photo.jpg" );

        }
        else {
            tempFile = new File( getFilesDir(), "temp_photo.jpg" );

        }
        AnimationUtils.loadAnimation(this, R.anim.animaton_bottomtotop);
        mainLayout = (RelativeLayout) findViewById(R.id.activity_main);
        mainLayout.setOnClickListener(this);
        bottomBar = (RelativeLayout) findViewById(R.id.rb);

        // Needed before the layout listener runs and before the image dialog sizes its cards.
        displayMetrics = getResources().getDisplayMetrics();
        ViewTreeObserver vto = canvasLayout.getViewTreeObserver();
        // The canvas can only be sized after the bottom bar has been measured, so the work waits
        // for the first global layout pass.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first. Without this, the new layout params would
                // trigger another layout pass and call it again.
                canvasLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int bottomBarHeight = bottomBar.getMeasuredHeight();

                // The canvas is a square with the smaller of screen width and height minus the
                // bottom bar. For example, 1080 × 2220 px with a 200 px bar gives min(1080, 2020)
                // = 1080 px, centered below the toolbar.
                int square = smallerOf(displayMetrics.widthPixels, displayMetrics.heightPixels - bottomBarHeight);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(square, square);
                lp.addRule(RelativeLayout.BELOW, R.id.toolbar);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                canvasLayout.setLayoutParams(lp);
            }
        });
        mainImageView = (TouchImageView) findViewById(R.id.iv);
        mainImageView.setImageBitmap(ShaderResources.photoBitmap);

    }

    /**
     * Dismisses progressDialog if it is set, so its window does not outlive the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d( "mainactivity", "destroy" );
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    /**
     * Each return to the foreground asks the application instance to load an interstitial ad if
     * one is not loaded yet.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!YourApplication.instance.isInterstitialLoaded())
            YourApplication.instance.loadInterstitialAd();
    }



    /**
     * Writes the bitmap as a JPEG at quality 90 into a Creations folder under external storage,
     * creating the folder if needed, then asks the media scanner to index the file. A write
     * failure is printed and gives null.
     */
    public String  saveBitmap(Bitmap b) {
        String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();

        File the_folder = new  File( storagePath + "/Photo Lab - Photo Editor/Creations/" );
        if (!the_folder.isDirectory()) {
            the_folder.mkdirs();
        }
        // The millisecond timestamp in the name keeps each save separate, for example
        // Photo1700000000000.jpg. A file that already has that name is deleted first.
        File fout = new File(the_folder, "Photo" + System.currentTimeMillis() + ".jpg");

        if (fout.exists()) fout.delete();
        try {
            FileOutputStream out = new FileOutputStream( fout );
            // JPEG has no alpha channel, so transparent areas of the captured canvas do not keep
            // their transparency.
            b.compress( Bitmap.CompressFormat.JPEG, 90, out );
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // Scanning lets the gallery list the new file. The scan runs asynchronously, and its
        // completion callback has no actions, so the path is returned without waiting.
        MediaScannerConnection.scanFile( MainActivity.this, new String[] {fout.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
            }
        } );
        return fout.getAbsolutePath();
    }

    /**
     * Renders the layout through its drawing cache. createBitmap is taken while the cache is still
     * enabled, before the cache is switched off.
     */
    public Bitmap captureLayout(RelativeLayout vw) {
        vw.setDrawingCacheEnabled( true );
        vw.buildDrawingCache();
        Bitmap bmp = ( Bitmap.createBitmap( vw.getDrawingCache() ) );
        vw.setDrawingCacheEnabled( false );
        return bmp;
    }


    @Override
    public void onFrameSelected(int position) {
        // Indexes below frameCount load from backgroundIcons and the rest from
        // ShaderResources.frameIds. onCreate fills frameIds with backgroundIcons[0] to
        // backgroundIcons[frameCount − 1], so both sources agree for those entries.
        if (position < ShaderResources.frameCount) {
            frameImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(),ShaderResources.backgroundIcons[position]));
        }
        else {
            frameImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(),ShaderResources.frameIds.get( position )));
        }
        // The chosen position is kept so a later crop result rebuilds the thumbnails with the same
        // frame selected.
        frameIndex = position;
    }

    /**
     * Inner adapter for the horizontal font list. Being an inner class, it reads fontFiles from
     * the enclosing activity. The text argument of the constructor is not stored.
     */
    public class FontAdapter extends RecyclerView.Adapter {

        public LayoutInflater inflater;
        public Context context;
        public int selectedPosition = 0;
        /**
         * Gives code holding the adapter, such as FontClickListener, a reference to the activity.
         */
        public final MainActivity mainActivity = MainActivity.this;


        public FontAdapter(int position, Context c, String text) {
            selectedPosition = position;
            context = c;
            inflater = LayoutInflater.from(c);
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public final TextView fontText;

            public MyViewHolder(View itemView) {
                super(itemView);
                fontText = (TextView) itemView.findViewById(R.id.effect_text);
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The item is inflated with no parent, so layout attributes on the root of
            // recycle_layout_text are not applied to the item.
            return new MyViewHolder(inflater.inflate(R.layout.recycle_layout_text, null));
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            final MyViewHolder viewHolder = (MyViewHolder) holder;
            // The typeface is created from assets on every bind, using the fontFiles name at this
            // position. The click listener receives this adapter and the position.
            viewHolder.fontText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontFiles[position]));
            viewHolder.fontText.setOnClickListener(new FontClickListener(this, position));

            // A recycled holder may still carry the highlight from another position. Setting
            // background resource 0 clears it, so only selectedPosition shows the highlight.
            if (selectedPosition == position) {
                viewHolder.fontText.setBackgroundResource(R.drawable.custombg_text);
            } else {
                viewHolder.fontText.setBackgroundResource(0);
            }
        }

        @Override
        public int getItemCount() {
            return fontFiles.length;
        }
    }



    /**
     * Draws any laid-out view into a new ARGB_8888 bitmap of the same size. A view with zero width
     * or height makes createBitmap throw, and the catch then returns null.
     */
    public static Bitmap captureViewBitmap(View v)
    {
        Bitmap bmp = null;
        try
        {
            bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bmp);
            v.draw(canvas);
        }
        catch (Exception e) {}

        // System.gc only asks the runtime to collect garbage; the returned bitmap is unaffected.
        System.gc();

        return bmp;
    }



    /**
     * ShaderAdapter callback: fills the selected text with the tapped texture, repeated in both
     * directions.
     */
    @Override
    public void applyShader(int position) {
        stickerView.setLocked(false);
        // A shadow radius of 0 removes the shadow layer, so a texture replaces any shadow set
        // earlier. The shadow fields themselves keep their values.
        currentTextSticker.textPaint.setShadowLayer(0, 0, 0, 0);
        currentTextSticker.textPaint.setShader(new BitmapShader(BitmapFactory.decodeResource(getResources(),
                shaderIds[position]), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }

    /**
     * Always fully opaque. Each channel is drawn from 0 to 255, because nextInt(256) excludes 256.
     * A new Random is created on every call.
     */
    public final int randomColor() {
        Random rand = new Random();
        return Color.argb(255, rand.nextInt(256), rand.nextInt(256), rand.nextInt(256));
    }


    /**
     * Position 0 wipes the dots layer: it removes the layer's views, blanks the merged image,
     * re-attaches dotsView with its stamps cleared and resets history to its single null entry.
     * Every position, 0 included, is stored in dotsMode.
     */
    @Override
    public void onArtSelected(int position) {

        if (position == 0) {
            dotsLayoutView.removeAllViews();
            dotsImageView.setImageBitmap(null);
            dotsEnabled = true;
            if (dotsView == null) {
                // Creates the brush view at screen size if no dots opening has created it yet in
                // this instance.
                dotsView = new StampBrushView(getApplicationContext(), displayMetrics.widthPixels, displayMetrics.heightPixels);
            }
            dotsView.clearStamps();
            dotsLayoutView.addView(dotsView);

            history.clear();
            history.add(0, null);
            undoButton.setAlpha(0.5f);
            redoButton.setAlpha(0.5f);
        }
        MainActivity.dotsMode = position;
    }



    /**
     * Same rendering as captureViewBitmap, but as an instance method; mergeDotsIntoImage uses it
     * for both the dots layer and the image. A zero-sized view gives null.
     */
    public Bitmap captureView(View vw)
    {
        Bitmap bmp = null;
        try
        {
            bmp = Bitmap.createBitmap(vw.getWidth(), vw.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bmp);
            vw.draw(canvas);
        }
        catch (Exception e) {}
        System.gc();
        return bmp;
    }

}
