/*
 * Robolectric tests for the ad flow around StartActivity. Each test starts from a resumed
 * StartActivity whose startup work has run and whose recorded intents are cleared, so next() only
 * sees intents the test itself causes. The tests cover the banner showing only after a load,
 * native ad views being appended, interstitial listeners moving on when the ad is dismissed or
 * fails, runnables that launch right away when no ad is loaded, and finishAfterAd's delay.
 * AdHelper.progressDialog and AdHelper.nativeAd are static, and the last test puts a
 * LoadedInterstitial into YourApplication.instance to drive the shown-ad path by firing its
 * captured listener.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.bramerel.lab.photo.editor.picture.focus.filter.effects.toc.MainActivity;
import com.bramerel.lab.photo.editor.picture.focus.filter.effects.toc.R;
import com.bramerel.lab.photo.editor.picture.focus.filter.effects.toc.StartActivity;
import com.bramerel.lab.photo.editor.picture.focus.filter.effects.toc.YourApplication;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    StartActivity activity;

    @Before
    public void start() {
        // setupActivity runs the activity to resumed; a 100 ms idle lets work posted during
        // startup run before the intents are cleared.
        activity = Robolectric.setupActivity(StartActivity.class);
        idle(100);
        shadowOf(activity).clearNextStartedActivities();
    }

    static void idle(long millis) {
        // Moves the main looper's clock forward and runs tasks that fall due, which is how posted
        // delays are tested.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    Intent next() {
        // Takes the next recorded started intent off the queue, or returns null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void bannerShowsItsContainerOnlyOnLoad() {
        LinearLayout banner = activity.findViewById(R.id.banner_container);
        // the stand-in has no ad to give: the error leaves the banner hidden
        assertEquals(View.GONE, banner.getVisibility());
        // The listener is given the banner directly: an error leaves it GONE and a load makes it
        // VISIBLE, with no ad object needed.
        BannerAdListener listener = new BannerAdListener(banner);
        listener.onError(null, new AdError("none"));
        assertEquals(View.GONE, banner.getVisibility());
        listener.onAdLoaded(null);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void nativeAdIsAppendedToItsContainer() {
        LinearLayout container = activity.findViewById(R.id.llNativeAds);
        container.addView(new View(activity));
        AdHelper.nativeAd = new NativeAd(activity, "id");
        new NativeAdRenderListener(activity, container).onAdLoaded(AdHelper.nativeAd);
        // The existing child stays, so the ad view is appended rather than replacing the
        // container's contents.
        assertEquals(2, container.getChildCount());
        assertEquals(View.VISIBLE, container.getVisibility());
    }

    @Test
    public void interstitialListenerMovesOnWhenDismissedOrFailing() {
        new InterstitialLaunchListener(activity, MainActivity.class).onInterstitialDismissed(null);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // A fresh activity is needed because the first one is already finishing.
        Activity other = Robolectric.setupActivity(StartActivity.class);
        new InterstitialLaunchListener(other, MainActivity.class).onError(null, new AdError("none"));
        assertEquals(MainActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        assertTrue(other.isFinishing());
    }

    @Test
    public void runnablesCloseTheDialogAndStartTheirTargetWithoutAnAd() {
        AdHelper.showProgress(activity);
        // With no loaded interstitial, the runnable closes the dialog opened above and starts the
        // target at once, with FLAG_ACTIVITY_NEW_TASK.
        new LaunchAfterAdRunnable(activity, MainActivity.class).run();
        assertFalse(AdHelper.progressDialog.isShowing());
        Intent intent = next();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        new LaunchWithUriRunnable(activity, MainActivity.class, "/saved/Photo1.jpg").run();
        assertEquals("/saved/Photo1.jpg", next().getStringExtra("uri"));
        // Neither runnable finishes the activity that started them.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void finishAfterAdWaitsForTheDelay() {
        AdHelper.finishAfterAd(activity);
        assertTrue(AdHelper.progressDialog.isShowing());
        // At 1400 ms the activity is still open and by 1600 ms it is finishing, so the delay falls
        // between the two, with the dialog shown meanwhile.
        idle(1400);
        assertFalse(activity.isFinishing());
        idle(200);
        assertTrue(activity.isFinishing());
        assertFalse(AdHelper.progressDialog.isShowing());
    }

    /** An interstitial that this test has loaded; show() only records the call. */
    static class LoadedInterstitial extends InterstitialAd {
        /**
         * Captured so the test can fire the dismissal and error callbacks itself.
         */
        InterstitialAdListener listener;
        boolean shown;

        LoadedInterstitial(Context context) {
            super(context, "id");
        }

        @Override
        public void setAdListener(InterstitialAdListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean isAdLoaded() {
            // Always reporting a loaded ad sends the runnables down the path that shows the ad.
            return true;
        }

        @Override
        public boolean show() {
            shown = true;
            return true;
        }
    }

    @Test
    public void aLoadedInterstitialIsShownAndItsEndMovesOn() {
        LoadedInterstitial ad = new LoadedInterstitial(activity);
        // Placed on the application, where the runnables and AdHelper look for the interstitial.
        YourApplication.instance.interstitialAd = ad;
        new LaunchAfterAdRunnable(activity, MainActivity.class).run();
        assertTrue(ad.shown);
        // While the ad is showing nothing starts; the launch waits for the callback that follows.
        assertNull(next());
        ad.listener.onInterstitialDismissed(ad);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());

        // The flag is reset before each part so each one checks its own show() call.
        ad.shown = false;
        new LaunchWithUriRunnable(activity, MainActivity.class, "/saved/Photo1.jpg").run();
        assertTrue(ad.shown);
        ad.listener.onError(ad, new AdError("closed"));
        // An error after showing also moves on, and the "uri" extra still reaches the launched
        // intent.
        assertEquals("/saved/Photo1.jpg", next().getStringExtra("uri"));

        ad.shown = false;
        AdHelper.finishAfterAd(activity);
        idle(1600);
        // Once the delay ends with an ad loaded, the ad is shown and finishing waits for its
        // dismissal.
        assertTrue(ad.shown);
        assertFalse(activity.isFinishing());
        ad.listener.onInterstitialDismissed(ad);
        assertTrue(activity.isFinishing());
    }
}
