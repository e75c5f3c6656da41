// Stands in for androidx.databinding.adapters.AdapterViewBindingAdapter of the databinding-adapters AAR (not on
// Maven Central): the selected position and selection listeners of a spinner or list.
package androidx.databinding.adapters;

import android.view.View;
import android.widget.AdapterView;

import androidx.databinding.InverseBindingListener;

public class AdapterViewBindingAdapter {
    public static void setSelectedItemPosition(AdapterView<?> view, int position) {
        if (view.getSelectedItemPosition() != position) {
            view.setSelection(position);
        }
    }

    /** Calls selected or nothingSelected on a selection; attrChanged after either. All null clears the listener. */
    public static void setOnItemSelectedListener(AdapterView<?> view, final OnItemSelected selected,
            final OnNothingSelected nothingSelected, final InverseBindingListener attrChanged) {
        if (selected == null && nothingSelected == null && attrChanged == null) {
            view.setOnItemSelectedListener(null);
            return;
        }
        view.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                if (selected != null) {
                    selected.onItemSelected(parent, itemView, position, id);
                }
                if (attrChanged != null) {
                    attrChanged.onChange();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                if (nothingSelected != null) {
                    nothingSelected.onNothingSelected(parent);
                }
                if (attrChanged != null) {
                    attrChanged.onChange();
                }
            }
        });
    }

    public interface OnItemSelected {
        void onItemSelected(AdapterView<?> parent, View view, int position, long id);
    }

    public interface OnNothingSelected {
        void onNothingSelected(AdapterView<?> parent);
    }
}
