package app.connect.res

import com.lanvetro.coast.R

/** Layouts of the Connect page. */
object ConnectLayouts {
    val fragmentConnect = R.layout.fragment_connect
}
