/*
 * Callback that receives each new AnimationState of a circle progress animation.
 */
package listener;

public interface CircleAnimationListener {
    void onAnimationStateChanged(com.pridabex.keyboard.cricleprogress.AnimationState state);
}
