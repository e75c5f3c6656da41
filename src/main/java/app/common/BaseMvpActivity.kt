/*
 * Gives MVP activities the same locale setup and Glide memory clearing as the plain base activity.
 * It holds one pending callback for other code to read, and on destroy it releases disposables
 * registered under this activity's class name.
 */
package app.common

import android.os.Bundle
import app.core.AppPrefs
import app.error.DisposableManager
import app.startup.CallbackHolder
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.yariksoffice.lingver.Lingver
import com.bumptech.glide.Glide
import com.hannesdorfmann.mosby3.mvp.MvpActivity
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

abstract class BaseMvpActivity<V : MvpView, P : MvpPresenter<V>> : MvpActivity<V, P>(), Alive, CallbackHolder {

    private var destroyCallback: (() -> Unit)? = null

    /**
     * Only one callback is held: a new one replaces the previous one, and null clears it.
     */
    override fun setPendingCallback(callback: (() -> Unit)?) {
        destroyCallback = callback
    }

    override fun getPendingCallback(): (() -> Unit)? {
        return destroyCallback
    }

    override fun isAlive(): Boolean {
        return if (isFinishing || isDestroyed) {
            false
        } else true
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val customerStore = AppPrefs.fromContext(this).customerStore
        if (customerStore != null)
            Lingver.getInstance().setLocale(this, SettingsRepo(this).getLocale())
    }

    override fun onDestroy() {
        super.onDestroy()
        // The key is the runtime class name, so every instance of one activity class shares it.
        DisposableManager.getInstance().remove(this::class.java.name)
        Glide.get(this).clearMemory()
    }
}
