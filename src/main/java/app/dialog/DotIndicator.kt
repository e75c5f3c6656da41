package app.dialog

import android.widget.ImageView
import com.lanvetro.app.views.State

/**
 * @param state Current state of the dot.
 * @param indicator The image view that shows the dot.
 */
data class DotIndicator(var state: State, val indicator: ImageView)
