/*
 * Wraps one value of T; with a nullable T it can hold null.
 */
package app.retry

class Optional<out T>(val value: T)
