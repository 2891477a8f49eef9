/*
 * Removes the held Firestore listener registration when this function is invoked.
 */
package ly.blissful.bliss.api

import com.google.firebase.firestore.ListenerRegistration

internal class CoachUnsubscriber(private val subscription: ListenerRegistration) : () -> Unit {
    override fun invoke() {
        subscription.remove()
    }
}
