/*
 * Keeps the quiet-time bounds as Any, so their JSON type is not fixed.
 */
package com.lanvetro.mobile.service.retro.model.inbox

data class QuietTime(
    val end: Any,
    val start: Any
)
