/*
 * Presents the registration as a function that removes its Firestore listener.
 */
package ly.blissful.bliss.api

import com.google.firebase.firestore.ListenerRegistration

class SelfLibrarySubscriptionCancel(private val subscription: ListenerRegistration) : () -> Unit {
    override fun invoke() {
        subscription.remove()
    }
}
