/*
 * Result type extending ApiResult that carries a nullable list of locations read from the JSON key
 * locations.
 */
package com.lanvetro.mobile.service.retro.model.click_and_collect

import com.lanvetro.mobile.service.retro.model.results.ApiResult
import com.google.gson.annotations.SerializedName

class ClickCollect : ApiResult() {
    @SerializedName("locations")
    var locations: List<ClickCollectLocation>? = null
}
