package app.common

/**
 * hands out its value only on the first take
 */
open class OneShot<T>(private val value: T) {

    private var consumed = false

    /**
     * Later calls return null. If T itself is nullable, a null value cannot be told apart from an
     * already consumed one.
     */
    fun take(): T? {
        return if (consumed) {
            null
        } else {
            consumed = true
            value
        }
    }

}
