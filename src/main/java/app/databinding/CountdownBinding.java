/*
 * Binds a countdown layout's eight text views, a time and a subtitle for each of days, hours,
 * minutes and seconds, to final fields. bind looks each up by id in a fixed order, leaves a
 * labelled block at the first null, and reports that id in a NullPointerException; only a full
 * lookup builds the binding. There is no inflate method, so callers must pass an already inflated
 * root.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanvetro.coast.R;

public final class CountdownBinding {
  public final ConstraintLayout rootView;

  public final AppCompatTextView daysSubtitle;

  public final AppCompatTextView daysTime;

  public final AppCompatTextView hoursSubtitle;

  public final AppCompatTextView hoursTime;

  public final AppCompatTextView minsSubtitle;

  public final AppCompatTextView minsTime;

  public final AppCompatTextView secsSubtitle;

  public final AppCompatTextView secsTime;

  /**
   * Callers that skip bind must make sure every view is non-null themselves; bind checks each one.
   */
  public CountdownBinding(ConstraintLayout rootView,
      AppCompatTextView daysSubtitle, AppCompatTextView daysTime,
      AppCompatTextView hoursSubtitle, AppCompatTextView hoursTime,
      AppCompatTextView minsSubtitle, AppCompatTextView minsTime,
      AppCompatTextView secsSubtitle, AppCompatTextView secsTime) {
    this.rootView = rootView;
    this.daysSubtitle = daysSubtitle;
    this.daysTime = daysTime;
    this.hoursSubtitle = hoursSubtitle;
    this.hoursTime = hoursTime;
    this.minsSubtitle = minsSubtitle;
    this.minsTime = minsTime;
    this.secsSubtitle = secsSubtitle;
    this.secsTime = secsTime;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a ConstraintLayout, as the cast at the return requires.
   */
  public static CountdownBinding bind(View rootView) {
    // id holds the last looked-up view id so a missing one can be reported
    int id;
    // Leaving the block skips the return, so control reaches error reporting with id set to the
    // lookup that failed.
    missingId: {
      id = R.id.days_subtitle;
      AppCompatTextView daysSubtitle = rootView.findViewById(id);
      if (daysSubtitle == null) {
        break missingId;
      }

      id = R.id.days_time;
      AppCompatTextView daysTime = rootView.findViewById(id);
      if (daysTime == null) {
        break missingId;
      }

      id = R.id.hours_subtitle;
      AppCompatTextView hoursSubtitle = rootView.findViewById(id);
      if (hoursSubtitle == null) {
        break missingId;
      }

      id = R.id.hours_time;
      AppCompatTextView hoursTime = rootView.findViewById(id);
      if (hoursTime == null) {
        break missingId;
      }

      id = R.id.mins_subtitle;
      AppCompatTextView minsSubtitle = rootView.findViewById(id);
      if (minsSubtitle == null) {
        break missingId;
      }

      id = R.id.mins_time;
      AppCompatTextView minsTime = rootView.findViewById(id);
      if (minsTime == null) {
        break missingId;
      }

      id = R.id.secs_subtitle;
      AppCompatTextView secsSubtitle = rootView.findViewById(id);
      if (secsSubtitle == null) {
        break missingId;
      }

      id = R.id.secs_time;
      AppCompatTextView secsTime = rootView.findViewById(id);
      if (secsTime == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is another kind of view.
      return new CountdownBinding((ConstraintLayout) rootView, daysSubtitle, daysTime, hoursSubtitle,
          hoursTime, minsSubtitle, minsTime, secsSubtitle, secsTime);
    }
    // Example: if the days and hours views exist but mins_subtitle does not, id is
    // R.id.mins_subtitle and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
