/*
 * Cleanup callback that detaches the Firestore listener registration when invoked.
 */
package ly.blissful.bliss.api

import com.google.firebase.firestore.ListenerRegistration

class SessionsFromLibraryItemRemoveListener(private val subscription: ListenerRegistration) :
    () -> Unit {
    override fun invoke() {
        subscription.remove()
    }
}
