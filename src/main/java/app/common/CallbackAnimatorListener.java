package app.common;

import android.animation.Animator;

/**
 * Calls onDone when an animation stops.
 */
public class CallbackAnimatorListener implements Animator.AnimatorListener {

    public interface Callback {

        void onDone();
    }

    public Callback callback;

    public CallbackAnimatorListener(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.callback.onDone();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Android follows a cancel with an end, so a cancelled animation calls onDone twice.
        this.callback.onDone();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
