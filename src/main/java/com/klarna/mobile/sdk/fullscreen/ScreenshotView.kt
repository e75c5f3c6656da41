package com.klarna.mobile.sdk.fullscreen

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.klarna.mobile.sdk.core.log.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Image view that displays a screenshot of another view.
 */
@SuppressLint("ViewConstructor")
internal class ScreenshotView(
    context: Context
) : AppCompatImageView(context) {

    init {
        scaleType = ImageView.ScaleType.FIT_START
        setBackgroundColor(Color.WHITE)
    }

    /**
     * Draws the given view into a bitmap and shows it. Passing null clears the current image.
     */
    fun captureScreenshot(view: View?) {
        // Set the bitmap to null immediately, otherwise the previous image will be visible
        if (view == null) {
            setImageBitmap(null)
            return
        }

        // Create the bitmap on the IO dispatcher, then draw and show it on the main thread
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // A zero width or height, as for a view not yet laid out, makes createBitmap
                // throw. The catch below logs it and the old image stays.
                val bitmap: Bitmap =
                    Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)

                // view.draw must run on the main thread. The canvas wraps the bitmap made on IO,
                // so drawing fills that same bitmap before it is shown.
                launch(Dispatchers.Main) {
                    view.draw(canvas)
                    setImageBitmap(bitmap)
                    // Copying the source's vertical scroll keeps the image aligned with what was
                    // on screen.
                    scrollY = view.scrollY
                }

            } catch (e: Throwable) {
                Logger.logError(this, "Failed to create and draw screenshot, exception: ${e.message}")
            }
        }
    }
}
