package ly.blissful.bliss.ui.main.discover.browseCategory

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot

import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

import ly.blissful.bliss.api.safeUid
import ly.blissful.bliss.api.components.colRef
import ly.blissful.bliss.api.components.doc
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.Tag

//Get all sessions with a specific tag
fun getSessionsFromTag(tagId: String): Flow<FirestoreState<List<Session>>> = callbackFlow {
    // Ordering by the tag's field also filters: Firestore omits documents lacking
    // data.tags.<tagId>, so only sessions with that tag arrive.
    val colRef = colRef("user/${safeUid}/en_session")
        .orderBy("data.tags.${tagId}")
    //Send the current document state
    trySend(FirestoreState.loading())
    //Create a listener
    val colListener =
        colRef.addSnapshotListener { value: QuerySnapshot?, error: FirebaseFirestoreException? ->
            if (error != null) {
                trySend(FirestoreState.failed(error))
                // Cancelling ends the flow, which runs awaitClose and removes the listener, so no
                // further snapshots are delivered.
                cancel("Error fetching collection")
            }
            //Check for any data
            val documents = value?.documents
            if (documents != null) {
                // An empty result set is reported as a failure rather than as an empty success
                // list.
                if (documents.isEmpty()) {
                    trySend(FirestoreState.failed(Exception("Empty collection")))
                } else {
                    try {
                        //If value found convert to the provided doc model
                        val data = documents.map {
                            // Documents that map to null are dropped, so the list can be shorter
                            // than the snapshot.
                            it.toObject(Session::class.java)
                        }.filterNotNull()
                        trySend(FirestoreState.success(data))
                    } catch (e: Exception) {
                        //Else we encountered error. return it.
                        trySend(FirestoreState.failed(e))
                        // Mapping failures also end the flow, and the exception message, when
                        // present, becomes the cancel reason.
                        cancel(e.message ?: "Error fetching collection")
                    }
                }
            }
        }
    //When it will be cancelled close the snapshot listener
    awaitClose { colListener.remove() }
}
//Get a tag from its id
fun getTagFromTagId(tagId: String): Flow<FirestoreState<Tag>> =
    callbackFlow {
        val docRef = doc("user/${safeUid}/tags/${tagId}")
        //Send the current document state
        trySend(FirestoreState.loading())
        //Create a listener
        val docSnapshotListener =
            docRef.addSnapshotListener { value: DocumentSnapshot?, error: FirebaseFirestoreException? ->
                if (error != null) {
                    trySend(FirestoreState.failed(error))
                    // Unlike the collection queries, a document error keeps the listener attached,
                    // so later snapshots may still arrive.
                    return@addSnapshotListener
                }
                // A missing document still sends success, carrying a null Tag from toObject.
                if (value != null) {
                    value.exists()
                    //Convert to the provided doc model
                    trySend(FirestoreState.success(value.toObject(Tag::class.java)))
                }
            }
        //When it will be cancelled close the snapshot listener
        awaitClose { docSnapshotListener.remove() }
    }


//Get all tags with a specific tag typeId
fun getTagsFromTagId(tagId: String): Flow<FirestoreState<List<Tag>>> = callbackFlow {
    // Same filtering effect: only tags having types.<tagId> are returned, ordered by that value.
    val colRef = colRef("tags")
        .orderBy("types.${tagId}")
    //Send the current document state
    trySend(FirestoreState.loading())
    //Create a listener
    val colListener =
        colRef.addSnapshotListener { value: QuerySnapshot?, error: FirebaseFirestoreException? ->
            if (error != null) {
                trySend(FirestoreState.failed(error))
                cancel("Error fetching collection")
            }
            //Check for any data
            val documents = value?.documents
            if (documents != null) {
                if (documents.isEmpty()) {
                    trySend(FirestoreState.failed(Exception("Empty collection")))
                } else {
                    try {
                        //If value found convert to the provided doc model
                        val data = documents.map {
                            it.toObject(Tag::class.java)
                        }.filterNotNull()
                        trySend(FirestoreState.success(data))
                    } catch (e: Exception) {
                        //Else we encountered error. return it.
                        trySend(FirestoreState.failed(e))
                        cancel(e.message ?: "Error fetching collection")
                    }
                }
            }
        }
    //When it will be cancelled close the snapshot listener
    awaitClose { colListener.remove() }
}
