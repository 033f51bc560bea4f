/*
 * Walks the app's screen flow under Robolectric: splash to start screen, start screen to the
 * picture picker behind a progress dialog, the permission request, the share, rate and more
 * intents, and the back-button dialogs. Steps that wait on time are reached by moving the main
 * looper's clock with idle. Each started screen is read back as the next intent that the shadow
 * activity recorded, so each read consumes one intent in order.
 */
package com.bramerel.lab.photo.editor.picture.focus.filter.effects.toc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {

    /**
     * Moves the paused main looper forward by the given milliseconds and runs every delayed post
     * that falls due in that window.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Pops the oldest intent the activity started that has not been read yet, and gives null when
     * none is left.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void splashGoesOnToStartScreen() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        idle(1000);
        // Nothing has started after 1000 ms, and the start screen has started after 3000 ms in
        // total, so the splash delay lies between those two marks.
        assertEquals(null, next(splash));
        idle(2000);
        assertEquals(StartActivity.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startOpensPickImageAfterTheProgressDialog() {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        start.findViewById(R.id.btnStart).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // After 1600 ms the progress dialog has closed and the picker has started, while the start
        // screen stays open beneath it.
        idle(1600);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Pick_Image.class.getName(), next(start).getComponent().getClassName());
        assertFalse(start.isFinishing());
    }

    @Test
    public void startAsksForTheMissingPermissionsInOneRequest() {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        // All three permissions must arrive in a single request, and comparing them as sets
        // ignores the order they were asked in.
        assertEquals(Set.of(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Set.of(shadowOf(start).getLastRequestedPermission().requestedPermissions));
    }

    /**
     * A share goes out as a chooser that wraps a plain-text SEND, and the text of that SEND must
     * end with the store path built from the package name.
     */
    static void assertSharesStoreLink(Activity activity) {
        Intent chooser = next(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + activity.getPackageName()));
    }

    @Test
    public void shareFromStartAndFromPickImage() {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        start.findViewById(R.id.btnShare).performClick();
        assertSharesStoreLink(start);
        Pick_Image pick = Robolectric.setupActivity(Pick_Image.class);
        pick.findViewById(R.id.btnShare).performClick();
        assertSharesStoreLink(pick);
    }

    @Test
    public void rateAndMoreOpenTheStore() {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        start.findViewById(R.id.btnRate).performClick();
        Intent rate = next(start);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + start.getPackageName(), rate.getDataString());
        start.findViewById(R.id.btnMore).performClick();
        Intent more = next(start);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=YOUR_DEVELOPER_NAME", more.getDataString());
    }

    @Test
    public void backOnStartAsksBeforeLeaving() {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        start.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // No closes the dialog and keeps the screen open, and a second back press opens a new
        // dialog whose Yes finishes the screen.
        dialog.findViewById(R.id.btnNo).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(start.isFinishing());
        start.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnYes).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(start.isFinishing());
    }

    @Test
    public void backOnPickImageFinishesAfterTheProgressDialog() {
        Pick_Image pick = Robolectric.setupActivity(Pick_Image.class);
        pick.onBackPressed();
        // Back on the picker does not finish it at once; it finishes only once the progress
        // dialog's 1600 ms delay has run.
        assertFalse(pick.isFinishing());
        idle(1600);
        assertTrue(pick.isFinishing());
    }
}
