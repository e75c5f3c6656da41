/*
 * Holds the six views of an expandable help section and builds them from a tree that is already
 * inflated. bind looks up each required child by id, in a fixed order, inside a labelled block.
 * The first missing view breaks out of the block. Because id is assigned before each lookup, the
 * thrown exception names exactly that resource. Only when all five children exist does bind cast
 * the root to LinearLayout and construct the binding.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.lanvetro.coast.R;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Every field is final and set once by the constructor, so a binding stays tied to the view tree
 * it was built from.
 */
public final class ExpandableHelpBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final AppCompatImageView expand;
    @NonNull
    public final ExpandableLayout helpContainer;
    @NonNull
    public final ContentAssetView helpContentAsset;
    @NonNull
    public final AppCompatImageView helpIcon;
    @NonNull
    public final AppCompatTextView helpTitle;

    public ExpandableHelpBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView expand, @NonNull ExpandableLayout helpContainer, @NonNull ContentAssetView helpContentAsset, @NonNull AppCompatImageView helpIcon, @NonNull AppCompatTextView helpTitle) {
          this.rootView = rootView;
          this.expand = expand;
          this.helpContainer = helpContainer;
          this.helpContentAsset = helpContentAsset;
          this.helpIcon = helpIcon;
          this.helpTitle = helpTitle;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }


    @NonNull
    public static ExpandableHelpBinding bind(@NonNull View rootView) {
          int id;
          // Breaking out of this block skips the return and falls through to the error path with
          // id still holding the lookup that failed.
          missingId: {
                id = R.id.expand;
                AppCompatImageView expand = rootView.findViewById(id);
                if (expand == null) {
                      break missingId;
                }

                id = R.id.expandable_help_container;
                ExpandableLayout helpContainer = rootView.findViewById(id);
                if (helpContainer == null) {
                      break missingId;
                }

                id = R.id.expandable_help_content_asset;
                ContentAssetView helpContentAsset = rootView.findViewById(id);
                if (helpContentAsset == null) {
                      break missingId;
                }

                id = R.id.help_icon;
                AppCompatImageView helpIcon = rootView.findViewById(id);
                if (helpIcon == null) {
                      break missingId;
                }

                id = R.id.help_title;
                AppCompatTextView helpTitle = rootView.findViewById(id);
                if (helpTitle == null) {
                      break missingId;
                }

                // The cast throws ClassCastException if the given root is not a LinearLayout. The
                // child lookups above do not check the root's type.
                return new ExpandableHelpBinding((LinearLayout) rootView, expand, helpContainer,
                    helpContentAsset, helpIcon, helpTitle);
          }
          // getResourceName yields the full package:type/entry name. For a missing title, for
          // example, the message ends with the help_title entry.
          String missingId = rootView.getResources().getResourceName(id);
          throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
