/*
 * Holds a leaderboard's total size and ranked customers decoded from JSON, and formats the size
 * with Android string resources.
 */
package com.lanvetro.mobile.service.retro.model.pedometer

import android.content.Context
import com.lanvetro.coast.R
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal
import java.math.RoundingMode

data class LeaderBoard(
    val size: Int,
    @SerializedName("leader_board_ranking")
    val customerList: Array<LeaderBoardCustomer>?
) {
    /**
     * Declared outside the constructor, so it is not part of equals, hashCode or copy, and stays
     * null until set.
     */
    var currentCustomerRank: Int? = null

    // Shows large sizes as thousands or millions, rounded to one decimal place
    fun roundedSize(context: Context): String {
        // The quotient is passed to BigDecimal as its decimal string before rounding half up, e.g.
        // 1250 gives "1.25", which rounds to "1.3".
        return if (size < 999) {
            "$size"
        } else if (size < 999999) {
            context.getString(
                R.string.thousand,
                BigDecimal((size / 1000.0).toString()).setScale(1, RoundingMode.HALF_UP).toString()
            )
        } else {
            // Example: 2450000 gives "2.45", which rounds to "2.5".
            context.getString(
                R.string.million,
                BigDecimal((size / 1E06).toString()).setScale(1, RoundingMode.HALF_UP).toString()
            )
        }
    }
}
