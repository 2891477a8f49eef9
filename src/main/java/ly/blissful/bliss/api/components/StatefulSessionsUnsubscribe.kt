/*
 * Callable that removes the wrapped Firestore listener registration when it is invoked.
 */
package ly.blissful.bliss.api.components

import com.google.firebase.firestore.ListenerRegistration

class StatefulSessionsUnsubscribe(private val subscription: ListenerRegistration) : () -> Unit {
    override operator fun invoke() {
        subscription.remove()
    }
}
