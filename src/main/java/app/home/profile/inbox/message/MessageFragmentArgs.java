/*
 * Reads an optional message string argument from a Bundle into a string-keyed map and exposes it
 * through getMessage, with equality and hashing based on it.
 */
package app.home.profile.inbox.message;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class MessageFragmentArgs implements NavArgs {
    public final HashMap arguments;

    /**
     * The public constructor leaves the map empty, so such an instance equals no fromBundle
     * result, even one whose message is null.
     */
    public MessageFragmentArgs() {
        this.arguments = new HashMap();
    }

    /**
     * A missing message does not throw: the key is stored with null, so every instance from
     * fromBundle has the key present.
     */
    public static MessageFragmentArgs fromBundle(Bundle bundle) {
        MessageFragmentArgs _args = new MessageFragmentArgs();
        bundle.setClassLoader(MessageFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("message")) {
            String message = bundle.getString("message");
            _args.arguments.put("message", message);
        } else {
            _args.arguments.put("message", null);
        }
        return _args;
    }

    public String getMessage() {
        return (String) this.arguments.get("message");
    }

    public boolean equals(Object object) {
        boolean z = true;
        if (this == object) {
            return true;
        }
        boolean z2 = false;
        if (object == null || MessageFragmentArgs.class != object.getClass()) {
            return false;
        }
        MessageFragmentArgs that = (MessageFragmentArgs) object;
        if (this.arguments.containsKey("message") != that.arguments.containsKey("message")) {
            return false;
        }
        if (getMessage() != null) {
            if (!getMessage().equals(that.getMessage())) {
                z = false;
            }
        } else if (that.getMessage() != null) {
            z = false;
        }
        if (z) {
            z2 = true;
        }
        return z2;
    }

    public int hashCode() {
        int result;
        if (getMessage() != null) {
            result = getMessage().hashCode();
        } else {
            result = 0;
        }
        // Example: a null message gives 31 + 0 = 31.
        return 31 + result;
    }

    public String toString() {
        return "MessageFragmentArgs{message=" + getMessage() + "}";
    }
}
