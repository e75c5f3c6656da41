/*
 * Holds one outcome of the Connect screen, a numeric type plus at most one payload string,
 * compared and hashed by value.
 */
package app.connect.model

/**
 * type: 0 closed by the user, 1 offer code copied, 2 error, 3 external link clicked.
 */
class ConnectResult(
    var type: Int = -1,
    var offerCode: String? = null,
    var errorMessage: String? = null,
    var externalUrl: String? = null
) {

    /**
     * Routes content into the field for its type, e.g. (3, url) fills externalUrl and leaves the
     * others null; any other type, such as 0, keeps only the type.
     */
    constructor(type: Int, content: String) : this() {
        this.type = type
        when (type) {
            1 -> {
                this.offerCode = content
            }
            2 -> {
                this.errorMessage = content
            }
            3 -> {
                this.externalUrl = content
            }
        }
    }

    /**
     * Results are equal only when the type and all three payload fields match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConnectResult) return false

        if (type != other.type) return false
        if (offerCode != other.offerCode) return false
        if (errorMessage != other.errorMessage) return false
        if (externalUrl != other.externalUrl) return false

        return true
    }

    /**
     * Mixes the same four fields as equals with multiplier 31 and null as 0, so equal results hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = type
        result = 31 * result + (offerCode?.hashCode() ?: 0)
        result = 31 * result + (errorMessage?.hashCode() ?: 0)
        result = 31 * result + (externalUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ConnectResult(id=$type, offerCode=$offerCode, errorMessage=$errorMessage, externalUrl=$externalUrl)"
    }
}
