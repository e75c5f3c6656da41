/*
 * Serializable opening-hours entry holding a day name plus from and to times, each an hour and
 * minute pair.
 */
package com.lanvetro.mobile.service.retro.model.click_and_collect

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ClickCollectOpeningHours : Serializable {
    @SerializedName("day_of_week")
    var dayOfWeek: String? = null

    @SerializedName("from")
    var from: OpeningTime? = null

    @SerializedName("to")
    var to: OpeningTime? = null

    /**
     * Inner class, so each instance keeps a reference to its enclosing entry.
     */
    inner class OpeningTime : Serializable {
        @SerializedName("hour")
        var hour = 0

        @SerializedName("minute")
        var minute = 0
    }

    companion object {
        var MONDAY = "MONDAY"
        var TUESDAY = "TUESDAY"
        var WEDNESDAY = "WEDNESDAY"
        var THURSDAY = "THURSDAY"
        var FRIDAY = "FRIDAY"
        var SATURDAY = "SATURDAY"
        var SUNDAY = "SUNDAY"
    }
}
