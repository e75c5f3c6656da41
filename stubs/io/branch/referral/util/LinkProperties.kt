// Stand-in for the Branch Android SDK link options (io.branch.referral.util.LinkProperties), which Maven Central
// does not serve at the versions the app needs. Only the members the app calls.
package io.branch.referral.util

class LinkProperties {
    val controlParams = HashMap<String, String?>()

    fun addControlParameter(key: String, value: String?): LinkProperties = apply { controlParams[key] = value }
}
