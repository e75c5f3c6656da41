// Stand-in for the Branch Android SDK content object (io.branch.indexing), which Maven Central does not serve at
// the versions the app needs. Only the members the app calls.
package io.branch.indexing

import android.content.Context
import io.branch.referral.util.ContentMetadata
import io.branch.referral.util.LinkProperties

class BranchUniversalObject {
    var canonicalIdentifier: String? = null
        private set
    var contentUrl: String? = null
        private set
    var title: String? = null
        private set
    var contentMetadata: ContentMetadata = ContentMetadata()
        private set

    fun setCanonicalIdentifier(value: String?) = apply { canonicalIdentifier = value }
    fun setContentUrl(value: String?) = apply { contentUrl = value }
    fun setTitle(value: String?) = apply { title = value }
    fun setContentMetadata(value: ContentMetadata) = apply { contentMetadata = value }

    /**
     * There is no Branch service to shorten the link, so (like the SDK's fallback when no short link can be made)
     * the answer is the link's own address: its $canonical_url control parameter, else this object's content URL.
     */
    fun generateShortUrl(context: Context, linkProperties: LinkProperties): String? =
        linkProperties.controlParams["\$canonical_url"] ?: contentUrl
}
