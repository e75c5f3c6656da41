package app.ui.base

import android.content.Context
import app.error.DisposableManager

abstract class BaseMvpFragment<V : t0.i.a.a.e, P : t0.i.a.a.b_2<V>> : t0.i.a.a.c<V, P>() {
    private var attached: Boolean = false
    private var viewCache: HashMap<Any, Any>? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attached = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // With a context, disposables are also removed; without one, only the view cache is
        // cleared.
        context?.let {
            t0.e.a.c.d(it).c()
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
        // The options menu is refreshed on every resume here, not only on attach.
        activity?.invalidateOptionsMenu()
    }

    fun addDisposable(disposable: c1.d.b0.b_2) {
        DisposableManager.getInstance().add(disposable, javaClass.name)
    }

    /**
     * Same rule as BaseFragment: attached and the view still exists.
     */
    fun isViewReady(): Boolean {
        return attached && view != null
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }
}
