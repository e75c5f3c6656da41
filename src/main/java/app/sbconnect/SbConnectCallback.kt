package app.sbconnect

/**
 * What the Student Beans Connect page reports back to the app.
 */
interface SbConnectCallback {
    fun onComplete()
    fun onError(msg: String?)
    fun onLog(msg: String?)
}
