package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.coast.R;

public final class TermsPrivacyButtonsBinding {

    public final RelativeLayout root;

    public final AppCompatTextView copyright;
    public final TextView legalText;
    public final LanvetroButton privacyButton;
    public final LanvetroButton termsButton;

    public TermsPrivacyButtonsBinding(RelativeLayout root, AppCompatTextView copyright,
        TextView legalText, LanvetroButton privacyButton,
        LanvetroButton termsButton) {
        this.root = root;
        this.copyright = copyright;
        this.legalText = legalText;
        this.privacyButton = privacyButton;
        this.termsButton = termsButton;
    }

    public static TermsPrivacyButtonsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with false and then calling addView means the returned root is always the
        // inflated layout, never the parent. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.global_profile_terms_privacy_buttons, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TermsPrivacyButtonsBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.copyright;
            AppCompatTextView copyright = rootView.findViewById(id);
            if (copyright == null) {
                break missingId;
            }
            id = R.id.legal_text;
            TextView legalText = rootView.findViewById(id);
            if (legalText == null) {
                break missingId;
            }
            id = R.id.privacy_button;
            LanvetroButton privacyButton = rootView.findViewById(id);
            if (privacyButton == null) {
                break missingId;
            }
            id = R.id.terms_button;
            LanvetroButton termsButton = rootView.findViewById(id);
            if (termsButton == null) {
                break missingId;
            }

            // The root view must be a RelativeLayout, or the cast throws ClassCastException.
            return new TermsPrivacyButtonsBinding((RelativeLayout) rootView, copyright, legalText, privacyButton,
                    termsButton);
        }
        // getResourceName gives the full resource name of the missing id for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
