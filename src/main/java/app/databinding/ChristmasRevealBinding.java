/*
 * View binding for a layout whose root is a ConstraintLayout. bind() finds each required child by
 * id in a fixed order and stops at the first one that is missing. It then throws a
 * NullPointerException naming that id's resource name, and returns no partial binding. Only when
 * every lookup succeeds is the immutable holder built. The root appears twice, as rootView and as
 * christmasRevealLayout. The holder has no state or behaviour beyond its final view references.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvetro.coast.R;

public final class ChristmasRevealBinding {
  /**
   * Holds the same object as christmasRevealLayout, because bind() passes the cast root for both.
   */
  public final ConstraintLayout rootView;

  public final LottieAnimationView christmasLottieAnimationEruption;

  public final LottieAnimationView christmasLottieAnimationShake;

  public final AppCompatImageView closeChristmasReveal;

  public final FrameLayout codeRevealBubbleLayout;

  public final AppCompatButton copyCodeBtn;

  public final AppCompatTextView finalLiveString;

  public final AppCompatImageView finalStringBubbleBackground;

  public final ConstraintLayout christmasRevealLayout;

  public final Guideline guideline;

  public final AppCompatImageView imXmasCodeHand;

  public final AppCompatTextView interactiveHint;

  public final ConstraintLayout revealConstraintLayout;

  public final FrameLayout xmasLottieAnimations;

  /**
   * Performs no checks, so nulls passed here are stored as they are. Only bind() enforces that the
   * views exist.
   */
  public ChristmasRevealBinding(ConstraintLayout rootView,
      LottieAnimationView christmasLottieAnimationEruption,
      LottieAnimationView christmasLottieAnimationShake,
      AppCompatImageView closeChristmasReveal,
      FrameLayout codeRevealBubbleLayout, AppCompatButton copyCodeBtn,
      AppCompatTextView finalLiveString, AppCompatImageView finalStringBubbleBackground,
      ConstraintLayout christmasRevealLayout, Guideline guideline,
      AppCompatImageView imXmasCodeHand,
      AppCompatTextView interactiveHint, ConstraintLayout revealConstraintLayout,
      FrameLayout xmasLottieAnimations) {
    this.rootView = rootView;
    this.christmasLottieAnimationEruption = christmasLottieAnimationEruption;
    this.christmasLottieAnimationShake = christmasLottieAnimationShake;
    this.closeChristmasReveal = closeChristmasReveal;
    this.codeRevealBubbleLayout = codeRevealBubbleLayout;
    this.copyCodeBtn = copyCodeBtn;
    this.finalLiveString = finalLiveString;
    this.finalStringBubbleBackground = finalStringBubbleBackground;
    this.christmasRevealLayout = christmasRevealLayout;
    this.guideline = guideline;
    this.imXmasCodeHand = imXmasCodeHand;
    this.interactiveHint = interactiveHint;
    this.revealConstraintLayout = revealConstraintLayout;
    this.xmasLottieAnimations = xmasLottieAnimations;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a ConstraintLayout. The cast happens partway through, so a root of another
   * type throws ClassCastException only after the first seven lookups succeed.
   */
  public static ChristmasRevealBinding bind(View rootView) {
    // Holds the id of the lookup currently being tried, so after a break it identifies the view
    // that was missing.
    int id;
    // break missingId jumps past the return to the error path. The block can only exit normally
    // through its return.
    missingId: {
      id = R.id.christmas_lottie_animation_eruption;
      LottieAnimationView christmasLottieAnimationEruption = rootView.findViewById(id);
      if (christmasLottieAnimationEruption == null) {
        break missingId;
      }

      id = R.id.christmas_lottie_animation_shake;
      LottieAnimationView christmasLottieAnimationShake = rootView.findViewById(id);
      if (christmasLottieAnimationShake == null) {
        break missingId;
      }

      id = R.id.close_christmas_reveal;
      AppCompatImageView closeChristmasReveal = rootView.findViewById(id);
      if (closeChristmasReveal == null) {
        break missingId;
      }

      id = R.id.code_reveal_bubble_layout;
      FrameLayout codeRevealBubbleLayout = rootView.findViewById(id);
      if (codeRevealBubbleLayout == null) {
        break missingId;
      }

      id = R.id.copy_code_btn;
      AppCompatButton copyCodeBtn = rootView.findViewById(id);
      if (copyCodeBtn == null) {
        break missingId;
      }

      id = R.id.final_live_string;
      AppCompatTextView finalLiveString = rootView.findViewById(id);
      if (finalLiveString == null) {
        break missingId;
      }

      id = R.id.final_string_bubble_background;
      AppCompatImageView finalStringBubbleBackground = rootView.findViewById(id);
      if (finalStringBubbleBackground == null) {
        break missingId;
      }

      // The root is cast rather than looked up, and needs no null check because findViewById has
      // already been called on it.
      ConstraintLayout christmasRevealLayout = (ConstraintLayout) rootView;

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.im_xmas_code_hand;
      AppCompatImageView imXmasCodeHand = rootView.findViewById(id);
      if (imXmasCodeHand == null) {
        break missingId;
      }

      id = R.id.interactive_hint;
      AppCompatTextView interactiveHint = rootView.findViewById(id);
      if (interactiveHint == null) {
        break missingId;
      }

      id = R.id.reveal_constraint_layout;
      ConstraintLayout revealConstraintLayout = rootView.findViewById(id);
      if (revealConstraintLayout == null) {
        break missingId;
      }

      id = R.id.xmas_lottie_animations;
      FrameLayout xmasLottieAnimations = rootView.findViewById(id);
      if (xmasLottieAnimations == null) {
        break missingId;
      }

      // christmasRevealLayout fills both the root parameter and the layout parameter.
      return new ChristmasRevealBinding(christmasRevealLayout,
          christmasLottieAnimationEruption, christmasLottieAnimationShake,
          closeChristmasReveal, codeRevealBubbleLayout, copyCodeBtn, finalLiveString,
          finalStringBubbleBackground, christmasRevealLayout, guideline, imXmasCodeHand,
          interactiveHint, revealConstraintLayout, xmasLottieAnimations);
    }
    // Example: if copy_code_btn is absent, id still equals R.id.copy_code_btn, and the message
    // carries that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
