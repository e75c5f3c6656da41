// Stand-in for the payments SDK's session-data parser: checks the JSON and returns it compact.
package com.klarna.mobile.sdk.payments.util.parser

import org.json.JSONObject

internal object ParserUtil {
    fun parse(json: String): String = JSONObject(json).toString()
}
