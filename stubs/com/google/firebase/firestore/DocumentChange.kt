// Stand-in for Firebase Firestore (not served on Maven Central): one change between two query
// snapshots delivered to a listener. Applied in order, the indexes turn the old list of documents
// into the new one.
package com.google.firebase.firestore

class DocumentChange internal constructor(
    val document: QueryDocumentSnapshot,
    val type: Type,
    val oldIndex: Int,
    val newIndex: Int
) {
    enum class Type { ADDED, MODIFIED, REMOVED }
}
