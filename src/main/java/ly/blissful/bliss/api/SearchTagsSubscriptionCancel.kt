/*
 * Turns a listener registration into a function that removes the listener.
 */
package ly.blissful.bliss.api

import com.google.firebase.firestore.ListenerRegistration

class SearchTagsSubscriptionCancel(private val subscription: ListenerRegistration) : () -> Unit {
    override fun invoke() {
        subscription.remove()
    }
}
