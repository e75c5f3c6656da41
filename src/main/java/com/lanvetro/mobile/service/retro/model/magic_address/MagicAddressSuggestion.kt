/*
 * Gson-mapped address lookup suggestion whose private highlight string is parsed into index ranges
 * on demand; isAddress tells a final address entry apart from other suggestion types.
 */
package com.lanvetro.mobile.service.retro.model.magic_address

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MagicAddressSuggestion : Serializable {
    @SerializedName("Id")
    var id: String = ""
    @SerializedName("Type")
    var type: String = ""
    @SerializedName("Text")
    var text: String = ""
    @SerializedName("Highlight")
    private var highlight: String = ""
    @SerializedName("Description")
    var description: String = ""

    /**
     * Splits on commas or semicolons, then on dashes, and keeps only pieces that give exactly two
     * integers. For example, "0-3,5-7;9" gives [0..3, 5..7], with "9" dropped, and an empty
     * highlight gives an empty list.
     */
    fun getHighlightRanges(): List<IntRange> {
        return highlight.split(",", ";")
            .mapNotNull { it.split("-").mapNotNull { s -> s.toIntOrNull() }.let { if (it.size != 2) null else IntRange(it[0], it[1]) } }
    }

    /**
     * This is an exact, case-sensitive match on type.
     */
    fun isAddress(): Boolean {
        return "Address" == type
    }
}
