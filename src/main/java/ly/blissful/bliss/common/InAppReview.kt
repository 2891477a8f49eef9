/*
 * Asks Play for a review request and, once that asynchronous request completes, launches the flow
 * on the activity. The launch happens later in the listener, not during the call. The context form
 * unwraps its context to find the activity first.
 */
package ly.blissful.bliss.common

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.google.android.play.core.review.ReviewManagerFactory

/**
 * Asks Google Play for its in-app review card. Play decides whether the card shows; where Play
 * can't be reached the request fails quietly and nothing shows.
 */
fun Activity.showInAppReviewDialog() {
    val manager = ReviewManagerFactory.create(this)
    manager.requestReviewFlow().addOnCompleteListener { request ->
        if (request.isSuccessful && !isFinishing) {
            manager.launchReviewFlow(this, request.result)
        }
    }
}

/**
 * Same, from any context that belongs to an activity; other contexts show nothing.
 */
fun showInAppReviewDialog(context: Context) {
    var current: Context? = context
    // Peels ContextWrapper layers until an Activity or a non-wrapper is reached; a themed wrapper
    // around an activity yields that activity.
    while (current is ContextWrapper && current !is Activity) current = current.baseContext
    (current as? Activity)?.showInAppReviewDialog()
}
