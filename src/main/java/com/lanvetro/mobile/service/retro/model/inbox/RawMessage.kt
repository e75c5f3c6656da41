/*
 * Wraps the Data payload that Message's getters read for rich content.
 */
package com.lanvetro.mobile.service.retro.model.inbox

data class RawMessage(
    val data: Data
)
