/*
 * Asks Google Play for an in-app review flow and, when that request succeeds, launches the flow
 * over the given activity.
 */
package app.common

import android.app.Activity
import android.content.Context
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.Task
import timber.log.Timber

fun requestReview(context: Context, activity: Activity) {
    val manager = ReviewManagerFactory.create(context)
    val request = manager.requestReviewFlow()

    request.addOnCompleteListener(object : OnCompleteListener<ReviewInfo> {
        override fun onComplete(task: Task<ReviewInfo>) {
            // A failed request is only logged and the user sees nothing; after a launch, the
            // outcome is not examined.
            if (task.isSuccessful) {
                val reviewInfo = task.getResult()
                val flow = manager.launchReviewFlow(activity, reviewInfo)
                flow.addOnCompleteListener { result ->
                    result.addOnCompleteListener {
                        //Ok to ignore result
                    }
                }
            } else {
                Timber.d("In app review prompt failed")
            }
        }

    })
}
