/*
 * Serializable slot record with child slot ids and an optional disk expiry date.
 */
package com.lanvetro.app.views.contentslot

import java.io.Serializable
import java.util.Date

class ContentSlot(val id: String, val slotIds: List<String>) : Serializable {
    constructor() : this("", listOf())

    var dateToExpireFromDisk: Date? = null
}
