/*
 * Runs a hook once a fragment's entering transition has finished. onCreateAnimator inflates the
 * animation resource and puts the root view on a hardware layer while it runs. It then attaches a
 * listener whose end callback removes the layer and posts onExitAnimationEnd 40 ms later on a
 * Handler. With no resource id, or when the inflated animator is null, the hook runs
 * synchronously. Exit transitions are handed to the superclass unchanged.
 */
package app.checkout.payment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import app.ui.base.BaseMvpFragment;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * Base MVP fragment that calls {@link #onExitAnimationEnd()} once its enter animation has finished, or straight
 * away when there is no animation to run.
 */
public class AnimatedMvpFragment<V extends MvpView, P extends MvpBasePresenter<V>>
        extends BaseMvpFragment<V, P> {

    /**
     * getSimpleName is evaluated on this class, so subclasses share the same value,
     * "AnimatedMvpFragment".
     */
    public static final String tag = AnimatedMvpFragment.class.getSimpleName();


    /**
     * Hook that runs when an entering transition finishes, or at once when there is none; the
     * default is a no-op, so subclasses override it only if they need that moment.
     */
    public void onExitAnimationEnd() {
        //do nothing, subclasses implement as required
    }

    @Override
    public P createPresenter() {
        return null;
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {

        if (enter) {

            // A zero id means no animation resource. After notifying, control does not return here
            // but falls through to the superclass result at the end of the method.
            if (nextAnim == 0) {
                // no animation resource, so notify right away
                onExitAnimationEnd();
            } else {
                Animator anim = AnimatorInflater.loadAnimator(getContext(), nextAnim);
                // LAYER_TYPE_HARDWARE needs API 11 or later. The view stays on this layer until
                // onAnimationEnd sets it back to LAYER_TYPE_NONE.
                if (Build.VERSION.SDK_INT >= 11) {
                    getView().setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
                if (anim != null) {
                    //activate listener for completion
                    anim.addListener(new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // If the view is no longer ready when the animation ends, neither the
                            // layer reset nor the notification happens.
                            if (isViewReady()) {
                                getView().setLayerType(View.LAYER_TYPE_NONE, null);

                                // notify subclasses after a short delay instead of directly from this callback
                                new Handler()
                                        .postDelayed(() ->
                                                runExitAnimationEnd(), 40);
                            }
                        }

                        private void runExitAnimationEnd() {
                            onExitAnimationEnd();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                } else {
                    // There is nothing to wait for, so subclasses are notified synchronously, and
                    // the null animator is still returned below.
                    onExitAnimationEnd();
                }
                return anim;
            }
        }

        // Reached for exit transitions and for the zero-resource enter case above.
        return super.onCreateAnimator(transit, enter, nextAnim);
    }
}
