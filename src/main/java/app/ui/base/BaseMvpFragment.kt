/*
 * Mosby MVP fragment base with the same attachment tracking and class-name DisposableManager
 * registration as BaseFragment. When its view is destroyed it also clears Glide's memory cache. It
 * refreshes the options menu on each resume rather than on attach.
 */
package app.ui.base

import android.content.Context
import app.error.DisposableManager

abstract class BaseMvpFragment<V : com.hannesdorfmann.mosby3.mvp.MvpView, P : com.hannesdorfmann.mosby3.mvp.MvpBasePresenter<V>> : com.hannesdorfmann.mosby3.mvp.MvpFragment<V, P>() {
    private var attached: Boolean = false
    private var viewCache: HashMap<Any, Any>? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attached = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Glide.get needs a context. Without one, only the view cache is cleared, and the
        // disposables stay registered in DisposableManager.
        context?.let {
            com.bumptech.glide.Glide.get(it).clearMemory()
            DisposableManager.getInstance().remove(javaClass.name)
            clearViewCache()
            return
        }
        clearViewCache()
    }

    override fun onDetach() {
        super.onDetach()
        attached = false
    }

    override fun onResume() {
        super.onResume()
        // Rebuilding the menu on every resume also covers returning from the back stack, not only
        // the first attach.
        activity?.invalidateOptionsMenu()
    }

    fun addDisposable(disposable: io.reactivex.disposables.Disposable) {
        DisposableManager.getInstance().add(disposable, javaClass.name)
    }

    /**
     * Uses the same readiness rule as BaseFragment: attached and has a view.
     */
    fun isViewReady(): Boolean {
        return attached && view != null
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }
}
