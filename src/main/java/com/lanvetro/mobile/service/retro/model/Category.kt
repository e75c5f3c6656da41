/*
 * Serializable category record whose fields are all nullable and start as null.
 */
package com.lanvetro.mobile.service.retro.model

import java.io.Serializable

class Category : Serializable {
    var _type: String? = null
    var id: String? = null
    var image: String? = null
    var name: String? = null
}
