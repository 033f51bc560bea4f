/*
 * Square-crop screen. onCreate decodes the picture from the content URI, stops early when nothing
 * can be decoded, and otherwise places a CropView in the container. The crop button copies the
 * framed square into the static croppedBitmap before setting RESULT_OK, so the caller must read
 * that field after the result arrives. CropView keeps its frame in picture pixels and converts to
 * view pixels only for drawing, and touch deltas are converted the other way.
 */
package com.bramerel.lab.photo.editor.picture.focus.filter.effects.toc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.InputStream;

/**
 * Crops the picture behind the "imageuri" extra to a square, the shape of the editor's canvas.
 * The result is left in the static croppedBitmap with RESULT_OK; Back or an unreadable picture
 * ends with RESULT_CANCELED.
 */
public class Crop_Activity extends AppCompatActivity {

    /**
     * Static so the cropped picture reaches the caller without going through the result intent; it
     * holds the last crop until overwritten.
     */
    public static Bitmap croppedBitmap;
    public CropView cropView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        Bitmap picture = null;
        // The stream is closed by try-with-resources; any exception while opening or decoding
        // leaves picture null, which the check below handles.
        try (InputStream in = getContentResolver().openInputStream((Uri) getIntent().getParcelableExtra("imageuri"))) {
            picture = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // decodeStream also returns null when the data is not a picture it can decode.
        if (picture == null) {
            Toast.makeText(this, "Could not open the picture", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        cropView = new CropView(this, picture);
        ((FrameLayout) findViewById(R.id.crop_container)).addView(cropView);
        findViewById(R.id.crop_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The crop is taken at the moment of the click from the frame's current place.
                croppedBitmap = cropView.crop();
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Shows the picture fitted to the view with a square frame, as large as the picture's shorter
     * side, that a drag moves over it. The frame is kept in the picture's own pixels.
     */
    public static class CropView extends View {
        public final Bitmap picture;
        public final int side;
        public float frameLeft, frameTop;
        public float lastX, lastY;
        public final Paint shade = new Paint();
        public final Paint border = new Paint();

        public CropView(Context context, Bitmap picture) {
            super(context);
            this.picture = picture;
            // The frame is as large as the picture allows: for a 1200x800 picture the side is 800.
            side = Math.min(picture.getWidth(), picture.getHeight());
            // the frame starts in the middle of the picture
            frameLeft = (picture.getWidth() - side) / 2;
            frameTop = (picture.getHeight() - side) / 2;
            shade.setColor(0x99000000);
            border.setColor(Color.WHITE);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(3f);
        }

        /**
         * The scale fits the whole picture inside the view: a 600x600 view and a 1200x800 picture
         * give min(0.5, 0.75) = 0.5.
         */
        public float scale() {
            return Math.min((float) getWidth() / picture.getWidth(), (float) getHeight() / picture.getHeight());
        }

        public Bitmap crop() {
            // The frame is clamped to between 0 and the picture size minus side, so the rounded
            // rectangle always lies inside the picture.
            return Bitmap.createBitmap(picture, Math.round(frameLeft), Math.round(frameTop), side, side);
        }

        @Override
        public void onDraw(Canvas canvas) {
            float scale = scale();
            // The scaled picture is centred, leaving equal margins on the side where it falls
            // short.
            float left = (getWidth() - picture.getWidth() * scale) / 2;
            float top = (getHeight() - picture.getHeight() * scale) / 2;
            RectF shown = new RectF(left, top, left + picture.getWidth() * scale, top + picture.getHeight() * scale);
            canvas.drawBitmap(picture, null, shown, null);
            // The frame is mapped from picture pixels to view pixels with the same scale and
            // offset as the picture.
            RectF frame = new RectF(left + frameLeft * scale, top + frameTop * scale,
                    left + (frameLeft + side) * scale, top + (frameTop + side) * scale);
            // the picture outside the frame is shaded
            canvas.drawRect(shown.left, shown.top, shown.right, frame.top, shade);
            canvas.drawRect(shown.left, frame.bottom, shown.right, shown.bottom, shade);
            canvas.drawRect(shown.left, frame.top, frame.left, frame.bottom, shade);
            canvas.drawRect(frame.right, frame.top, shown.right, frame.bottom, shade);
            canvas.drawRect(frame, border);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                float scale = scale();
                // View movement is divided by the scale to get picture pixels; at 0.5 a 10 px drag
                // moves the frame 20 pixels. Clamping stops it at the picture's edges.
                frameLeft = Math.max(0, Math.min(picture.getWidth() - side, frameLeft + (event.getX() - lastX) / scale));
                frameTop = Math.max(0, Math.min(picture.getHeight() - side, frameTop + (event.getY() - lastY) / scale));
                invalidate();
            }
            // The last point is stored on every event, ACTION_DOWN included, so the first move is
            // measured from where the finger touched.
            lastX = event.getX();
            lastY = event.getY();
            // ACTION_DOWN must be consumed or the moves that follow would not arrive.
            return true;
        }
    }
}
