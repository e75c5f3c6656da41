package com.lanvetro.mobile.service.retro.model.product

import java.io.Serializable

/**
 * The images of one colour of a product.
 */
class PDPImageMultiset(val colour: String? = null, val images: List<String> = emptyList()) : Serializable
