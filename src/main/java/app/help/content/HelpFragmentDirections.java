/*
 * Supplies a navigation action with no arguments, identified only by the feedback action id; each
 * call returns a new instance.
 */
package app.help.content;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.lanvetro.coast.R;

public class HelpFragmentDirections {
    public static NavDirections toFeedback() {
        return new ActionOnlyNavDirections(R.id.navigate_to_feedback);
    }
}
