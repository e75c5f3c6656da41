/*
 * Glide bitmap transformation that scales the source to the requested size and clears a triangle
 * along each side, so a parallelogram with slanted left and right edges is left. The horizontal
 * run of each slant is a fixed fraction of the output width. A constant byte key is fed into the
 * disk cache digest, which ties cached results to this transform.
 */
package app.transform.slant

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.charset.Charset
import java.security.MessageDigest

class SlantTransform : BitmapTransformation() {
    private val slantRatio: Float

    init {
        slantRatio = 0.16010f
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(cacheKey)
    }

    public override fun transform(
        pool: BitmapPool, toTransform: Bitmap, outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val bitmap = Bitmap.createScaledBitmap(toTransform, outWidth, outHeight, true)
        // Example: outWidth 1000 gives (1000 × 0.16010).toInt() = 160 px of slant on each side.
        val slantWidth = (outWidth * slantRatio).toInt()

        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.TRANSPARENT)

        val paint = Paint()
        paint.color = Color.TRANSPARENT
        paint.style = Paint.Style.FILL_AND_STROKE
        // CLEAR sets the covered pixels to fully transparent instead of painting over them. With
        // EVEN_ODD fill, the two separate triangles are each cleared.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        paint.isAntiAlias = true

        val topLeftB = Point(0, 0)
        // The kept parallelogram has corners (slantWidth, 0), (outWidth, 0), (outWidth −
        // slantWidth, outHeight) and (0, outHeight).
        val topLeft = Point(slantWidth, 0)
        val bottomLeft = Point(0, outHeight)
        val bottomLeftB = Point(outWidth - slantWidth, outHeight)
        val bottomRight = Point(outWidth, outHeight)
        val topRight = Point(outWidth, 0)

        val wallpath = Path()
        wallpath.fillType = Path.FillType.EVEN_ODD
        // Left triangle, cleared from the bitmap
        wallpath.moveTo(0F, 0F)
        wallpath.lineTo(topLeft.x.toFloat(), topLeft.y.toFloat())
        wallpath.lineTo(bottomLeft.x.toFloat(), bottomLeft.y.toFloat())
        wallpath.lineTo(topLeftB.x.toFloat(), topLeftB.y.toFloat())
        // Right triangle, cleared from the bitmap
        wallpath.moveTo(topRight.x.toFloat(), topRight.y.toFloat())
        wallpath.lineTo(bottomRight.x.toFloat(), bottomRight.y.toFloat())
        wallpath.lineTo(bottomLeftB.x.toFloat(), bottomLeftB.y.toFloat())
        wallpath.lineTo(topRight.x.toFloat(), topRight.y.toFloat())

        canvas.drawPath(wallpath, paint)
        return bitmap
    }

    companion object {
        /**
         * Change this key whenever the drawn shape changes, or Glide may serve disk-cached bitmaps
         * of the old shape.
         */
        private val cacheKey = "com.lanvetro.glide.transformations.PapSlant".toByteArray(Charset.forName("UTF-8"))
    }
}
