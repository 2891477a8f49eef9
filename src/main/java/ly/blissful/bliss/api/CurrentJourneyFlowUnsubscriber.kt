/*
 * Detaches the held Firestore snapshot listener when invoked as a function.
 */
package ly.blissful.bliss.api

import com.google.firebase.firestore.ListenerRegistration

internal class CurrentJourneyFlowUnsubscriber(private val subscription: ListenerRegistration) :
    () -> Unit {
    override fun invoke() {
        subscription.remove()
    }
}
