/*
 * Holds one header string and returns it unchanged.
 */
package app.orders

class HeaderHolder(private val header: String) {

    fun getHeader(): String {
        return header
    }
}
