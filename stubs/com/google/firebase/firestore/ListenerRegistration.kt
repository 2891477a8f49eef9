// Stand-in for Firebase Firestore (not served on Maven Central): the handle of a snapshot
// listener; remove() stops its callbacks, including any already queued on the main thread.
package com.google.firebase.firestore

fun interface ListenerRegistration {
    fun remove()
}
