package app.logging

import timber.log.Timber

/**
 * Crash-reporting log. Error entries go through Timber to the tree LanvetroApp plants, which
 * forwards them to ErrorDisplay (crash reporting); the other levels stay in the log.
 */
object CrashReporter {
    fun logInfo(message: String) = Timber.i(message)

    fun logMessage(message: String) = Timber.d(message)

    fun log(message: String) = Timber.d(message)

    fun logWarning(message: String) = Timber.w(message)

    fun logError(message: String) = Timber.e(message)

    fun logError(throwable: Throwable) = Timber.e(throwable)

    fun logException(throwable: Throwable) = Timber.e(throwable)

    fun report(throwable: Throwable) = Timber.e(throwable)
}
