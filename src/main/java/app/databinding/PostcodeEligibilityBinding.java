/*
 * Builds a typed holder for the postcode eligibility layout by looking up each required view by id
 * and failing fast if any is absent. inflate inflates view_premier_eligibility unattached and
 * passes it to bind. bind checks eight views in a fixed order inside a labelled block and records
 * the id being checked. On the first miss it breaks out and throws an error naming that id. The
 * included progress layout is wrapped in its own ProgressLayoutBinding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.lanvetro.coast.R;
import com.google.android.material.textfield.TextInputEditText;

public final class PostcodeEligibilityBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ContentAssetView contentAssetInfo;

  @NonNull
  public final RecyclerView deliveryRecycler;

  @NonNull
  public final AppCompatTextView eligibilityResultTitle;

  @NonNull
  public final TextInputEditText postcodeInput;

  @NonNull
  public final LanvetroButton postcodeLookupButton;

  @NonNull
  public final ContentAssetView noPostcodeLookupAsset;

  @NonNull
  public final LinearLayout postcodeLookupLayout;

  /**
   * Binding of the included progress layout, not a view; its views are reached through this
   * object.
   */
  @NonNull
  public final ProgressLayoutBinding progressLayout;

  public PostcodeEligibilityBinding(@NonNull FrameLayout rootView,
      @NonNull ContentAssetView contentAssetInfo, @NonNull RecyclerView deliveryRecycler,
      @NonNull AppCompatTextView eligibilityResultTitle, @NonNull TextInputEditText postcodeInput,
      @NonNull LanvetroButton postcodeLookupButton, @NonNull ContentAssetView noPostcodeLookupAsset,
      @NonNull LinearLayout postcodeLookupLayout, @NonNull ProgressLayoutBinding progressLayout) {
    this.rootView = rootView;
    this.contentAssetInfo = contentAssetInfo;
    this.deliveryRecycler = deliveryRecycler;
    this.eligibilityResultTitle = eligibilityResultTitle;
    this.postcodeInput = postcodeInput;
    this.postcodeLookupButton = postcodeLookupButton;
    this.noPostcodeLookupAsset = noPostcodeLookupAsset;
    this.postcodeLookupLayout = postcodeLookupLayout;
    this.progressLayout = progressLayout;
  }

  @NonNull
  public static PostcodeEligibilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent supplies layout parameters without the view being added
    // twice; addView then attaches it. A null parent with attachToParent true throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.view_premier_eligibility, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostcodeEligibilityBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. When a check breaks out, it still names the missing
    // view for the message below.
    int id;
    missingId: {
      id = R.id.contentAssetViewInfo;
      ContentAssetView contentAssetInfo = rootView.findViewById(id);
      if (contentAssetInfo == null) {
        break missingId;
      }

      id = R.id.deliveryRecyclerView;
      RecyclerView deliveryRecycler = rootView.findViewById(id);
      if (deliveryRecycler == null) {
        break missingId;
      }

      id = R.id.eligibilityResultTitle;
      AppCompatTextView eligibilityResultTitle = rootView.findViewById(id);
      if (eligibilityResultTitle == null) {
        break missingId;
      }

      id = R.id.postcode_input_edit;
      TextInputEditText postcodeInput = rootView.findViewById(id);
      if (postcodeInput == null) {
        break missingId;
      }

      id = R.id.postcode_lookup_button;
      LanvetroButton postcodeLookupButton = rootView.findViewById(id);
      if (postcodeLookupButton == null) {
        break missingId;
      }

      id = R.id.premier_no_post_code_lookup_asset;
      ContentAssetView noPostcodeLookupAsset = rootView.findViewById(id);
      if (noPostcodeLookupAsset == null) {
        break missingId;
      }

      id = R.id.premier_post_code_lookup_layout;
      LinearLayout postcodeLookupLayout = rootView.findViewById(id);
      if (postcodeLookupLayout == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      View progressLayout = rootView.findViewById(id);
      if (progressLayout == null) {
        break missingId;
      }
      // Bound only after its view is found, so a missing progress layout is reported by id rather
      // than failing inside ProgressLayoutBinding.bind.
      ProgressLayoutBinding binding_progressLayout = ProgressLayoutBinding.bind(progressLayout);

      // The root itself must be a FrameLayout. Any other root type fails this cast with
      // ClassCastException, even when every child is present.
      return new PostcodeEligibilityBinding((FrameLayout) rootView, contentAssetInfo,
          deliveryRecycler, eligibilityResultTitle, postcodeInput, postcodeLookupButton,
          noPostcodeLookupAsset, postcodeLookupLayout, binding_progressLayout);
    }
    // Reached only by a break. For example, if the recycler is missing, id is
    // R.id.deliveryRecyclerView, and getResourceName gives a package:id/deliveryRecyclerView style
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
