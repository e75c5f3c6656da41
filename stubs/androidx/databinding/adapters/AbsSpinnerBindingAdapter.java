// Stands in for androidx.databinding.adapters.AbsSpinnerBindingAdapter of the databinding-adapters AAR (not on
// Maven Central): android:entries bound to a list.
package androidx.databinding.adapters;

import android.content.Context;
import android.widget.AbsSpinner;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AbsSpinnerBindingAdapter {
    /** Shows entries in the spinner; a later list replaces the items of the same adapter, so the selection stays. */
    public static <T extends CharSequence> void setEntries(AbsSpinner view, List<T> entries) {
        if (entries == null) {
            view.setAdapter(null);
            return;
        }
        SpinnerAdapter oldAdapter = view.getAdapter();
        if (oldAdapter instanceof EntriesAdapter) {
            EntriesAdapter adapter = (EntriesAdapter) oldAdapter;
            adapter.setNotifyOnChange(false);
            adapter.clear();
            adapter.addAll(entries);
            adapter.notifyDataSetChanged();
        } else {
            view.setAdapter(new EntriesAdapter(view.getContext(), new ArrayList<CharSequence>(entries)));
        }
    }

    private static final class EntriesAdapter extends ArrayAdapter<CharSequence> {
        EntriesAdapter(Context context, List<CharSequence> entries) {
            super(context, android.R.layout.simple_spinner_item, entries);
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        }
    }
}
