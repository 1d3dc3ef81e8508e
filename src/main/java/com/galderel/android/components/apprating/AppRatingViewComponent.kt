/*
 * Lets a screen start the Play review flow once AppRating reports its condition reached, and keeps
 * the activity reference only until onDestroy. startReviewFlow requests review info, then launches
 * the flow with it and posts an attempt notification. A failed request instead posts a failure
 * notification carrying the exception message. When the launched flow completes, a completion
 * notification is posted and the rating counters are reset, so counting starts again from zero.
 */
package com.galderel.android.components.apprating

import android.app.Activity
import com.galderel.android.components.IActivityComponent
import com.galderel.android.notification.NotificationCenter
import com.galderel.android.notification.NotificationCenter.Notification
import com.galderel.extensions.TAG
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import android.os.Bundle
import utilities.Trace

/**
 * Can be added to an activity or fragment to handle correct lifecycle management of tasks done in the google play
 * core library.
 */
class AppRatingViewComponent(
    private var activity: Activity?
) : IActivityComponent {

    override fun onDestroy() {
        // Clearing the reference makes a later startReviewFlow do nothing.
        activity = null
        super.onDestroy()
    }

    fun startReviewFlow() {
        activity?.let { activity ->
            if (AppRating.isShowRatingConditionReached()) {
                val manager: ReviewManager = ReviewManagerFactory.create(activity)
                // The listener runs later and captures the activity from the let block, so it
                // still uses it even if onDestroy has cleared the field by then.
                manager.requestReviewFlow().addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        val flow: Task<Void> =
                            manager.launchReviewFlow(activity, task.result)
                        NotificationCenter.post(Notification.AppFeedbackRatingAttemptToShow);
                        flow.addOnCompleteListener(ReviewFinishedListener())
                    } else {
                        logAppRatingFailed(task.exception)
                        Trace.w(TAG, "Requesting the review flow failed.")
                    }
                }
            }
        }
    }

    private fun logAppRatingFailed(exception: Exception?) {
        val extras = Bundle()
        exception?.apply {
            extras.putString("AppFeedback-Exception", exception.message)
        }
        NotificationCenter.post(Notification.AppFeedbackShowRatingFailed, extras);
    }

    private inner class ReviewFinishedListener : OnCompleteListener<Void> {

        override fun onComplete(task: Task<Void>) {
            NotificationCenter.post(Notification.AppFeedbackRatingCompleted);
            AppRating.reset()
        }
    }
}
