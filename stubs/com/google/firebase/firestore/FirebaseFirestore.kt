// Stand-in for Firebase Firestore (not served on Maven Central): a small working in-memory
// document database (see LocalStore for the store, Query for query rules, CustomClassMapper for
// model mapping, FirestoreSeed for the seed file named by `firestore.seed` / FIRESTORE_SEED).
//
// Tests reset and seed it with FirebaseFirestore.getInstance().resetForTests(json): all documents
// are replaced by the seed JSON (null: empty; registered snapshot listeners stay and hear the new
// data), and the Auth stand-in's users are replaced by the seed's "__auth_users__" (nobody signed
// in afterwards).
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth

class FirebaseFirestore private constructor() {

    fun collection(collectionPath: String): CollectionReference =
        CollectionReference(this, Values.collectionPath(collectionPath))

    fun document(documentPath: String): DocumentReference = DocumentReference(this, Values.documentPath(documentPath))

    fun batch(): WriteBatch = WriteBatch(this)

    fun runBatch(batchFunction: WriteBatch.Function): Task<Void> {
        val batch = batch()
        batchFunction.apply(batch)
        return batch.commit()
    }

    /**
     * The function runs once, on the calling thread and while holding LocalStore.lock, and its
     * writes commit right after. Firestore runs it on a background thread and may run it again
     * when the documents it read change.
     */
    fun <TResult> runTransaction(updateFunction: Transaction.Function<TResult>): Task<TResult> {
        synchronized(LocalStore.lock) {
            val transaction = Transaction(this)
            val result = try {
                updateFunction.apply(transaction)
            } catch (e: Exception) {
                return Tasks.forException(e)
            }
            val error = LocalStore.commit(transaction.writes)
            return if (error != null) Tasks.forException(error) else Tasks.forResult(result)
        }
    }

    /** Test helper of the stand-in: replaces all data with [seedJson] (FirestoreSeed format). */
    fun resetForTests(seedJson: String?) {
        LocalStore.reset(seedJson)
        FirebaseAuth.getInstance().resetUsers(FirestoreSeed.authUsers(seedJson))
    }

    companion object {
        private val sharedInstance by lazy { FirebaseFirestore() }

        @JvmStatic
        fun getInstance(): FirebaseFirestore = sharedInstance
    }
}
