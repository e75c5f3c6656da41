/*
 * A header view that shows the selected store's icon and name and opens a dropdown for picking
 * another store. It takes its StartupViewModel from the hosting activity's ViewModelProvider, so
 * it shares that instance with anything else scoped to the same activity, and it rebinds whenever
 * selectedStore emits. Tapping the container builds a fresh SelectStorePopupWindow whose rows call
 * changeStore and then close the popup. The observer is added in init and again on attach, and
 * removed on detach, so a view that is off the window stops rebinding.
 */
package com.lanvetro.app.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.core.RepositoryModule
import app.databinding.StoreLocalePopupBinding
import app.viewmodel.factory.StartupViewModelFactory
import com.lanvetro.app.home.profile.appsettings.Store
import com.lanvetro.app.startup.StartupViewModel
import com.lanvetro.coast.R
import org.jetbrains.anko.sdk27.coroutines.onClick

class ChangeStoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    style: Int = 0
) : LinearLayout(context, attrs, style) {

    val viewModel: StartupViewModel
    val binding: StoreLocalePopupBinding

    /**
     * Kept as one instance so that removeObserver in onDetachedFromWindow finds the same observer
     * that init and onAttachedToWindow registered.
     */
    private val storeObserver = Observer<Store> { store ->
        bindStore(store)
    }

    private fun bindStore(store: Store) {
        binding.apply {
            setIcon(viewModel.getStoreDrawable(store))
            setTitle(viewModel.getStoreName(store))
            // invalidateAll makes the binding re-evaluate its expressions, so the new icon and
            // title are applied.
            invalidateAll()
        }
    }

    inner class SelectStorePopupWindow(ctx: Context) : PopupWindow(ctx) {

        lateinit var stores: List<Store>

        init {
            this.apply {
                this.isFocusable = true
                this.setBackgroundDrawable(ContextCompat.getDrawable(ctx, R.color.changeStorePopupBg))
            }
            // A null store list from the view model gives an empty popup instead of a crash.
            stores = viewModel.getStores() ?: emptyList()

            val layout = LinearLayout(ctx).apply {
                this.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                this.orientation = LinearLayout.VERTICAL
            }

            stores.forEachIndexed { _, store ->
                val drawable = viewModel.getStoreDrawable(store)
                val countryName = viewModel.getStoreName(store)

                // Stores with no drawable get no row, so they cannot be chosen from this popup.
                if (drawable != null) {
                    LayoutInflater.from(ctx).inflate(R.layout.row_store_locale_popup, null).apply {
                        this.findViewById<TextView>(R.id.store_country_name).text = countryName
                        this.findViewById<ImageView>(R.id.store_flag_image).setImageDrawable(drawable)
                        this.onClick {
                            viewModel.changeStore(store)
                            this@SelectStorePopupWindow.dismiss()
                        }

                        layout.addView(this)
                    }
                }
            }
            val scroll = ScrollView(ctx).apply {
                addView(layout)
            }
            // The rows sit inside a ScrollView, so a long store list stays reachable within the
            // popup.
            this.contentView = scroll
        }
    }

    init {
        val layoutInflater = LayoutInflater.from(context)
        val svmf: StartupViewModelFactory =
            RepositoryModule.provideStartupViewModel(context)
        // The cast requires the view to be inflated with a FragmentActivity context; any other
        // context throws ClassCastException here.
        viewModel = ViewModelProvider(context as FragmentActivity, svmf)
            .get(StartupViewModel::class.java)

        binding = StoreLocalePopupBinding.inflate(layoutInflater, this, true).apply {
            this.container.setOnClickListener {
                SelectStorePopupWindow(context).showAsDropDown(it)
            }
        }

        viewModel.selectedStore.observe(context as LifecycleOwner, storeObserver)
        viewModel.refreshSelectedStore()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewModel.selectedStore.observe(context as LifecycleOwner, storeObserver)
    }

    override fun onDetachedFromWindow() {
        viewModel.selectedStore.removeObserver(storeObserver)
        super.onDetachedFromWindow()
    }
}
