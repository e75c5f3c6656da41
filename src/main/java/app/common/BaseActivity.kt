/*
 * A base activity that tracks whether it is resumed, applies the saved locale on creation once a
 * customer store exists, and collects Rx disposables to dispose on destroy. It also frees Glide's
 * image memory on destroy and when the system reports memory pressure.
 */
package app.common

import android.content.ComponentCallbacks2
import android.os.Bundle
import app.core.AppPrefs
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.yariksoffice.lingver.Lingver
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseActivity : AppCompatActivity(), Alive, ComponentCallbacks2 {

    /**
     * Set true in onResume and false in onPause, so it is true only between those two callbacks.
     */
    var resumed = false
    private val disposables = CompositeDisposable()

    /**
     * Returns false once the activity is finishing or destroyed, so late callbacks can skip UI
     * work.
     */
    override fun isAlive(): Boolean {
        if (!isFinishing && !isDestroyed) {
            return true
        }
        return false
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val customerStore = AppPrefs.fromContext(this).customerStore
        // The saved locale is applied only when a customer store is stored; otherwise the current
        // locale stays.
        if (customerStore != null)
            Lingver.getInstance().setLocale(this, SettingsRepo(this).getLocale())
    }

    protected override fun onDestroy() {
        super.onDestroy()
        // Disposing cancels every subscription added through addDisposable, and a disposed
        // composite disposes anything added to it later.
        disposables.dispose()
        Glide.get(this).clearMemory()
    }

    protected override fun onPause() {
        super.onPause()
        resumed = false
    }

    protected override fun onResume() {
        super.onResume()
        resumed = true
    }

    /*
    * Optimizations!!
    */
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Running levels clear Glide's whole memory cache; UI-hidden, background and any other
        // level pass the level to Glide's trimMemory instead.
        when (level) {
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE,
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW,
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL,
            -> {
                Glide.get(this).clearMemory()
            }
            ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN -> {
                Glide.get(this).trimMemory(level)
            }
            ComponentCallbacks2.TRIM_MEMORY_BACKGROUND,
            ComponentCallbacks2.TRIM_MEMORY_MODERATE,
            ComponentCallbacks2.TRIM_MEMORY_COMPLETE,
            -> {
                // Release any memory that your app doesn't need to run.
                Glide.get(this).trimMemory(level)
            }
            else -> {
                Glide.get(this).trimMemory(level)
                // Release any non-critical data structures.
            }
        }
    }

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }
}
