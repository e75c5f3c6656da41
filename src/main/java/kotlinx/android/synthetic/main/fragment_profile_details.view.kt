@file:Suppress("unused")

package kotlinx.android.synthetic.main.fragment_profile_details.view

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import com.google.android.material.appbar.AppBarLayout
import com.lanvetro.coast.R

// The ids of layout fragment_profile_details as extension properties, each a findViewById of the R.id of the same name,
// as the kotlin-android-extensions plugin made them.
val View.scroll_view: NestedScrollView get() = findViewById(R.id.scroll_view)
val View.app_bar: AppBarLayout get() = findViewById(R.id.app_bar)
val View.footer: FrameLayout get() = findViewById(R.id.footer)
val View.toolbar: Toolbar get() = findViewById(R.id.toolbar)
