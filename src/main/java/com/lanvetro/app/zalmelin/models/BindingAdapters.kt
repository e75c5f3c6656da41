/*
 * Data Binding adapters that let layout XML set a view's height and its start or end margin from
 * float values, truncating them to whole pixels.
 */
package com.lanvetro.app.zalmelin.models

import android.view.View
import android.view.ViewGroup
import androidx.databinding.BindingAdapter

object BindingAdapters {

    @JvmStatic
    @BindingAdapter(value = ["android:layout_height"])
    fun setLayoutHeight(view: View, height: Float) {
        with(view) {
            val params = layoutParams
            // toInt truncates, so 12.9 becomes 12; assigning layoutParams back afterwards makes
            // the view lay out again.
            params.height = height.toInt()
            layoutParams = params
        }
    }

    @JvmStatic
    @BindingAdapter(value = ["application:layout_marginEnd"])
    fun setMarginEnd(view: View, marginEnd: Float) {
        with(view) {
            // Requires the parent's params to support margins; otherwise the cast throws
            // ClassCastException.
            val params = layoutParams as ViewGroup.MarginLayoutParams
            params.marginEnd = marginEnd.toInt()
        }
    }

    @JvmStatic
    @BindingAdapter(value = ["application:layout_marginStart"])
    fun setMarginStart(view: View, marginStart: Float) {
        with(view) {
            val params = layoutParams as ViewGroup.MarginLayoutParams
            params.marginStart = marginStart.toInt()
        }
    }
}
