/*
 * Opens an SBConnect flow for an in-app link. It passes the route after ://student_beans/ and the
 * current store code to SBConnect().launch, together with a callback that sends log messages to
 * CrashReporter. The companion's matchesStudentBeansUrl tells whether a link contains
 * student_beans and returns null for a null url.
 */
package app.common

import android.content.Context
import app.sbconnect.SbConnectCallback
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.studentbeans.sbconnect.SBConnect
import app.logging.CrashReporter

class StudentBeansNavigator() {

    fun openStudentBeans(navigation: String, context: Context) {
        // If the marker is missing, substringAfter returns the whole navigation string.
        val route = navigation.substringAfter("://student_beans/")

        val storeCode = SettingsRepo(context).store.storeCode
        SBConnect().launch(
            context,
            route,
            storeCode,
            createCallback()
        )
    }

    fun createCallback(): StudentBeansCallback {
        return StudentBeansCallback()
    }

    class StudentBeansCallback: SbConnectCallback {
        override fun onComplete() {

        }

        override fun onError(msg: String?) {

        }

        override fun onLog(msg: String?) {
            msg?.let {
                CrashReporter.logMessage(msg)
            }
        }
    }

    companion object UrlMatcher {
        fun matchesStudentBeansUrl(url: String?): Boolean? {
            return url?.contains("student_beans")
        }
    }

}
