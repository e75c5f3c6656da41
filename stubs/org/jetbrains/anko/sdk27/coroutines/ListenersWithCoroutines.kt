// Stand-in for Anko's coroutine listeners (org.jetbrains.anko:anko-sdk27-coroutines), which Maven Central does not
// serve. As in Anko, each event starts the handler as a coroutine on the main dispatcher.
package org.jetbrains.anko.sdk27.coroutines

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

fun View.onClick(
    context: CoroutineContext = Dispatchers.Main,
    handler: suspend CoroutineScope.(v: View?) -> Unit
) {
    setOnClickListener { v ->
        GlobalScope.launch(context, CoroutineStart.DEFAULT) { handler(v) }
    }
}

fun View.onFocusChange(
    context: CoroutineContext = Dispatchers.Main,
    handler: suspend CoroutineScope.(v: View, hasFocus: Boolean) -> Unit
) {
    setOnFocusChangeListener { v, hasFocus ->
        GlobalScope.launch(context, CoroutineStart.DEFAULT) { handler(v, hasFocus) }
    }
}
