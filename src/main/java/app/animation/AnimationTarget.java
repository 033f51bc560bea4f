/*
 * Empty marker interface with no members, implemented by FloatAnimator.
 */
package app.animation;

public interface AnimationTarget {
}
