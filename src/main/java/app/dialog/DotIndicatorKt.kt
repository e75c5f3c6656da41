package app.dialog

import android.graphics.drawable.GradientDrawable
import com.lanvetro.app.views.State

/**
 * Applies the given state and drawable to the dot indicator.
 */
fun DotIndicator.setState(state: State, drawable: GradientDrawable) {
    // Nothing checks that the drawable matches the state.
    this.state = state
    indicator.setImageDrawable(drawable)
}
