/*
 * Holds one leaderboard entry from JSON and formats its name, initials and rank for display.
 */
package com.lanvetro.mobile.service.retro.model.pedometer

import com.google.gson.annotations.SerializedName

data class LeaderBoardCustomer(
    @SerializedName("name")
    private val firstName: String?,
    @SerializedName("last_name")
    private val lastName: String?,
    val steps: Long?,
    val rank: Int?
) {
    fun customerName(): String {
        // The space is always added, so a null first name and last name "Lee" give " Lee".
        val sb = StringBuilder()
        firstName?.let { sb.append(firstName) }
        sb.append(" ")
        lastName?.let { sb.append(lastName) }
        return sb.toString()
    }

    fun initials(): String {
        val sb = StringBuilder()
        // An empty but non-null name adds no initial.
        firstName?.firstOrNull()?.let { sb.append(it) }
        lastName?.firstOrNull()?.let { sb.append(it) }
        return sb.toString()
    }

    fun rankString(): String {
        // Rank 3 gives "3."; a null rank gives "null.".
        return String.format("%s.", rank)
    }
}
