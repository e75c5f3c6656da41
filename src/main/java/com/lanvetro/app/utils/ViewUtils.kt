/*
 * Adds extension helpers to Android views. One collects descendant views recursively, one limits
 * click handling through RxView to one click per second, and one sets a text-input box's stroke
 * color from a color resource.
 */
package com.lanvetro.app.utils

import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import com.google.android.material.textfield.TextInputLayout
import java.util.concurrent.TimeUnit
import com.jakewharton.rxbinding2.view.RxView
import androidx.core.content.ContextCompat

/**
 * Collects descendants depth-first, with parents before their children; nested calls use the
 * default predicate. The filter runs once, on the full list. The group itself is left out, and a
 * plain View returns itself without the predicate being applied.
 */
fun View.getChildrenRecursively(predicate: (View) -> Boolean = { true }): List<View> {
    return if (this is ViewGroup) ArrayList<View>().apply {
        (0 until this@getChildrenRecursively.childCount).forEach {
            val child = this@getChildrenRecursively.getChildAt(it)
            add(child)
            addAll(child.getChildrenRecursively())
        }
    }.distinct().filter(predicate) else listOf(this)
}

/**
 * Only the first click in each 1000 ms window reaches the listener. The returned subscription must
 * be kept by the caller to be disposed.
 */
fun View.setOnThrottledClickListener(clickListener: View.OnClickListener?) = RxView.clicks(this)
    .throttleFirst(1000, TimeUnit.MILLISECONDS)
    .subscribe { clickListener?.onClick(this) }


fun TextInputLayout.setUnderlineColor(@ColorRes colorRes: Int) {
    // If the resource gives no color state list, the stroke color stays unchanged.
    ContextCompat.getColorStateList(this.context, colorRes)?.let { setBoxStrokeColorStateList(it) }
}
