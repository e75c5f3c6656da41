/*
 * Finds the Activity behind a Context or View by unwrapping ContextWrapper layers, and reports
 * whether the app's chosen locale is non-English. Both getters call findActivity and turn a null
 * result into a NullPointerException, so they suit only contexts known to sit on an Activity.
 */
package app.common

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import com.lanvetro.app.home.profile.appsettings.SettingsRepo

class ActivityUtils {

    companion object {

        fun getActivity(context: Context): Activity {
            return if (context is Activity)
                context
            else findActivity(context)!!
        }

        fun getActivityFromView(view: View): Activity {
            val context = view.context
            return if (context is Activity)
                context
            else findActivity(context)!!
        }

        fun findActivity(context: Context): Activity? {
            if (context is Activity)
                return context
            if (context is ContextWrapper)
                // Recurses through baseContext until an Activity is found or a context that is not
                // a wrapper ends the chain.
                return findActivity(context.baseContext)
            return null
        }

        fun isNotEnglish(context: Context): Boolean {
            // Only the language code is compared, so en-GB and en-US both count as English.
            return SettingsRepo(context).getLocale().language != "en"
        }
    }
}
