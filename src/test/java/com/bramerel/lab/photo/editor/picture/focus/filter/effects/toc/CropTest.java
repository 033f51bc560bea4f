/*
 * Exercises the crop step from end to end. A picture reaches Crop_Activity from the picker's
 * camera, from a content or file URI, or from the editor's gallery and camera choices. The crop
 * frame can be dragged, and the crop button leaves a square bitmap in the static
 * Crop_Activity.croppedBitmap, which the editor then shows. Every picture is the same 200 by 100
 * PNG, red on the left half and blue on the right, so a pixel's colour tells which columns the
 * frame covered. Results are fed back with receiveResult, and each next screen is read as the next
 * started intent.
 */
package com.bramerel.lab.photo.editor.picture.focus.filter.effects.toc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import app.editor.ui.ShaderResources;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CropTest {

    @Before
    public void forgetProviderRoots() throws Exception {
        // FileProvider keeps its roots in a static cache, but each test has its own data folder
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * A 200 x 100 picture, red on its left half and blue on its right, written where the camera
     * writes.
     */
    static void writePicture(File file) throws Exception {
        // ARGB_8888 with exact RED and BLUE, saved as lossless PNG, lets later getPixel checks
        // compare against Color.RED and Color.BLUE exactly.
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                picture.setPixel(x, y, x < 100 ? Color.RED : Color.BLUE);
            }
        }
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    static Crop_Activity openCrop(Intent cropIntent) {
        Crop_Activity crop = Robolectric.buildActivity(Crop_Activity.class, cropIntent).setup().get();
        // The 100 ms idle lets work that the activity posted during setup run before the test
        // reads or touches it.
        idle(100);
        return crop;
    }

    static void drag(Crop_Activity crop, float dx) {
        // The touch starts at x 160, halfway down the view, and moves by dx in a single step, so a
        // dx of 1000 pushes the frame hard against an edge.
        Crop_Activity.CropView view = crop.cropView;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 160 + dx, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 160 + dx, y, 0));
    }

    @Test
    public void cameraPictureIsCroppedAndOpensTheEditor() throws Exception {
        Pick_Image pick = Robolectric.setupActivity(Pick_Image.class);
        // Clears intents started during setup, so the next intent read is the camera's.
        shadowOf(pick).clearNextStartedActivities();
        pick.findViewById(R.id.btnCamera).performClick();
        Intent camera = shadowOf(pick).getNextStartedActivity();
        // The picture goes into pick.tempFile after the camera intent starts and before its OK
        // result arrives, so the picker finds a file there when the result comes.
        writePicture(pick.tempFile);
        shadowOf(pick).receiveResult(camera, Activity.RESULT_OK, null);
        Intent cropIntent = shadowOf(pick).getNextStartedActivity();
        assertEquals(Crop_Activity.class.getName(), cropIntent.getComponent().getClassName());

        Crop_Activity crop = openCrop(cropIntent);
        crop.findViewById(R.id.crop_button).performClick();
        Bitmap square = Crop_Activity.croppedBitmap;
        // The square's side equals the picture's shorter side, 100.
        assertEquals(100, square.getWidth());
        assertEquals(100, square.getHeight());
        // the frame starts in the middle: picture columns 50 to 149
        assertEquals(Color.RED, square.getPixel(10, 50));
        assertEquals(Color.BLUE, square.getPixel(90, 50));
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertTrue(crop.isFinishing());

        // Feeding the crop result back to the picker starts MainActivity after the 1600 ms delay.
        // assertSame shows that the editor displays the very bitmap object the crop left, not an
        // equal copy.
        shadowOf(pick).receiveResult(cropIntent, Activity.RESULT_OK, null);
        idle(1600);
        Intent editor = shadowOf(pick).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, editor).setup().get();
        ImageView photo = main.findViewById(R.id.iv);
        assertSame(square, ((BitmapDrawable) photo.getDrawable()).getBitmap());
    }

    @Test
    public void draggingTheFrameMovesTheCropAndStopsAtTheEdge() throws Exception {
        File file = new File(application().getFilesDir(), "picture.png");
        writePicture(file);
        // The authority is the package name plus .provider, and the URI built from it is passed to
        // the crop screen as the imageuri extra.
        Uri uri = FileProvider.getUriForFile(application(), application().getPackageName() + ".provider", file);
        Crop_Activity crop = openCrop(new Intent().putExtra("imageuri", uri));
        // A 1000 px drag left clamps frameLeft at 0, so the square covers columns 0 to 99 and its
        // last column is still red. A 1000 px drag right clamps at 100, the width 200 minus the
        // side 100, so square column 0 is picture column 100, which is blue.
        drag(crop, -1000);
        assertEquals(0f, crop.cropView.frameLeft, 0);
        crop.findViewById(R.id.crop_button).performClick();
        assertEquals(Color.RED, Crop_Activity.croppedBitmap.getPixel(99, 50));

        crop = openCrop(new Intent().putExtra("imageuri", uri));
        drag(crop, 1000);
        assertEquals(100f, crop.cropView.frameLeft, 0);
        crop.findViewById(R.id.crop_button).performClick();
        assertEquals(Color.BLUE, Crop_Activity.croppedBitmap.getPixel(0, 50));
    }

    static android.content.Context application() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    @Test
    public void unreadablePictureEndsCanceled() {
        File missing = new File(application().getFilesDir(), "missing.jpg");
        // The file URI points at a file that was never written, and the crop screen finishes as
        // canceled with a toast.
        Crop_Activity crop = openCrop(new Intent().putExtra("imageuri", Uri.fromFile(missing)));
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        assertEquals("Could not open the picture", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editorReplacesItsPhotoFromTheGalleryAndReadsTheCamerasFile() throws Exception {
        Bitmap old = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // Seeds the shared photo that the editor opens with, a small known bitmap that the crop
        // result must replace.
        ShaderResources.photoBitmap = old;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.image_layout_touch).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gal_card).performClick();
        Intent gallery = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());

        File file = new File(main.getFilesDir(), "picked.png");
        writePicture(file);
        Uri picked = FileProvider.getUriForFile(main, main.getPackageName() + ".provider", file);
        // The gallery result carries the picked URI as its data, and the editor passes that URI on
        // unchanged as the crop intent's imageuri extra.
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        Intent cropIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(picked, cropIntent.getParcelableExtra("imageuri"));
        openCrop(cropIntent).findViewById(R.id.crop_button).performClick();
        shadowOf(main).receiveResult(cropIntent, Activity.RESULT_OK, null);
        Bitmap shown = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.iv)).getDrawable()).getBitmap();
        assertSame(Crop_Activity.croppedBitmap, shown);

        // A camera feature is declared before the camera card is chosen. The test checks only that
        // the crop intent's URI uses this app's provider authority.
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        main.findViewById(R.id.image_layout_touch).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cam_card).performClick();
        Intent camera = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        Uri cameraFile = shadowOf(main).getNextStartedActivity().getParcelableExtra("imageuri");
        assertEquals(main.getPackageName() + ".provider", cameraFile.getAuthority());
    }
}
