/*
 * Private callable whose invocation removes the wrapped Firestore listener registration, usable as
 * () -> Unit.
 */
package ly.blissful.bliss.api.components

import com.google.firebase.firestore.ListenerRegistration

private class StatefulDocSnapshotUnsubscribe(private val subscription: ListenerRegistration) : () -> Unit {
    override operator fun invoke() {
        subscription.remove()
    }
}
