/*
 * Fragment base that tracks whether it is attached and registers its disposables in
 * DisposableManager under its class name. When its view is destroyed it removes them, hides the
 * keyboard and clears a view cache. isViewReady is true only while the fragment is attached and
 * has a view.
 */
package app.ui.base

import android.content.Context
import androidx.fragment.app.Fragment
import app.common.ViewHelpers
import app.error.DisposableManager

open class BaseFragment : Fragment(), Visibility {
    private var attached: Boolean = false
    private var viewCache: HashMap<Any, Any>? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attached = true
        // Asks the activity to rebuild its options menu as soon as this fragment joins it.
        activity?.invalidateOptionsMenu()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the same class-name key that addDisposable registers under.
        DisposableManager.getInstance().remove(javaClass.name)
        ViewHelpers.hideActivityKeyboard(activity)
        clearViewCache()
    }

    override fun onDetach() {
        super.onDetach()
        attached = false
    }

    fun addDisposable(disposable: io.reactivex.disposables.Disposable) {
        DisposableManager.getInstance().add(disposable, javaClass.name)
    }

    override fun isViewReady(): Boolean {
        return attached && view != null
    }

    /**
     * Open so subclasses can clear their own cached views too.
     */
    open fun clearViewCache() {
        viewCache?.clear()
    }
}
