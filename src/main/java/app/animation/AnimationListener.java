/*
 * Callbacks from FloatAnimator for start, each frame's fraction, and end.
 */
package app.animation;

public interface AnimationListener {
    void onStart();

    void onUpdate(float f);

    void onEnd();
}
