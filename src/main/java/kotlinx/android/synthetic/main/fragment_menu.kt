@file:Suppress("unused")

package kotlinx.android.synthetic.main.fragment_menu

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.lanvetro.coast.R

// The ids of layout fragment_menu as extension properties, each a findViewById of the R.id of the same name,
// as the kotlin-android-extensions plugin made them.
val Fragment.menu_recycler: RecyclerView get() = view!!.findViewById(R.id.menu_recycler)
val Fragment.tab_layout: TabLayout get() = view!!.findViewById(R.id.tab_layout)
