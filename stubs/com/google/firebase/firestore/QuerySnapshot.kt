// Stand-in for Firebase Firestore (not served on Maven Central): the result of a query of the
// in-memory database, with the changes since the listener's previous result.
package com.google.firebase.firestore

class QuerySnapshot internal constructor(
    private val query: Query,
    private val snapshots: List<QueryDocumentSnapshot>,
    private val changes: List<DocumentChange>
) : Iterable<QueryDocumentSnapshot> {

    val documents: List<DocumentSnapshot> get() = ArrayList(snapshots)

    val isEmpty: Boolean get() = snapshots.isEmpty()

    fun size(): Int = snapshots.size

    fun getDocumentChanges(metadataChanges: MetadataChanges): List<DocumentChange> = changes

    override fun iterator(): Iterator<QueryDocumentSnapshot> = snapshots.toList().iterator()

    internal companion object {
        /** Builds the snapshot of [result]; the changes are relative to [previous] (all added when null). */
        fun of(
            query: Query,
            result: List<Pair<String, Map<String, Any?>>>,
            previous: List<Pair<String, Map<String, Any?>>>?
        ): QuerySnapshot {
            val firestore = query.firestore
            val snapshots = result.map { (path, data) -> QueryDocumentSnapshot(firestore, DocumentReference(firestore, path), data) }
            val byPath = snapshots.associateBy { it.reference.path }
            val changes = ArrayList<DocumentChange>()
            val newByPath = result.toMap()
            val oldByPath = previous?.toMap() ?: emptyMap()
            val comparator = query.comparator()
            // The tracker starts as the previous list, stays in query order, and becomes the new
            // list as the changes apply: removals first, then additions and modifications.
            val tracker = ArrayList(previous ?: emptyList())
            previous?.forEach { (path, data) ->
                if (!newByPath.containsKey(path)) {
                    val index = tracker.indexOfFirst { it.first == path }
                    tracker.removeAt(index)
                    val gone = QueryDocumentSnapshot(firestore, DocumentReference(firestore, path), data)
                    changes.add(DocumentChange(gone, DocumentChange.Type.REMOVED, index, -1))
                }
            }
            result.forEach { doc ->
                val existed = oldByPath.containsKey(doc.first)
                if (existed && oldByPath[doc.first] == doc.second) return@forEach
                var oldIndex = -1
                if (existed) {
                    oldIndex = tracker.indexOfFirst { it.first == doc.first }
                    tracker.removeAt(oldIndex)
                }
                val newIndex = tracker.count { comparator.compare(it, doc) < 0 }
                tracker.add(newIndex, doc)
                val type = if (existed) DocumentChange.Type.MODIFIED else DocumentChange.Type.ADDED
                changes.add(DocumentChange(byPath.getValue(doc.first), type, oldIndex, newIndex))
            }
            return QuerySnapshot(query, snapshots, changes)
        }
    }
}
