package com.lanvetro.app.home

import java.io.Serializable

/**
 * Toolbar settings a HomeNav request of type toolbarConfig carries.
 */
class ToolbarConfig(val title: String? = null, val showSearch: Boolean = true) : Serializable
