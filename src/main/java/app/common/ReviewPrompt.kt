package app.common

import android.app.Activity
import android.content.Context
import com.google.android.play.core.review.ReviewInfo
import t0.h.a.g.a.e.b_2
import t0.h.a.g.a.g.a_2
import t0.h.a.g.a.g.d

/**
 * Launches the flow on the given activity once the ReviewInfo request completes; a failed request
 * is only logged and is never retried.
 */
fun requestReview(context: Context, activity: Activity) {
    val manager = b_2.a(context)
    val reviewInfo = manager.b()

    reviewInfo.a(object : a_2<ReviewInfo> {
        override fun a(task: d<ReviewInfo>) {
            if (task.g()) {
                val reviewInfo = task.e()
                val flow = manager.a(activity, reviewInfo)
                flow.a { result ->
                    result.a {
                        //Ok to ignore result
                    }
                }
            } else {
                u1.a.a_2.a.c("In app review prompt failed")
            }
        }

    })
}
