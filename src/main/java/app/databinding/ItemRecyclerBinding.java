/*
 * View-binding holder for a layout whose root is a ConstraintLayout containing one RecyclerView.
 * bind looks the recycler up by id and, if it is absent, throws a NullPointerException naming the
 * id. inflate inflates the layout detached, adds it to the parent if asked, then binds it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.coast.R;

public final class ItemRecyclerBinding {
    @NonNull
    public final RecyclerView itemRecycler;

    @NonNull
    public final ConstraintLayout root;

    public ItemRecyclerBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView itemRecycler) {
        this.root = rootView;
        this.itemRecycler = itemRecycler;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemRecyclerBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported
        int id;
        missingId: {
            id = R.id.item_recycler;
            RecyclerView itemRecycler = rootView.findViewById(id);
            if (itemRecycler == null) {
                break missingId;
            }

            // Throws ClassCastException if rootView is not a ConstraintLayout.
            return new ItemRecyclerBinding((ConstraintLayout) rootView, itemRecycler);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ItemRecyclerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the layout root itself rather than the
        // parent, which is what bind needs. If attachToParent is true and parent is null, addView
        // throws.
        View root = inflater.inflate(R.layout.item_recycler, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
