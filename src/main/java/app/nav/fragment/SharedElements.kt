/*
 * Builds FragmentNavigator.Extras from any number of view and transition-name pairs, adding each
 * pair as a shared element in argument order.
 */
package app.nav.fragment

import android.view.View
import androidx.navigation.fragment.FragmentNavigator

fun sharedElementExtras(
    vararg sharedElements: Pair<View, String>
): FragmentNavigator.Extras =
    FragmentNavigator.Extras.Builder().apply {
        sharedElements.forEach { (view, name) ->
            addSharedElement(view, name)
        }
    }.build()
