// Stand-in for Firebase Firestore (not served on Maven Central): the callback of snapshot
// listeners, called on the main thread with a snapshot or an error.
package com.google.firebase.firestore

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}
