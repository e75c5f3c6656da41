/*
 * Passes text through unchanged in both directions, so raw text assets need no conversion.
 */
package com.klarna.mobile.sdk.config.parser

internal class StringParser: Parser<String> {
    override fun parse(json: String?): String? {
        return json
    }

    override fun serialize(obj: String?): String? {
        return obj
    }

}
