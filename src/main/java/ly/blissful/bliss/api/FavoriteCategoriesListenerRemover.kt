/*
 * Calling this object removes its Firestore listener registration, which stops further snapshot
 * callbacks.
 */
package ly.blissful.bliss.api

import com.google.firebase.firestore.ListenerRegistration

class FavoriteCategoriesListenerRemover(private val subscription: ListenerRegistration) : () -> Unit {
    override fun invoke() {
        subscription.remove()
    }
}
