// Stand-in for Firebase Firestore (not served on Maven Central): a document path in the in-memory
// database. Reads and writes complete at once (the returned Task is already complete; its
// listeners run on the main thread); update() fails with NOT_FOUND when the document does not
// exist; snapshot listeners fire on registration and after every change of the document.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class DocumentReference internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val path: String
) {
    val id: String get() = path.substringAfterLast('/')

    fun collection(collectionPath: String): CollectionReference =
        CollectionReference(firestore, Values.collectionPath("$path/$collectionPath"))

    fun get(): Task<DocumentSnapshot> = Tasks.forResult(DocumentSnapshot(firestore, this, LocalStore.read(path)))

    fun set(data: Any): Task<Void> = set(data, SetOptions.OVERWRITE)

    fun set(data: Any, options: SetOptions): Task<Void> = commit(LocalStore.setWrite(this, data, options))

    fun update(data: Map<String, Any?>): Task<Void> = commit(LocalStore.updateWrite(this, data))

    fun update(field: String, value: Any?, vararg moreFieldsAndValues: Any?): Task<Void> =
        commit(LocalStore.updateWrite(this, field, value, moreFieldsAndValues))

    fun delete(): Task<Void> = commit(LocalStore.Write.Delete(path))

    fun addSnapshotListener(listener: EventListener<in DocumentSnapshot>): ListenerRegistration =
        LocalStore.register(LocalStore.DocumentListener(this, listener))

    private fun commit(write: LocalStore.Write): Task<Void> = voidTask(LocalStore.commit(listOf(write)))

    override fun equals(other: Any?): Boolean = other is DocumentReference && other.path == path && other.firestore == firestore

    override fun hashCode(): Int = path.hashCode()

    override fun toString(): String = "DocumentReference($path)"
}

internal fun voidTask(error: Exception?): Task<Void> =
    if (error != null) Tasks.forException(error) else Tasks.forResult(null)
