/*
 * Shows an inflated layout as a bottom sheet inside a full-screen, transparent Dialog. The content
 * sits in a CoordinatorLayout with a hideable BottomSheetBehavior that starts hidden. show()
 * displays the dialog and then expands the sheet, and the slide callback fades a scrim over the
 * background and the status bar. When the sheet reaches the hidden state the dialog is dismissed,
 * unless dismissOnOutside is false, in which case the sheet is pushed back to expanded.
 * hideSheet() sets that flag first, so hiding through it ends the dialog.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.lanvetro.coast.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import androidx.core.content.ContextCompat;

import app.common.ActivityUtils;
import app.common.Alive;

public class BottomSheetDialog {
    public final Dialog dialog;

    public View contentView;
    /**
     * Controls two things: whether a background click hides the sheet, and whether reaching the
     * hidden state dismisses the dialog or re-expands the sheet.
     */
    public boolean dismissOnOutside = true;
    /**
     * Called from the sheet callback when the hidden state is reached, and not registered on the
     * Dialog. Closing paths that bypass the sheet, such as cancel(), therefore do not reach it.
     */
    public DialogInterface.OnDismissListener dismissListener = null;

    @SuppressLint("ClickableViewAccessibility")
    public BottomSheetDialog(final Activity activity, int layoutRes, int themeId) {
        dialog = new Dialog(activity, themeId);
        final Window window = dialog.getWindow();

        if (window != null) {
            // No window dim is used, because the scrim comes from the container colour set in
            // onSlide.
            window.setDimAmount(0f);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        contentView = activity.getLayoutInflater().inflate(layoutRes, null);
        contentView.setBackgroundColor(ContextCompat.getColor(activity, R.color.dialogBackground));

        final CoordinatorLayout container = new CoordinatorLayout(activity);

        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.setBackground(null);

        final BottomSheetBehavior<View> behavior = new BottomSheetBehavior<>();

        // With collapsed skipped, the sheet moves only between expanded and hidden.
        behavior.setSkipCollapsed(true);
        behavior.setHideable(true);
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        // Inject CoordinatorLayout.LayoutParams into child view
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        params.setBehavior(behavior);

        // The behavior works only through CoordinatorLayout params on a direct child, so the
        // params are set before addView.
        contentView.setLayoutParams(params);
        container.addView(contentView);
        container.setOnClickListener(this::onBackgroundClick);
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View view, int state) {
                // In STATE_HIDDEN the dialog is dismissed, or, with dismissOnOutside false,
                // STATE_EXPANDED is passed to setState instead. The dismiss listener runs in both cases.
                if (state == BottomSheetBehavior.STATE_HIDDEN) {
                    if (dismissOnOutside) {
                        dialog.dismiss();
                    } else {
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }

                    if (dismissListener != null) {
                        dismissListener.onDismiss(dialog);
                    }
                }
            }

            @Override
            public void onSlide(View view, float v) {
                // Maps the slide offset 0..1 onto alpha 0..153. An offset of 0.5 gives 76.5,
                // truncated to 76, and a fully expanded sheet gives 153.
                int alpha = (int) interpolate(v, 0, 1, 0, 153);

                int color = ContextCompat.getColor(activity, R.color.modal_bg);
                int r = Color.red(color);
                int g = Color.green(color);
                int b = Color.blue(color);
                int newColor = Color.argb(alpha, r, g, b);

                // The status bar colour can be set only from API 21, so only there does it follow
                // the scrim.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (window != null) {
                        window.setStatusBarColor(newColor);
                    }
                }

                container.setBackgroundColor(newColor);
            }
        });

        dialog.setContentView(container);

        // from() reads the behavior back from contentView's layout params, which is the same
        // instance created above.
        BottomSheetBehavior<View> bottomSheetBehavior = (BottomSheetBehavior) BottomSheetBehavior.from(contentView);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.create();
        }
    }

    public void cancel() {
        dialog.cancel();
    }

    public void hideSheet() {
        // Forces dismissal, so the hidden state ends the dialog even if outside dismissal was
        // turned off.
        dismissOnOutside = true;

        BottomSheetBehavior<View> bottomSheetBehavior = (BottomSheetBehavior) BottomSheetBehavior.from(contentView);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    private void onBackgroundClick(View v) {
        if (dismissOnOutside) {
            BottomSheetBehavior<View> bottomSheetBehavior = (BottomSheetBehavior) BottomSheetBehavior.from(contentView);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    /**
     * Linear remap of v from [min, max] onto [newMin, newMax]. For example, v = 0.25 on [0, 1]
     * maps to 38.25 on [0, 153].
     */
    public final float interpolate(float v, float min, float max, float newMin, float newMax) {
        return newMin + (newMax - newMin) * ((v - min) / (max - min));
    }

    private void expandSheet() {
        BottomSheetBehavior<View> bottomSheetBehavior = (BottomSheetBehavior) BottomSheetBehavior.from(contentView);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public View getContentView() {
        return contentView;
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Registered on the Dialog directly, unlike the dismiss listener, which is only stored here.
     */
    public BottomSheetDialog setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
        dialog.setOnCancelListener(cancelListener);
        return this;
    }

    public BottomSheetDialog setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    public BottomSheetDialog show() {
        Activity checkActivity = ActivityUtils.Companion.getActivity(dialog.getContext());

        // Does nothing if the dialog is already visible, or if the host activity implements Alive
        // and reports that it is not alive.
        if (dialog.isShowing() ||
                (checkActivity instanceof Alive && !((Alive) checkActivity).isAlive())) {
            return this;
        } else {
            dialog.show();
        }

        // Expansion is posted so it runs after dialog.show() has attached the sheet, letting it
        // animate up from the hidden state set in the constructor.
        contentView.post(() -> {
            expandSheet();
        });

        return this;
    }
}
