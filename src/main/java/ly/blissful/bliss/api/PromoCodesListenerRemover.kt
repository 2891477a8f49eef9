/*
 * Wraps a Firestore listener registration; invoking it removes that registration.
 */
package ly.blissful.bliss.api

import com.google.firebase.firestore.ListenerRegistration

class PromoCodesListenerRemover(private val subscription: ListenerRegistration) : () -> Unit {
    override fun invoke() {
        subscription.remove()
    }
}
