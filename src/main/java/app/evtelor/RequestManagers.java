/*
 * Static entry points that fetch the Glide request manager for an activity, context, view or
 * fragment and cast it to AppRequestManager; the cast throws ClassCastException unless Glide is
 * set up to create AppRequestManager instances.
 */
package app.evtelor;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

public final class RequestManagers {
    public static AppRequestManager with(Activity activity) {
        return (AppRequestManager) com.bumptech.glide.Glide.with(activity);
    }

    public static AppRequestManager with(Context context) {
        return (AppRequestManager) com.bumptech.glide.Glide.with(context);
    }

    public static AppRequestManager with(View view) {
        return (AppRequestManager) com.bumptech.glide.Glide.with(view);
    }

    public static AppRequestManager with(Fragment fragment) {
        return (AppRequestManager) com.bumptech.glide.Glide.with(fragment);
    }
}
