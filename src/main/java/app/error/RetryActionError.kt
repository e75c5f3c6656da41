/*
 * Pairs an error with an optional retry callback that can be changed after construction.
 */
package app.error

data class RetryActionError (
        val throwable: Throwable?,
        var onRetry: (() -> Unit)?
)
