/*
 * Wraps a Firestore ListenerRegistration as a no-argument function, so invoking it detaches the
 * listener.
 */
package ly.blissful.bliss.api

import com.google.firebase.firestore.ListenerRegistration

/**
 * Calling it removes the current-journey listener, so no further snapshots arrive.
 */
internal class CurrentJourneyListenerRemover(private val subscription: ListenerRegistration) :
    () -> Unit {
    override fun invoke() {
        subscription.remove()
    }
}
