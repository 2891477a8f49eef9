/*
 * Builds Firestore paths and exposes them as Flows of FirestoreState. The course document path is
 * scoped to the user id, and the sessions path to the user's content version. The course document
 * is watched by a snapshot listener inside a callbackFlow. The session list is delegated to
 * observeSessionCollection.
 */
package ly.blissful.bliss.api.repository

import com.google.firebase.firestore.Query
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import ly.blissful.bliss.api.getUid
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.components.colRef
import ly.blissful.bliss.api.components.doc
import ly.blissful.bliss.api.components.observeSessionCollection
import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.common.getUserContentVersion

fun courseStatefulObservable(courseId: String?) : Flow<FirestoreState<Course>> {
    // An empty courseId becomes "_unknown_" ("user/<uid>/en_course/_unknown_"), but a null one is
    // templated as the text "null".
    val docRef = doc(
        "user"
                + "/" + getUid()
                +"/" + "en_course"
                + "/${courseId?.ifEmpty { "_unknown_" }}")
    return callbackFlow{
        trySend(FirestoreState.loading())
        val sub = docRef.addSnapshotListener { value, error ->
            error?.let {
                trySend(FirestoreState.failed(it))
            } ?: run {
                // A null snapshot without an error emits nothing.
                if (value != null) {
                    // A snapshot of a nonexistent document converts to null, so a success state
                    // can carry null data.
                    val data = value.toObject(Course::class.java)
                    trySend(FirestoreState.success(data))
                }
            }
        }
        // Removes the listener when the collector cancels.
        awaitClose { sub.remove() }
    }
}

fun getStateCourseSessionsObservable(courseId : String?) : Flow<FirestoreState<List<Session>>> {
    // Sessions come back sorted by their "order" field, ascending.
    val ref  = colRef(
        "content_listing_version_control"
            + "/${getUserContentVersion()}"
            + "/course"
            + "/${courseId?.ifEmpty { "_unknown_" }}"
            + "/session").orderBy("order", Query.Direction.ASCENDING)
    return ref.observeSessionCollection()
}
