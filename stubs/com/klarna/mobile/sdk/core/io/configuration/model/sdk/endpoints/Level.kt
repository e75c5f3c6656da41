// Stand-in for the payments SDK's analytics level of the configuration file.
package com.klarna.mobile.sdk.core.io.configuration.model.sdk.endpoints

@Suppress("EnumEntryName")
enum class Level { error, info, all, off }
