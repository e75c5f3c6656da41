// Stand-in for Google Play Core's in-app review API (com.google.android.play:core), which Maven Central does not
// serve. Only the members the app calls. There is no Play Store here, so requesting the review flow fails, as it
// does on a device without the Play Store; launching a flow completes at once without showing anything.
package com.google.android.play.core.review

import android.app.Activity
import android.content.Context
import com.google.android.play.core.tasks.Task

class ReviewInfo internal constructor()

class ReviewManager internal constructor(private val context: Context) {

    fun requestReviewFlow(): Task<ReviewInfo> =
        Task.forException(IllegalStateException("The Play Store is not available on this device"))

    fun launchReviewFlow(activity: Activity, reviewInfo: ReviewInfo?): Task<Void> = Task.forResult(null)
}

object ReviewManagerFactory {
    @JvmStatic
    fun create(context: Context): ReviewManager = ReviewManager(context.applicationContext)
}
