// Stand-in for androidx.navigation:navigation-fragment-ktx 2.3.5 (not served on Maven Central):
// the Fragment extensions and FragmentNavigatorExtras the app calls, on top of the served navigation-fragment
// and navigation-common-ktx.
package androidx.navigation.fragment

import androidx.fragment.app.Fragment
import androidx.navigation.NavArgs
import androidx.navigation.NavArgsLazy
import androidx.navigation.NavController

fun Fragment.findNavController(): NavController = NavHostFragment.findNavController(this)

inline fun <reified Args : NavArgs> Fragment.navArgs(): NavArgsLazy<Args> = NavArgsLazy(Args::class) {
    arguments ?: throw IllegalStateException("Fragment $this has null arguments")
}

@Suppress("FunctionName")
fun FragmentNavigatorExtras(vararg sharedElements: Pair<android.view.View, String>): FragmentNavigator.Extras =
    FragmentNavigator.Extras.Builder().apply {
        sharedElements.forEach { (view, name) -> addSharedElement(view, name) }
    }.build()
