// Stand-in for Firebase Firestore (not served on Maven Central): a transaction on the in-memory
// database. The function runs once, holding the database lock, on the calling thread; its writes
// then commit together (or not at all, failing the Task), and an exception it throws fails the
// Task.
package com.google.firebase.firestore

class Transaction internal constructor(private val firestore: FirebaseFirestore) {

    internal val writes = ArrayList<LocalStore.Write>()

    fun set(documentRef: DocumentReference, data: Any): Transaction = set(documentRef, data, SetOptions.OVERWRITE)

    fun set(documentRef: DocumentReference, data: Any, options: SetOptions): Transaction =
        apply { writes.add(LocalStore.setWrite(documentRef, data, options)) }

    fun update(documentRef: DocumentReference, data: Map<String, Any?>): Transaction =
        apply { writes.add(LocalStore.updateWrite(documentRef, data)) }

    fun update(documentRef: DocumentReference, field: String, value: Any?, vararg moreFieldsAndValues: Any?): Transaction =
        apply { writes.add(LocalStore.updateWrite(documentRef, field, value, moreFieldsAndValues)) }

    fun delete(documentRef: DocumentReference): Transaction = apply { writes.add(LocalStore.Write.Delete(documentRef.path)) }

    /**
     * Unlike Firestore, which fails a read made after a write in the same transaction, this stub
     * reads the committed document at any time.
     */
    fun get(documentRef: DocumentReference): DocumentSnapshot =
        DocumentSnapshot(firestore, documentRef, LocalStore.read(documentRef.path))

    fun interface Function<TResult> {
        fun apply(transaction: Transaction): TResult
    }
}
