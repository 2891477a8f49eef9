// Stand-in for Firebase Firestore (not served on Maven Central): writes collected and committed
// together to the in-memory database; if one of them cannot apply (an update of a missing
// document) none is applied and the commit Task fails.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task

class WriteBatch internal constructor(private val firestore: FirebaseFirestore) {

    private val writes = ArrayList<LocalStore.Write>()

    fun set(documentRef: DocumentReference, data: Any): WriteBatch = set(documentRef, data, SetOptions.OVERWRITE)

    fun set(documentRef: DocumentReference, data: Any, options: SetOptions): WriteBatch =
        apply { writes.add(LocalStore.setWrite(documentRef, data, options)) }

    fun update(documentRef: DocumentReference, data: Map<String, Any?>): WriteBatch =
        apply { writes.add(LocalStore.updateWrite(documentRef, data)) }

    fun update(documentRef: DocumentReference, field: String, value: Any?, vararg moreFieldsAndValues: Any?): WriteBatch =
        apply { writes.add(LocalStore.updateWrite(documentRef, field, value, moreFieldsAndValues)) }

    fun delete(documentRef: DocumentReference): WriteBatch = apply { writes.add(LocalStore.Write.Delete(documentRef.path)) }

    /**
     * Unlike Firestore's WriteBatch, which throws IllegalStateException once it has been
     * committed, this one keeps taking writes and can commit again.
     */
    fun commit(): Task<Void> = voidTask(LocalStore.commit(writes.toList()))

    fun interface Function {
        fun apply(batch: WriteBatch)
    }
}
