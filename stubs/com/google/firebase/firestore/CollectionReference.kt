// Stand-in for Firebase Firestore (not served on Maven Central): a collection path in the
// in-memory database; document() without a path and add() make a new 20-character id.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.security.SecureRandom

class CollectionReference internal constructor(
    firestore: FirebaseFirestore,
    private val path: String
) : Query(firestore, path) {

    fun document(): DocumentReference = document(autoId())

    fun document(documentPath: String): DocumentReference =
        DocumentReference(firestore, Values.documentPath("$path/$documentPath"))

    /**
     * The write commits before add() returns and the Task is already complete, unlike Firestore,
     * where it completes once the backend accepts the write.
     */
    fun add(data: Any): Task<DocumentReference> {
        val ref = document()
        val error = LocalStore.commit(listOf(LocalStore.setWrite(ref, data, SetOptions.OVERWRITE)))
        return if (error != null) Tasks.forException(error) else Tasks.forResult(ref)
    }

    private companion object {
        const val ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
        val random = SecureRandom()

        fun autoId(): String = (1..20).map { ID_CHARS[random.nextInt(ID_CHARS.length)] }.joinToString("")
    }
}
