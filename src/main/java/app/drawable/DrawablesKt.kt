/*
 * Converts a Drawable to a Bitmap: a BitmapDrawable hands back its own bitmap, a VectorDrawable is
 * drawn onto a new ARGB_8888 bitmap at its intrinsic size, and any other type throws
 * IllegalArgumentException.
 */
package app.drawable

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import android.os.Build

@SuppressLint("NewApi")
fun Drawable.toBitmap(): Bitmap {
    return if (this is BitmapDrawable) {
        bitmap
    } else if (this is VectorDrawable) {
        vectorToBitmap()
    } else throw IllegalArgumentException("Unsupported drawable type")
}

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
fun VectorDrawable.vectorToBitmap(): Bitmap {
    val bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    // Bounds are set to the full canvas so the vector drawing fills the new bitmap.
    setBounds(0, 0, canvas.width, canvas.height)
    draw(canvas)
    return bitmap
}
