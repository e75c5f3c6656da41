package app.veldenix.adapter

import com.lanvetro.coast.R
import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView


class ImageSizeListener(private val view: View, private val context: Context) : ViewTreeObserver.OnPreDrawListener {
    // Gives the image the same aspect ratio as the screen.
    override fun onPreDraw(): Boolean {
        val imageView = view.findViewById<AppCompatImageView>(R.id.visual_search_product_image)
        val layoutParams = imageView.layoutParams as RelativeLayout.LayoutParams
        // Integer arithmetic: a 540px-wide image on a 1080×2340 screen gets 540*2340/1080 =
        // 1170px. This runs before every draw because the listener is never removed.
        layoutParams.height =
            (imageView.width * context.resources.displayMetrics.heightPixels) / context.resources.displayMetrics.widthPixels
        if (imageView.height != layoutParams.height) imageView.layoutParams = layoutParams // a new layout pass only for a changed height
        return true
    }
}
