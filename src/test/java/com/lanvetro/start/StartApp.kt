package com.lanvetro.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.lanvetro.app.startup.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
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
class StartApp {

    private lateinit var current: Activity

    @Test
    fun start() {
        ShopApiServer.start()
        current = Robolectric.buildActivity(SplashActivity::class.java, launcherIntent()).setup().get()
        settle()
        System.getProperty("start.steps").orEmpty().split(';').map { it.trim() }.filter { it.isNotEmpty() }.forEach { step ->
            println("> $step")
            when {
                step == "back" -> current.onBackPressed()
                step.startsWith("tap:") -> viewById(step.removePrefix("tap:")).performClick()
                step.startsWith("type:") -> step.removePrefix("type:").split('=', limit = 2).let { (id, text) ->
                    (viewById(id) as EditText).setText(text)
                }
                else -> error("unknown step $step")
            }
            settle()
        }
        report()
    }

    private fun launcherIntent() = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setClassName(RuntimeEnvironment.getApplication(), SplashActivity::class.java.name)

    /** Runs the main looper and the app's background work until nothing new happens for a while. */
    private fun settle() {
        var quiet = 0
        while (quiet < 20) {
            shadowOf(Looper.getMainLooper()).idle()
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
                ?: shadowOf(current).nextStartedActivity
            if (next != null && next.component != null) {
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(next.component!!.className) as Class<Activity>
                current = Robolectric.buildActivity(type, next).setup().get()
                quiet = 0
            } else {
                quiet++
                Thread.sleep(100)
            }
        }
    }

    private fun viewById(name: String): View {
        val id = current.resources.getIdentifier(name, "id", current.packageName)
        return current.window.decorView.findViewById(id) ?: error("no view $name on ${current.javaClass.name}")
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
