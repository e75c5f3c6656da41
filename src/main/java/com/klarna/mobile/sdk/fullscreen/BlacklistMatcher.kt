/*
 * Reports whether a URL matches any blacklist pattern: each pattern is regex-escaped, each *
 * becomes .*, and the result is searched case-insensitively anywhere in the URL.
 */
package com.klarna.mobile.sdk.fullscreen

internal class BlacklistMatcher {

    private fun escapeRegex(value: String) =
        listOf("\\", ".", "+", "?", "^", "$", "(", ")", "[", "]", "{", "}", "|")
            .fold(value) { memo, c ->
                memo.replace(c, "\\" + c)
            }

    fun matchesBlacklist(url: String, blacklist: ArrayList<String>?): Boolean {
        blacklist?.takeIf { it.isNotEmpty() }?.forEach { blacklistUrl ->
            try {
                // For example, "a*b.c" becomes "a.*b\.c" and matches "xa1b.cy"; * is left
                // unescaped so it can become a wildcard, and a pattern that fails to compile is
                // skipped.
                val matchRegex = escapeRegex(blacklistUrl).replace("*", ".*").toRegex(RegexOption.IGNORE_CASE)
                if (matchRegex.containsMatchIn(url)) {
                    return true
                }
            } catch (ignore: Throwable) {
            }
        }

        return false
    }
}
