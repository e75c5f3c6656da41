/*
 * Builds the navigation action to the message destination. It carries an optional message string
 * in a map, which is copied into a Bundle when the arguments are read. Instances compare and hash
 * by that argument and the action id.
 */
package app.home.profile.inbox;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.lanvetro.coast.R;

import java.util.HashMap;

public class InboxFragmentDirections {
    public static NavigateToMessageAction toMessage() {
        return new NavigateToMessageAction();
    }

    public static class NavigateToMessageAction implements NavDirections {
        public final HashMap arguments;

        public NavigateToMessageAction() {
            this.arguments = new HashMap();
        }

        @Override
        public int getActionId() {
            return R.id.navigate_to_message;
        }

        @Override
        public Bundle getArguments() {
            // The message key is always written, as null when setMessage was never called, so the
            // receiving side always finds the key present.
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("message")) {
                bundle.putString("message", (String) this.arguments.get("message"));
            } else {
                bundle.putString("message", null);
            }
            return bundle;
        }

        /**
         * Returns this so the call can be chained onto toMessage(); a null message is accepted and
         * stored as a present key.
         */
        public NavigateToMessageAction setMessage(String message) {
            this.arguments.put("message", message);
            return this;
        }

        public String getMessage() {
            return (String) this.arguments.get("message");
        }

        public boolean equals(Object object) {
            boolean z = false;
            if (this == object) {
                return true;
            }
            if (object == null || NavigateToMessageAction.class != object.getClass()) {
                return false;
            }
            NavigateToMessageAction that = (NavigateToMessageAction) object;
            // Presence of the key counts on its own: a fresh action and one given setMessage(null)
            // both report null but are unequal.
            if (this.arguments.containsKey("message") != that.arguments.containsKey("message")) {
                return false;
            }
            if (getMessage() != null) {
                if (getMessage().equals(that.getMessage())) {
                    z = true;
                }
            } else if (that.getMessage() == null) {
                z = true;
            }
            if (!z || getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            int result;
            if (getMessage() != null) {
                result = getMessage().hashCode();
            } else {
                result = 0;
            }
            // Example: with no message, result is 0, giving (0 + 31) * 31 + actionId, that is 961
            // plus the id.
            return ((result + 31) * 31) + getActionId();
        }

        public String toString() {
            return "NavigateToMessage(actionId=" + getActionId() + "){message=" + getMessage() + "}";
        }
    }
}
