/*
 * Shows a product's image URLs as a RecyclerView list loaded with Glide. setUrls replaces the
 * list, rewrites each URL to request the screen width measured once at construction, then
 * refreshes every row. Each bound row loads its URL through RequestManagers. It reports to
 * OnFirstImageLoadedListener when the row at position 0 finishes loading, and it forwards taps
 * with their URL to OnImageClickListener. getFirstUrl and getUrl return the rewritten URLs, so
 * callers see the width parameter too.
 */
package app.shop.nav.pdp

import android.app.Activity
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.evtelor.RequestManagers
import app.databinding.ImageItemBinding
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

class ProductImageAdapter(
    activity: Activity,
    source: String?,
    private val listener: OnFirstImageLoadedListener,
    private val onImageClicked: OnImageClickListener
) :
    RecyclerView.Adapter<ProductImageAdapter.ImageViewHolder>() {

    /**
     * Holds URLs already rewritten by appendWidth; only setUrls changes it.
     */
    private val urls = ArrayList<String>()
    var isEnabled = true
    var isVisible = true
    private val glide: RequestManager
    private val screenWidth: Int

    override fun getItemCount(): Int {
        return urls.size
    }

    fun getFirstUrl(): String? {
        return if (urls.size > 0) {
            urls[0]
        } else {
            null
        }
    }

    /**
     * A position at or past the end returns null instead of throwing.
     */
    fun getUrl(position: Int): String? {
        return if (position < urls.size) {
            urls[position]
        } else {
            null
        }
    }

    /**
     * The whole list is swapped, so notifyDataSetChanged is needed; without it the RecyclerView
     * would keep showing the old rows.
     */
    fun setUrls(imageUrlList: List<String>) {
        urls.clear()
        for (productImage in imageUrlList) {
            urls.add(appendWidth(productImage, screenWidth))
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        holder.bind(urls[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val binding = ImageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ImageViewHolder(binding)
    }

    inner class ImageViewHolder(val binding: ImageItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(url: String?) {
            // Each bind starts a new load into the same ImageView, so a recycled holder switches
            // to the newly bound URL.
            RequestManagers.with(binding.image)
                .load(url)
                .dontAnimate()
                .listener(object : RequestListener<Drawable> {
                    // Returning false leaves the failure to Glide's normal handling of the target.
                    override fun onLoadFailed(e: GlideException?,
                        model: Any,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }

                    // bindingAdapterPosition is read when the load completes, so it is the
                    // holder's position at that moment. Returning false lets Glide still set the
                    // drawable into the view.
                    override fun onResourceReady(
resource: Drawable?,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Notify only once the first image has loaded
                        if (bindingAdapterPosition == 0) {
                            listener?.onFirstImageLoaded()
                        }
                        return false
                    }
                })
                .into(binding.image)

            // This listener is replaced on every bind, so a tap always reports the URL bound most
            // recently.
            binding.image.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (url != null) {
                        onImageClicked.onImageClick(binding.image, url)
                    }
                }
            })
        }
    }

    interface OnFirstImageLoadedListener {

        fun onFirstImageLoaded()
    }

    interface OnImageClickListener {

        fun onImageClick(imageView: ImageView, url: String)
    }

    /**
     * Runs during construction after the property initializers, so screenWidth is set before any
     * setUrls call can use it.
     */
    init {
        glide = RequestManagers.with(activity).applyDefaultRequestOptions(RequestOptions().skipMemoryCache(true))

        val wm = activity.windowManager
        val size = Point()
        // This is the default display's width in pixels at construction; a later rotation does not
        // update it.
        wm.defaultDisplay.getSize(size)
        screenWidth = size.x
    }

    companion object {

        // Replaces any query string with a width parameter
        private fun appendWidth(url: String?, width: Int): String {
            // Everything from the first ? onward is dropped before w is added. With width 1080,
            // "a/b.jpg?x=1&y=2" and "a/b.jpg" both become "a/b.jpg?w=1080". A null url gives an
            // empty string with no width.
            var formatted = ""
            if (url != null) {
                formatted = url
                if (formatted.contains("?")) {
                    val posOfQMark = formatted.indexOf("?")
                    formatted = formatted.substring(0, posOfQMark)
                }
                formatted = "$formatted?w=$width"
            }

            return formatted
        }
    }
}
