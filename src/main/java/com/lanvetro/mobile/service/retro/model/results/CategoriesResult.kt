package com.lanvetro.mobile.service.retro.model.results

import com.lanvetro.mobile.service.retro.model.Category

/**
 * Categories looked up by id.
 */
class CategoriesResult : ApiResult() {
    var count: Int = 0
    var data: ArrayList<Category>? = null
}
