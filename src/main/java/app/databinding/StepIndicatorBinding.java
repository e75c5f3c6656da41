/*
 * Binds a step indicator layout by id lookup, without data binding. bind() finds the breadcrumb
 * text, number container, step text and tick under a RelativeLayout root and returns them in one
 * holder, or throws if any of them is absent.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.lanvetro.coast.R;

public final class StepIndicatorBinding {

    /**
     * The root of this view.
     */
    public final RelativeLayout rootView;
    public final AppCompatTextView breadcrumbText;

    public final RelativeLayout numberContainer;

    public final AppCompatTextView step;

    public final AppCompatImageView tick;

    public StepIndicatorBinding(RelativeLayout rootView, AppCompatTextView breadcrumbText,
                                RelativeLayout numberContainer, AppCompatTextView step, AppCompatImageView tick) {
        this.rootView = rootView;
        this.breadcrumbText = breadcrumbText;
        this.numberContainer = numberContainer;
        this.step = step;
        this.tick = tick;
    }

    public static StepIndicatorBinding bind(View view) {

        // Holds the id being looked up, so when a lookup fails and the labeled block is left
        // early, this id names the missing view.
        int id;
        missingId: {
            id = R.id.breadcrumb_text;
            AppCompatTextView breadcrumbText = (AppCompatTextView) view.findViewById(id);
            if (breadcrumbText == null) {
                break missingId;
            }

            id = R.id.number_container;
            RelativeLayout numberContainer = (RelativeLayout) view.findViewById(id);
            if (numberContainer == null) {
                break missingId;
            }

            id = R.id.step;
            AppCompatTextView step = (AppCompatTextView) view.findViewById(id);
            if (step == null) {
                break missingId;
            }

            id = R.id.tick;
            AppCompatImageView tick = (AppCompatImageView) view.findViewById(id);
            if (tick == null) {
                break missingId;
            }

            // Reached only when all four views were found. The cast requires the passed view
            // itself to be a RelativeLayout.
            return new StepIndicatorBinding((RelativeLayout) view, breadcrumbText, numberContainer, step, tick);
        }
        String missingId = view.getResources().getResourceName(id);
        // For example, if number_container is absent, id still holds R.id.number_container, and
        // the message ends with its full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
