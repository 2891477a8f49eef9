/*
 * Detaches a Firestore snapshot listener when invoked as a plain function.
 */
package ly.blissful.bliss.api

import com.google.firebase.firestore.ListenerRegistration

internal class CoachCoursesUnsubscriber(private val subscription: ListenerRegistration) :
    () -> Unit {
    override fun invoke() {
        subscription.remove()
    }
}
