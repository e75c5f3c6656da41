package com.lanvetro.mobile.service.retro.model

/**
 * Holds a String together with an [Int] id derived from its hash code.
 */
class StringEntity(val string: String) {
    /**
     * Set once from the string; different strings can share an id.
     */
    var id: Int = string.hashCode()
}
