/*
 * Wraps Firestore snapshot listeners in flows for assessment data, reading either the questions
 * subcollection or the assessment document at the tag's path under the mentalHealthAssessment or
 * onboardingAssessment branch. Each flow comes from callbackFlow and emits
 * FirestoreState.loading() first. It then emits one success or failed state per snapshot and stays
 * open for live updates. Each collection attaches its own listener, and awaitClose removes it when
 * the collector cancels or the flow cancels itself. Question flows end themselves on a listener
 * error or a mapping exception, while document flows report errors and keep listening.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.repository

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestoreException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.components.colRef
import ly.blissful.bliss.api.components.doc
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.HealthAssessmentModel
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.QuestionModel

/**
 * Streams the question list of one mental health assessment and reports a subcollection with no
 * documents as a failure.
 */
fun getHealthAssessmentQuestions(
    tag: String
): Flow<FirestoreState<List<QuestionModel>>> {
    // The query is built eagerly, but nothing is read until the returned flow is collected, and
    // sorting on the order field keeps questions in display sequence.
    val healthAssessmentQuestionsCollection =
        colRef("/admin_dashboard_config/assessment/mentalHealthAssessment/$tag/questions").orderBy("order")

    return callbackFlow {
        // Loading is sent before the listener is registered, so collectors can show progress
        // before the first snapshot arrives.
        trySend(FirestoreState.loading())

        val subscription =
            healthAssessmentQuestionsCollection.addSnapshotListener { snapshot, error ->
                error?.let {
                    trySend(FirestoreState.failed(it))
                    // Cancelling the producer scope ends the flow and runs the awaitClose block,
                    // which detaches the listener.
                    cancel("Error fetching collection")
                }
                snapshot?.documents?.let { docs ->
                    if (docs.isEmpty()) {
                        trySend(FirestoreState.failed(Exception("Empty collection")))
                        return@addSnapshotListener
                    }
                    try {
                        // Documents whose conversion yields null are skipped, and a conversion
                        // that throws, such as a field whose type does not match QuestionModel,
                        // goes to the catch below.
                        val items = docs.mapNotNull { doc ->
                            doc.toObject(QuestionModel::class.java)
                        }
                        trySend(FirestoreState.success(items))
                    } catch (e: Exception) {
                        trySend(FirestoreState.failed(e))
                        cancel(e.message ?: "Error fetching collection")
                    }
                }
            }
        // Suspends until the flow is closed or its collector is cancelled, then unregisters the
        // snapshot listener.
        awaitClose { subscription.remove() }
    }
}

/**
 * Streams the parent document of one mental health assessment, converted to HealthAssessmentModel.
 */
fun getHealthAssessmentDocument(
    tag: String
): Flow<FirestoreState<HealthAssessmentModel>> {
    val healthAssessmentDocRef = doc("/admin_dashboard_config/assessment/mentalHealthAssessment/$tag")

    return callbackFlow {
        trySend(FirestoreState.loading())
        val subscription =
            healthAssessmentDocRef.addSnapshotListener { snapshot: DocumentSnapshot?,
                                                         error: FirebaseFirestoreException? ->
                error?.let {
                    // Unlike the question flows, an error here only emits a failed state and
                    // leaves the listener attached for later snapshots.
                    trySend(FirestoreState.failed(it))
                    return@addSnapshotListener
                }
                snapshot?.let {
                    it.exists()
                    // For a snapshot of a document that does not exist, toObject returns null, and
                    // that null is passed to success unchanged.
                    val documentObject = it.toObject(HealthAssessmentModel::class.java)
                    trySend(FirestoreState.success(documentObject))
                }
            }
        awaitClose {
            subscription.remove()
        }
    }
}


/**
 * Works like getHealthAssessmentQuestions but reads the questions of an onboarding assessment.
 */
