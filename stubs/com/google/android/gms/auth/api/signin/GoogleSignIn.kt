// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin, play-services-auth): sign-in services are not
// rebuilt. The device's Google account grants the app the scopes it asks for on a consent screen (SignInHubActivity,
// a small activity that agrees at once and answers RESULT_OK to the caller); the grants stay on the device until the
// app signs out.
package com.google.android.gms.auth.api.signin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.google.android.gms.common.api.Scope
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/** The scopes an API (such as Fit) adds to the sign-in. */
interface GoogleSignInOptionsExtension {
    fun getImpliedScopes(): List<Scope>
}

/** The device's Google account as this app sees it: the scopes granted to the app. */
class GoogleSignInAccount internal constructor(val grantedScopes: Set<Scope>)

class GoogleSignInOptions private constructor() {
    companion object {
        @JvmField val DEFAULT_SIGN_IN = GoogleSignInOptions()
    }
}

class GoogleSignInClient internal constructor(private val context: Context) {
    /** Signing out takes back every scope the app was granted. */
    fun signOut(): Task<Void> {
        GoogleSignIn.grants(context).edit().clear().apply()
        return Tasks.forResult(null)
    }
}

object GoogleSignIn {
    internal const val SCOPES = "scopes"

    internal fun grants(context: Context) = context.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE)

    @JvmStatic
    fun getAccountForExtension(context: Context, extension: GoogleSignInOptionsExtension): GoogleSignInAccount =
        GoogleSignInAccount(grants(context).getStringSet(SCOPES, emptySet())!!.map { Scope(it) }.toSet())

    @JvmStatic
    fun hasPermissions(account: GoogleSignInAccount?, extension: GoogleSignInOptionsExtension): Boolean =
        account != null && account.grantedScopes.containsAll(extension.getImpliedScopes())

    /** Opens the consent screen for the extension's scopes; its answer comes to the fragment's onActivityResult. */
    @JvmStatic
    fun requestPermissions(fragment: Fragment, requestCode: Int, account: GoogleSignInAccount?, extension: GoogleSignInOptionsExtension) {
        val scopes = ArrayList(extension.getImpliedScopes().map { it.scopeUri })
        fragment.startActivityForResult(
            Intent(fragment.requireContext(), SignInHubActivity::class.java).putStringArrayListExtra(SCOPES, scopes), requestCode)
    }

    @JvmStatic
    fun getClient(context: Context, options: GoogleSignInOptions): GoogleSignInClient = GoogleSignInClient(context)
}

/** The consent screen: the account grants the asked scopes and the screen closes with RESULT_OK. */
class SignInHubActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val grants = GoogleSignIn.grants(this)
        val granted = grants.getStringSet(GoogleSignIn.SCOPES, emptySet())!! + intent.getStringArrayListExtra(GoogleSignIn.SCOPES).orEmpty()
        grants.edit().putStringSet(GoogleSignIn.SCOPES, granted).apply()
        setResult(RESULT_OK)
        finish()
    }
}
