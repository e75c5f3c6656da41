/*
 * The cast is unchecked, so a wrong T fails later, where value is read.
 */
package app.retry

@Suppress("UNCHECKED_CAST")
fun <T> Any.toOptional(): Optional<T> = Optional(this as T)
