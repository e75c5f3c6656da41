/*
 * Callback that playlist rows call with the position they were bound to.
 */
package app.vdp.args

interface VideoClickListener {
    fun onVideoClick(position: Int)
}
