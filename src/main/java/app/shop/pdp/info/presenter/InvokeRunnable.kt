/*
 * Adapts a Kotlin no-argument function to Runnable, calling it from run.
 */
package app.shop.pdp.info.presenter

class InvokeRunnable(private val function: () -> Unit) : Runnable {
    override fun run() {
        function.invoke();
    }
}
