/*
 * Wraps one inflated address-book row so its callers reach the radio button, preview label,
 * default check box and the edit and delete buttons as fields. inflate inflates the row without
 * attaching it, attaches it by hand when asked, then hands the root to bind. bind casts the root
 * to LinearLayout, and the private constructor looks up each child once.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.coast.R;

/**
 * View binding of row_address_book (an address-book row): the views AddressBookAdapter reads.
 */
public final class RowAddressBookBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final MaterialRadioButton addressSelected;
    @NonNull
    public final AppCompatTextView addressPreviewLabel;
    @NonNull
    public final MaterialCheckBox defaultAddressCheckBox;
    @NonNull
    public final LanvetroButton addressEditButton;
    @NonNull
    public final LanvetroButton addressDeleteButton;

    /**
     * Each child is found by id once, here, so code that binds rows reads fields instead of
     * searching the view tree again.
     */
    private RowAddressBookBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.addressSelected = rootView.findViewById(R.id.address_selected);
        this.addressPreviewLabel = rootView.findViewById(R.id.address_preview_label);
        this.defaultAddressCheckBox = rootView.findViewById(R.id.default_address_check_box);
        this.addressEditButton = rootView.findViewById(R.id.address_edit_button);
        this.addressDeleteButton = rootView.findViewById(R.id.address_delete_button);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowAddressBookBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false still lets parent supply layout params, and the root, not
        // parent, is what gets bound. parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.row_address_book, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowAddressBookBinding bind(@NonNull View rootView) {
        // A root that is not a LinearLayout throws ClassCastException here.
        return new RowAddressBookBinding((LinearLayout) rootView);
    }
}
