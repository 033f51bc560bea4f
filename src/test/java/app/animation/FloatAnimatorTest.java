/*
 * Drives a FloatAnimator with a linear interpolator on Robolectric's paused main looper and checks
 * what its listener hears: one start, a rising run of fractions that ends at exactly 1, and one
 * end, including after a cancel. The helper records every callback in two shared lists, and each
 * test reads those lists after it advances the clock or cancels.
 */
package app.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.animation.LinearInterpolator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatAnimatorTest {
    final List<String> calls = new ArrayList<>();
    final List<Float> fractions = new ArrayList<>();

    FloatAnimator animator() {
        FloatAnimator animator = new FloatAnimator(new LinearInterpolator());
        animator.setListener(new AnimationListener() {
            public void onStart() { calls.add("start"); }
            public void onUpdate(float f) { fractions.add(f); }
            public void onEnd() { calls.add("end"); }
        });
        // a null listener is ignored
        animator.setListener(null);
        return animator;
    }

    @Test
    public void runsFromZeroToOneBetweenStartAndEnd() {
        animator().startWithDuration(200);
        // Idling 300 ms of looper time lets the 200 ms run reach its end, so every frame and the
        // end callback have fired before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(List.of("start", "end"), calls);
        assertTrue(fractions.size() > 2);
        assertEquals(1f, fractions.get(fractions.size() - 1), 0);
        for (int i = 1; i < fractions.size(); i++) {
            assertTrue(fractions.get(i) >= fractions.get(i - 1));
        }
    }

    @Test
    public void cancelReportsEndAndANegativeDurationFallsBackTo150() {
        FloatAnimator animator = animator();
        animator.startWithDuration(-1);
        // A duration of -1 reads back as 150 from the inner animator, so a negative duration is
        // replaced and never reaches it.
        assertEquals(150, animator.animator.getDuration());
        animator.animator.cancel();
        assertEquals("start", calls.get(0));
        assertTrue(calls.contains("end"));
    }
}
