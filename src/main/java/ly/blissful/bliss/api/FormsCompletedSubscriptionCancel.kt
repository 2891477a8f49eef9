/*
 * Wraps the registration as a function that detaches this Firestore listener.
 */
package ly.blissful.bliss.api

import com.google.firebase.firestore.ListenerRegistration

class FormsCompletedSubscriptionCancel(private val subscription: ListenerRegistration) : () -> Unit {
    override fun invoke() {
        subscription.remove()
    }
}
