package app.connect.binding

import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import android.webkit.WebView

/** The views of the Connect page (fragment_connect), as ConnectFragment looks them up. */
class ConnectBinding(
    val root: ConstraintLayout,
    val clConnectContainer: ConstraintLayout,
    val closeButton: ImageView,
    val ivConnectLogo: ImageView,
    val pbConnectLoading: ProgressBar,
    val tbConnectToolbar: Toolbar,
    val wvConnectWebView: WebView
)
