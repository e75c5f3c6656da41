@file:Suppress("unused")

package kotlinx.android.synthetic.main.fragment_tab_landing_page

import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.lanvetro.coast.R

// The ids of layout fragment_tab_landing_page as extension properties, each a findViewById of the R.id of the same name,
// as the kotlin-android-extensions plugin made them.
val Fragment.tab_layout: TabLayout get() = view!!.findViewById(R.id.tab_layout)
