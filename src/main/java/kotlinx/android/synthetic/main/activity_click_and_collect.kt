/*
 * Gives each view of the click-and-collect screen as an extension property on Activity, named
 * after its id in layout activity_click_and_collect. Every read runs a new findViewById against
 * the activity's current content view and keeps nothing, so the properties only resolve after
 * setContentView with this layout, and a loop should hold the result in a local. The map is the
 * one exception: it is a Fragment found through the support fragment manager, which is why its
 * receiver is FragmentActivity.
 */
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_click_and_collect

import android.app.Activity
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.lanvetro.coast.R

// The ids of layout activity_click_and_collect as extension properties, each a findViewById of the R.id of the same name,
// as the kotlin-android-extensions plugin made them.
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.click_collect_tabs: TabLayout get() = findViewById(R.id.click_collect_tabs)
/**
 * Each declared type must match the view's class in the layout, because the generic findViewById
 * does no check of its own and a mismatch throws a ClassCastException when the property is read.
 */
val Activity.selected_info_view: LinearLayout get() = findViewById(R.id.selected_info_view)
val Activity.selected_details_view: LinearLayout get() = findViewById(R.id.selected_details_view)
val Activity.continue_view: LinearLayout get() = findViewById(R.id.continue_view)
val Activity.selected_store_name: AppCompatTextView get() = findViewById(R.id.selected_store_name)
val Activity.selected_store_address: AppCompatTextView get() = findViewById(R.id.selected_store_address)
val Activity.selected_distance: AppCompatTextView get() = findViewById(R.id.selected_distance)
val Activity.map_alert_text: AppCompatTextView get() = findViewById(R.id.map_alert_text)
val Activity.locations_information: AppCompatTextView get() = findViewById(R.id.locations_information)
val Activity.collection_details_buttton: MaterialButton get() = findViewById(R.id.collection_details_buttton)
val Activity.click_collect_select_continue_button: MaterialButton get() = findViewById(R.id.click_collect_select_continue_button)
val Activity.lookup_edit_text: AppCompatEditText get() = findViewById(R.id.lookup_edit_text)
val Activity.go_to_button: AppCompatImageButton get() = findViewById(R.id.go_to_button)
val Activity.click_collect_list_recycler: RecyclerView get() = findViewById(R.id.click_collect_list_recycler)
val Activity.click_collect_loading: ProgressBar get() = findViewById(R.id.click_collect_loading)
/**
 * The !! makes a missing map fragment, such as one not yet added or a different layout in place,
 * throw a NullPointerException at this read instead of handing back null.
 */
val FragmentActivity.click_collect_map: Fragment get() = supportFragmentManager.findFragmentById(R.id.click_collect_map)!!
