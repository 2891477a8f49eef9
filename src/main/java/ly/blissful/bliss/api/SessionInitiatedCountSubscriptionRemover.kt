/*
 * Wraps a listener registration as a plain function, so invoking it detaches the Firestore
 * listener.
 */
package ly.blissful.bliss.api

import com.google.firebase.firestore.ListenerRegistration

class SessionInitiatedCountSubscriptionRemover(private val subscription: ListenerRegistration) :
    () -> Unit {
    override fun invoke() {
        subscription.remove()
    }
}
