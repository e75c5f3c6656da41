/*
 * Lists the supported regions with their lowercase codes, converts a code back to a Store, and
 * marks which stores are MENA.
 */
package com.lanvetro.app.home.profile.appsettings

import java.util.Locale

enum class Store(val storeCode: String) {
    UK("uk"),
    US("us"),
    AU("au"),
    IE("ie"),
    DE("de"),
    FR("fr"),
    SE("se"),
    IL("il"),
    AE("ae"),
    BH("bh"),
    JO("jo"),
    KW("kw"),
    OM("om"),
    QA("qa"),
    SA("sa");

    /**
     * String templates and concatenation of a Store therefore produce its code, e.g. "uk".
     */
    override fun toString(): String {
        return storeCode
    }

    fun isMENA(): Boolean {
        return when (this) {
            AE, BH, JO, KW, OM, QA, SA -> true
            else -> false
        }
    }

    /** Static things about store */
    companion object {
        /**
         * Matching ignores case, so "UK" and "uk" both give UK; any other text gives null.
         */
        fun fromCode(code: String): Store? {
            return when (code.lowercase(Locale.getDefault())) {
                "uk" -> UK
                "us" -> US
                "au" -> AU
                "ie" -> IE
                "de" -> DE
                "fr" -> FR
                "se" -> SE
                "il" -> IL
                "ae" -> AE
                "bh" -> BH
                "jo" -> JO
                "kw" -> KW
                "om" -> OM
                "qa" -> QA
                "sa" -> SA
                else -> null
            }
        }
    }
}
