/*
 * A no-argument function that, when called, detaches the held Firestore listener registration.
 */
package ly.blissful.bliss.api

import com.google.firebase.firestore.ListenerRegistration

class CourseProgressListenerRemover(private val subscription: ListenerRegistration) : () -> Unit {
    override fun invoke() {
        subscription.remove()
    }
}
