/*
 * Wraps a listener registration as a no-argument function that removes that Firestore listener.
 */
package ly.blissful.bliss.api

import com.google.firebase.firestore.ListenerRegistration

class FavoriteTagsSubscriptionCancel(private val subscription: ListenerRegistration) : () -> Unit {
    override fun invoke() {
        subscription.remove()
    }
}
