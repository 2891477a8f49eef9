/*
 * Exposes Firestore snapshot listeners as Flows of FirestoreState: one for the assessment document
 * named by tag, one for that document's questions subcollection. Each flow first emits loading,
 * then emits failed or success again on every snapshot the listener delivers. The listener stays
 * attached while the flow is collected and is removed when collection is cancelled.
 */
package ly.blissful.bliss.ui.healthAssessmentFlow.repository

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import ly.blissful.bliss.api.components.colRef
import ly.blissful.bliss.api.doc
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.ui.healthAssessmentFlow.model.HealthAssessmentModel
import ly.blissful.bliss.ui.healthAssessmentFlow.model.QuestionModel

fun getHealthAssessmentDocument(tag: String): Flow<FirestoreState<HealthAssessmentModel>> {
    val docRef = doc("/admin_dashboard_config/assessment/mentalHealthAssessment/${tag}")
    return callbackFlow<FirestoreState<HealthAssessmentModel>> {
        trySend(FirestoreState.loading())

        // The listener fires on the first read and on every later change, so collectors receive
        // repeated success states.
        val listenerRegistration = docRef.addSnapshotListener { snapshot, exception ->
            if (exception != null) {
                trySend(FirestoreState.failed(exception))
                return@addSnapshotListener
            }
            snapshot?.let {
                it.exists()
                // For a missing document, Firestore's toObject yields null, which is passed to
                // success unchanged.
                val assessment = it.toObject(HealthAssessmentModel::class.java)
                trySend(FirestoreState.success(assessment))
            }
        }
        // awaitClose suspends until the collector cancels; callbackFlow requires it, and it is the
        // only place the listener gets detached.
        awaitClose {
            listenerRegistration.remove()
        }
    }
}


fun getHealthAssessmentQuestions(tag: String): Flow<FirestoreState<List<QuestionModel>>> {
    // Sorting by the "order" field makes the emitted list follow ascending order values.
    val query =
        colRef("/admin_dashboard_config/assessment/mentalHealthAssessment/${tag}/questions").orderBy(
            "order"
        )
    return callbackFlow<FirestoreState<List<QuestionModel>>> {
        trySend(FirestoreState.loading())
        val listenerRegistration = query.addSnapshotListener { snapshot, exception ->
            if (exception != null) {
                trySend(FirestoreState.failed(exception))
                return@addSnapshotListener
            }

            snapshot?.let {
                it.documents?.let { documents ->
                    if (documents.isEmpty()) {
                        // An empty subcollection is reported as a failure rather than as a success
                        // with an empty list.
                        trySend(FirestoreState.failed(Exception("message")))
                        return@addSnapshotListener
                    }

                    // Mapping inside try means one document that cannot be converted fails the
                    // whole emission instead of escaping the listener callback.
                    try {
                        val questions = documents.map { document ->
                            document.toObject(QuestionModel::class.java)
                        }
                        trySend(FirestoreState.success(questions))
                    } catch (e: Exception) {
                        trySend(FirestoreState.failed(e))
                    }
                }
            }
        }

        awaitClose {
            listenerRegistration.remove()
        }
    }
}
