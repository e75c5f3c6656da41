package app.connect.res

import com.lanvetro.coast.R

/** Ids of the Connect page's views (layout fragment_connect). */
object ConnectIds {
    val clConnectContainer = R.id.cl_connect_container
    val ivConnectClose = R.id.iv_connect_close
    val ivConnectLogo = R.id.iv_connect_logo
    val pbConnectLoading = R.id.pb_connect_loading
    val tbConnectToolbar = R.id.tb_connect_toolbar
    val wvConnectWebView = R.id.wv_connect_web_view
}
