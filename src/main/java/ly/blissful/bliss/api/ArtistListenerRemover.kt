/*
 * Invoking this function object removes the wrapped Firestore snapshot listener registration.
 */
package ly.blissful.bliss.api

import com.google.firebase.firestore.ListenerRegistration

class ArtistListenerRemover(private val subscription: ListenerRegistration) : () -> Unit {
    override fun invoke() {
        subscription.remove()
    }
}
