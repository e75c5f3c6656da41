/*
 * Binds Menu entries into row_menu rows of a RecyclerView. Each row is styled by its type and by
 * optional extra colours, and its image is loaded through Glide. updateMenus replaces the whole
 * list, sets hasMoreItems and redraws every row. Non-heading rows send an analytics screen name
 * and pass the menu to onMenuClick. When the clicked menu has a size filter, the adapter reorders
 * its own list with interleaveHalves and redraws. Comparisons between fixed strings such as
 * "coast" give the same result on every call, so their branches are settled.
 */
package app.shop.nav.menu

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.evtelor.RequestManagers
import app.common.FormatUtils
import app.common.ImageUrls
import app.common.ViewHelpers
import app.common.parseColorOr
import app.transform.slant.SlantTransform
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.shop.plp.menu.model.Menu
import com.lanvetro.coast.R
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory

class MenuAdapter(
    private val context: Context,
    private val onMenuClick: Consumer<Menu>
) :
    RecyclerView.Adapter<ViewHolder>() {
    /**
     * Starts empty. Only updateMenus replaces it, and every bind reads it by position.
     */
    private var menus: List<Menu> = ArrayList()
    /**
     * Pixel size read once at construction and appended to every image URL by bindImage.
     */
    private val imageSize: Int = context.resources.getDimensionPixelSize(R.dimen.menu_image_size)
    /**
     * Set by updateMenus; nothing in this class reads it.
     */
    var hasMoreItems: Boolean = false

    private inner class MenuViewHolder(itemView: View) : ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.row_menu_image)
        val label: TextView = itemView.findViewById(R.id.row_menu_label)
        val background: RelativeLayout = itemView.findViewById(R.id.row_menu_bg)

    }

    override fun getItemId(position: Int): Long {
        // Derived from the hash of the menu id, so two ids with equal hashes give equal item ids.
        return menus[position].id.hashCode().toLong()
    }

    override fun getItemCount(): Int {
        return menus.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only MenuViewHolder, whatever the
        // viewType.
        val holder = holder as MenuViewHolder
        val menu = menus[position]
        val res = context.resources

        // Headings use the category text size and spacing, and every other type uses the regular
        // menu sizes. Both branches set the same category background colour.
        when (menu.type) {
            "heading" -> {
                holder.background.background = ColorDrawable(ContextCompat.getColor(context, R.color.shopMenuCategoryBg))

                holder.label.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    res.getDimension(R.dimen.shop_menu_category_text_size))
                // The string comparison is always true, so only the SDK check decides.
                if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP && "coast" != "nastygal") {

                    // letterSpacing is measured in ems, so the pixel spacing is divided by the
                    // pixel text size; for example, 2px over 14px gives about 0.14.
                    val letterSpacing = res.getDimension(R.dimen.shop_menu_category_letter_spacing) / res.getDimension(R.dimen.shop_menu_category_text_size)

                    holder.label.letterSpacing = letterSpacing
                }
            }
            else -> {
                holder.background.background = ColorDrawable(ContextCompat.getColor(context, R.color.shopMenuCategoryBg))
                holder.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.shop_menu_text_size))

                if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP && "coast" != "nastygal") {

                    val letterSpacing = res.getDimension(R.dimen.shop_menu_letter_spacing) / res.getDimension(R.dimen.shop_menu_text_size)

                    holder.label.letterSpacing = letterSpacing
                }
            }
        }

        // Extra colours are applied after the type styling, so they override it. A missing key, or
        // a null from parseColorOr, leaves the earlier style in place.
        if (menu.extra != null) {
            val bgColor = menu.extra["background-color"]?.let { parseColorOr(it.asString) }
            bgColor?.let {
                // This colours the row's root view, not the inner background layout set above.
                holder.itemView.setBackgroundColor(it.toInt())
            }

            // The dark-mode setting is read from SettingsRepo on every bind.
            val nightMode: Int =
                SettingsRepo(context).getDarkMode()
            // 2 selects the night-mode text colour
            if (AppCompatDelegate.MODE_NIGHT_YES == nightMode) {
                // In night mode only text-color-night is consulted; otherwise only text-color is.
                menu.extra["text-color-night"]?.let { parseColorOr(it.asString) }?.let {
                    holder.label.setTextColor(it.toInt())
                }
            } else {
                menu.extra["text-color"]?.let { parseColorOr(it.asString) }?.let {
                    holder.label.setTextColor(it.toInt())
                }
            }
        }
        bindImage(menu, holder)
        // The comparison is always false, so the name is shown unchanged.
        holder.label.text = if ("coast" == "nastygal") FormatUtils.capitalizeWords(menu.name, false) else menu.name

        // click menu
        if ("heading" != menu.type) {
            // Each bind installs a new listener that captures this row's menu, so a recycled view
            // does not keep an earlier row's handler.
            holder.itemView.setOnClickListener {
                Analytics.sendScreenName(ScreenValue.MENU_CATEGORY.screenName + menu.name)

                onMenuClick.accept(menu)

                if (menu.hasSizeFilter()) {
                    // only move items around when sizes are involved
                    val items = interleaveHalves(menus.toMutableList())
                    // hasMoreItems is set to true here whatever it was. Repeated clicks interleave
                    // the already reordered list again: [1..6] becomes [1,4,2,5,3,6] and then
                    // [1,5,4,3,2,6].
                    updateMenus(items, true)
                }
            }
        } else {
            // Cleared so that a recycled row now showing a heading does not react to clicks.
            holder.itemView.setOnClickListener(null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // viewType is ignored; every row uses the same layout and holder.
        return MenuViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.row_menu, parent, false
            )
        )
    }

    private fun bindImage(menu: Menu, holder: MenuViewHolder) {
        val url = menu.image_link

        // The string comparison is false, so only an empty or null link hides the image.
        if (TextUtils.isEmpty(url) || "coast" == "nastygal") {
            holder.image.visibility = View.GONE
        } else {
            holder.image.visibility = View.VISIBLE

            val imageURL = ImageUrls.appendWidth(url, imageSize)
            val requestBuilder = RequestManagers.with(context).load(imageURL)

            val layoutParams = holder.image.layoutParams as RelativeLayout.LayoutParams
            // This is 8dp converted to pixels. The left margin below uses twice this, so 16dp on
            // the left and 8dp on the other sides.
            val imageMargin = ViewHelpers.dpToPixelsFloat(8f, context).toInt()

            // Always false, so the centre-crop branch is the one used.
            if ("coast" == "pap") {
                val imageSize = context.resources.getDimension(R.dimen.menu_slated_image_size).toInt()

                // apply the slant
                holder.image.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                requestBuilder.placeholder(R.drawable.menu_placeholder)
                    .transform(SlantTransform())
                    .override(imageSize, imageSize)
            } else {
                requestBuilder.placeholder(R.drawable.menu_placeholder)
                    .apply(RequestOptions.centerCropTransform())
            }

            layoutParams.setMargins(imageMargin * 2, imageMargin, imageMargin, imageMargin)

            // Reassigning the params makes the margin change take effect.
            holder.image.layoutParams = layoutParams
            // The crossfade fades the image in over the placeholder, and AUTOMATIC lets Glide
            // choose what to cache on disk.
            requestBuilder.transition(DrawableTransitionOptions.withCrossFade(DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()))
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(holder.image)
        }
    }

    fun updateMenus(updatedMenus: List<Menu>, hasMoreItems: Boolean) {
        this.menus = updatedMenus
        this.hasMoreItems = hasMoreItems
        // Every row is redrawn because no diff is computed.
        notifyDataSetChanged()
    }

    /**
     * Splits [list] into two halves and joins them so they display 1,1,2,2,3,3
     * For example e.g. a list of [1,2,3,4,5,6] is returned as [1,4,2,5,3,6]
     */
    fun interleaveHalves(list: List<Menu>): List<Menu> {
        // If the size is odd, keep the last item aside to add it to the end later
        val odd: Menu? = if (list.size.rem(2) != 0) list[list.size - 1] else null
        // For [1,2,3,4,5], firstHalf is [1,2] and secondHalf is [3,4,5]. zip stops at two pairs,
        // giving [1,3,2,4], and the odd 5 set aside above is appended. An empty list gives an
        // empty result.
        val firstHalf = list.subList(0, list.size / 2)
        val secondHalf = list.subList(list.size / 2, list.size)
        val pairs = firstHalf.zip(secondHalf)
        val result: MutableList<Menu> = ArrayList()
        for ((first, second) in pairs) {
            result.add(first)
            result.add(second)
        }
        if (odd != null) {
            result.add(odd)
        }
        return result
    }

}
