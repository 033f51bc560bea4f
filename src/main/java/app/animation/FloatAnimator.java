/*
 * Drives a 0-to-1 ValueAnimator and forwards its start, each frame's animated fraction and its end
 * to one AnimationListener. A cancelled run reports onEnd from the cancel callback. The cancelled
 * flag then suppresses the second onEnd that follows, so listeners see a single end per run.
 */
package app.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.view.animation.Interpolator;

@TargetApi(14)
public class FloatAnimator implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener, AnimationTarget {
    public ValueAnimator animator;
    public AnimationListener listener;
    public boolean cancelled;

    public FloatAnimator(Interpolator interpolator) {
        // The range is fixed at 0 to 1, so updates pass the animated fraction, which the
        // interpolator set below shapes.
        this.animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        // no-op listener until a real one is set
        this.listener = new AnimationListener() {
            @Override
            public void onEnd() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onUpdate(float value) {
            }
        };
        this.animator.addListener(this);
        this.animator.addUpdateListener(this);
        this.animator.setInterpolator(interpolator);
    }

    public void setListener(AnimationListener listener) {
        // Null is ignored, so listener is never null and the callbacks need no check.
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * Zero is accepted as a duration; for example, -5 becomes 150 ms while 0 stays 0.
     */
    public void startWithDuration(long duration) {
        // negative durations fall back to 150 ms
        if (duration >= 0) {
            this.animator.setDuration(duration);
        } else {
            this.animator.setDuration(150);
        }
        this.animator.start();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!this.cancelled) {
            this.listener.onEnd();
        }
        // Reset after every end so the next run reports its end normally.
        this.cancelled = false;
    }

    /**
     * Cancel is also reported to the listener as onEnd, once: the end callback that the platform
     * sends after it is skipped.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        this.cancelled = true;
        this.listener.onEnd();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.listener.onUpdate(animation.getAnimatedFraction());
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.listener.onStart();
    }
}
