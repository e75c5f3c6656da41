/*
 * Serializable list of help sections, each with an id, a label and content lines, searchable by
 * id.
 */
package com.lanvetro.mobile.service.retro.model

import java.io.Serializable
import java.util.ArrayList

class HelpAssetsList : Serializable {
    var sections: ArrayList<HelpSectionAsset>? = null

    /**
     * Returns the first section with a matching id, or null if there is none or sections is null.
     */
    fun getSectionAssetById(id: String): HelpSectionAsset? {
        return sections?.firstOrNull { it.id == id }
    }

    class HelpSectionAsset : Serializable {
        var label: String? = null
        var id: String? = null
        var content: ArrayList<String>? = null
    }
}