fun getAssessmentQuestions(
    tag: String
): Flow<FirestoreState<List<QuestionModel>>> {
    val healthAssessmentQuestionsCollection =
        colRef("/admin_dashboard_config/assessment/onboardingAssessment/$tag/questions").orderBy("order")

    return callbackFlow {
        trySend(FirestoreState.loading())

        val subscription =
            healthAssessmentQuestionsCollection.addSnapshotListener { snapshot, error ->
                error?.let {
                    trySend(FirestoreState.failed(it))
                    cancel("Error fetching collection")
                }
                snapshot?.documents?.let { docs ->
                    if (docs.isEmpty()) {
                        trySend(FirestoreState.failed(Exception("Empty collection")))
                        return@addSnapshotListener
                    }
                    try {
                        val items = docs.mapNotNull { doc ->
                            doc.toObject(QuestionModel::class.java)
                        }
                        trySend(FirestoreState.success(items))
                    } catch (e: Exception) {
                        trySend(FirestoreState.failed(e))
                        cancel(e.message ?: "Error fetching collection")
                    }
                }
            }
        awaitClose { subscription.remove() }
    }
}

/**
 * Works like getHealthAssessmentDocument but reads an onboarding assessment document.
 */
fun getAssessmentDocument(
    tag: String
): Flow<FirestoreState<HealthAssessmentModel>> {
    val healthAssessmentDocRef = doc("/admin_dashboard_config/assessment/onboardingAssessment/$tag")

    return callbackFlow {
        trySend(FirestoreState.loading())
        val subscription =
            healthAssessmentDocRef.addSnapshotListener { snapshot: DocumentSnapshot?,
                                                         error: FirebaseFirestoreException? ->
                error?.let {
                    trySend(FirestoreState.failed(it))
                    return@addSnapshotListener
                }
                snapshot?.let {
                    it.exists()
                    val documentObject = it.toObject(HealthAssessmentModel::class.java)
                    trySend(FirestoreState.success(documentObject))
                }
            }
        awaitClose {
            subscription.remove()
        }
    }
}


/**
 * Works like getAssessmentQuestions with a default tag, so callers can omit the argument to get
 * the preset onboarding questions.
 */
fun getPHQ4Questions(
    tag: String = "dM2QgmBsLsqd7EfUQsi7"
): Flow<FirestoreState<List<QuestionModel>>> {
    val healthAssessmentQuestionsCollection =
        colRef("/admin_dashboard_config/assessment/onboardingAssessment/$tag/questions").orderBy("order")

    return callbackFlow {
        trySend(FirestoreState.loading())

        val subscription =
            healthAssessmentQuestionsCollection.addSnapshotListener { snapshot, error ->
                error?.let {
                    trySend(FirestoreState.failed(it))
                    cancel("Error fetching collection")
                }
                snapshot?.documents?.let { docs ->
                    if (docs.isEmpty()) {
                        trySend(FirestoreState.failed(Exception("Empty collection")))
                        return@addSnapshotListener
                    }
                    try {
                        val items = docs.mapNotNull { doc ->
                            doc.toObject(QuestionModel::class.java)
                        }
                        trySend(FirestoreState.success(items))
                    } catch (e: Exception) {
                        trySend(FirestoreState.failed(e))
                        cancel(e.message ?: "Error fetching collection")
                    }
                }
            }
        awaitClose { subscription.remove() }
    }
}



/**
 * Works like getAssessmentDocument with the same default tag as getPHQ4Questions, so both read the
 * same assessment when called without arguments.
 */
fun getPHQ4AssessmentDocument(
    tag: String = "dM2QgmBsLsqd7EfUQsi7"
): Flow<FirestoreState<HealthAssessmentModel>> {
    val healthAssessmentDocRef = doc("/admin_dashboard_config/assessment/onboardingAssessment/$tag")

    return callbackFlow {
        trySend(FirestoreState.loading())
        val subscription =
            healthAssessmentDocRef.addSnapshotListener { snapshot: DocumentSnapshot?,
                                                         error: FirebaseFirestoreException? ->
                error?.let {
                    trySend(FirestoreState.failed(it))
                    return@addSnapshotListener
                }
                snapshot?.let {
                    it.exists()
                    val documentObject = it.toObject(HealthAssessmentModel::class.java)
                    trySend(FirestoreState.success(documentObject))
                }
            }
        awaitClose {
            subscription.remove()
        }
    }
}
