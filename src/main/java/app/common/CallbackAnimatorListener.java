/*
 * Turns an Animator listener into a single onDone callback that fires once per animation run,
 * whether it ends or is cancelled; starting an animation clears the done flag, and finish sets it.
 */
package app.common;

import android.animation.Animator;

public class CallbackAnimatorListener implements Animator.AnimatorListener {

    public interface Callback {

        void onDone();
    }

    public Callback callback;

    private boolean done;

    public CallbackAnimatorListener(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        done = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        finish();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Android follows a cancel with an end, so onDone is only called the first time.
        finish();
    }

    /**
     * The done flag makes a cancel followed by an end produce a single onDone call.
     */
    private void finish() {
        if (done) {
            return;
        }
        done = true;
        this.callback.onDone();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
