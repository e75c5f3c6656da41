package com.lanvetro.app.zalmelin.models

import android.annotation.SuppressLint
import android.content.Context
import androidx.core.content.ContextCompat
import app.common.ViewHelpers
import app.common.parseColorOr
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.google.gson.annotations.SerializedName
import java.io.Serializable

abstract class ContentAsset(

    @SerializedName("type")
    private val rawType: String = "",

    @SerializedName("paddingTop")
    var paddingTop: Int = 0,

    @SerializedName("paddingBottom")
    var paddingBottom: Int = 0,

    @SerializedName("paddingLeft")
    val paddingLeft: Int = 0,

    @SerializedName("paddingRight")
    val paddingRight: Int = 0,

    @SerializedName("backgroundColor")
    var backgroundColor: String? = null,

    @SerializedName("add_customer_details")
    var addCustomerDetails: Boolean = false,

    @SerializedName("android_min_version")
    var minAndroidVersion: Int? = null,

    @Transient
    var disablePaddingColor: Boolean = false

) : Serializable {

    companion object {
        /**
         * Returns the type with its leading segment removed when that segment (case-insensitively) is "vdp", "sb" or
         * "pedometer". Any other type is returned unchanged.
         */
        fun adjustTypeSuffix(type: String): String = type.substringBefore("_").lowercase().let {
            // "VDP_banner" gives "banner" and "promo_banner" stays as is. A bare "sb" has no "_",
            // so substringAfter returns the whole string and it stays "sb".
            when (it) {
                "vdp" -> type.substringAfter("_")
                "sb" -> type.substringAfter("_")
                "pedometer" -> type.substringAfter("_")
                else -> type
            }
        }
    }

    var basket: Basket? = null

    /**
     * This is recomputed from rawType on every read, so all type checks see the form with the
     * prefix stripped.
     */
    val type: String get() = adjustTypeSuffix(rawType)

    /**
     * Get the bottom padding scaled to the applicable screen size
     * @param ctx
     */
    fun getBottomPadding(ctx: Context): Float = ViewHelpers.dpToPixelsFloat(this.paddingBottom.toFloat(), ctx)

    /**
     * Get the end padding scaled to the applicable screen size
     * @param ctx
     */
    fun getEndPadding(ctx: Context): Float = ViewHelpers.dpToPixelsFloat(this.paddingRight.toFloat(), ctx)

    @SuppressLint("Range")
    fun getPaddingBackgroundColour(context: Context): Int {
        // This always returns the app default colour and does not look at backgroundColor.
        return ContextCompat.getColor(context, R.color.defaultBackground)
    }

    /**
     * The start padding always comes from paddingLeft, converted from dp to px.
     */
    fun getStartPadding(ctx: Context): Float = ViewHelpers.dpToPixelsFloat(this.paddingLeft.toFloat(), ctx)

    /**
     * Get the top padding scaled to the applicable screen size
     * @param ctx
     */
    fun getTopPadding(ctx: Context): Float = ViewHelpers.dpToPixelsFloat(this.paddingTop.toFloat(), ctx)

    // Falls back to the asset's default colour, or to the app's default background colour
    @SuppressLint("Range")
    fun getBackgroundColor(context: Context): Int? =
        parseColorOr(backgroundColor, getDefaultBackgroundColorId() ?: R.color.defaultBackground, context)

    /**
     * The padding getters above do not read this value; each subclass supplies its own.
     */
    abstract fun getDefaultVerticalPadding(): Int

    /**
     * Returning null makes getBackgroundColor fall back to R.color.defaultBackground.
     */
    abstract fun getDefaultBackgroundColorId(): Int?
}
