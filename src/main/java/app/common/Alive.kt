/*
 * Declares a single liveness check that callers query before touching an object.
 */
package app.common

interface Alive {
    fun isAlive():Boolean
}
