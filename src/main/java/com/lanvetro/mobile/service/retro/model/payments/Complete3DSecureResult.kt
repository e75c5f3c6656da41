package com.lanvetro.mobile.service.retro.model.payments

import java.io.Serializable

/**
 * The JSON the 3-D Secure flow ends on; success stays null on pages that are not the result.
 */
class Complete3DSecureResult(val success: Boolean? = null) : Serializable
