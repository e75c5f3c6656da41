package com.lanvetro.start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import shopapi.ShopApiServer
import java.io.File
import java.io.FileOutputStream

/**
 * The start command (see README): not a test. Starts the shop API stand-in, then launches the app from its
 * launcher activity as a device would, follows the activities the app itself starts until the screen settles,
 * runs the steps given in -Dstart.steps (`tap:<view id>`, `type:<view id>=<text>`, `back`, separated by `;`),
 * prints the activity, fragments and visible texts, and writes a screenshot to -Dstart.screenshot.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "en-rGB")
class StartApp {

    private val app = AppDriver()
    private val current: Activity get() = app.current

    @Test
    fun start() {
        ShopApiServer.start()
        app.launch()
        System.getProperty("start.steps").orEmpty().split(';').map { it.trim() }.filter { it.isNotEmpty() }.forEach { step ->
            println("> $step")
            when {
                step == "back" -> current.onBackPressed().also { app.settle() }
                step.startsWith("tap:") -> app.tap(step.removePrefix("tap:"))
                step.startsWith("type:") -> step.removePrefix("type:").split('=', limit = 2).let { (id, text) -> app.type(id, text) }
                else -> error("unknown step $step")
            }
        }
        report()
    }

    private fun report() {
        println("Activity: ${current.javaClass.name}")
        (current as? FragmentActivity)?.supportFragmentManager?.fragments?.forEach { printFragment(it, "  ") }
        println("Visible texts:")
        texts(current.window.decorView).forEach { println("  $it") }
        val root = current.window.decorView
        val file = File(System.getProperty("start.screenshot", "target/start-screenshot.png"))
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.absoluteFile.parentFile.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }

    private fun printFragment(fragment: Fragment, indent: String) {
        if (!fragment.isVisible) return
        println("${indent}Fragment: ${fragment.javaClass.name}")
        fragment.childFragmentManager.fragments.forEach { printFragment(it, "$indent  ") }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
