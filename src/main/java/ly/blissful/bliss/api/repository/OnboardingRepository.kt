/*
 * Reads and writes the current user's onboarding data in Firestore and exposes the reads as flows.
 * Each read function wraps a snapshot listener or a callable function in callbackFlow. It emits a
 * loading state first, then a success or failed state each time a result arrives. Write functions
 * target documents under user/$safeUid. Some writes report nothing back, while others call an
 * onSuccess callback. Recommendation records are updated by updateRecommendationData and streamed
 * newest first by getPastRecommendationData.
 */
package ly.blissful.bliss.api.repository

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.SetOptions
import com.google.firebase.functions.FirebaseFunctions
import java.util.Calendar
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.components.colRef
import ly.blissful.bliss.api.components.doc
import ly.blissful.bliss.api.dataModals.InsuranceModel
import ly.blissful.bliss.api.dataModals.OnboardingAnswerModel
import ly.blissful.bliss.api.dataModals.RecommendationData
import ly.blissful.bliss.api.dataModals.UserDetails
import ly.blissful.bliss.api.safeUid
import ly.blissful.bliss.common.DateTimeUtils
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.HealthAssessmentModel

private const val USER_CHECK_PROVIDER_ON_CALL = "httpUserCheckProviderOnCall"
private const val EMAIL = "email"

/**
 * Streams the active challenge options sorted by their order field. An empty result is reported as
 * a failed state but the flow keeps listening, whereas a listener error or a mapping exception
 * emits failed and then cancels the flow.
 */
fun getOnBoardingAreaOfChallengeOptions(): Flow<FirestoreState<List<OnboardingAnswerModel>>> {
    val reference = colRef("admin_dashboard_config/area_of_challenges/version_1/")
        .orderBy("order", Query.Direction.ASCENDING)
        .whereEqualTo("active", true)
    return callbackFlow {
        trySend(FirestoreState.loading())
        val subscription = reference.addSnapshotListener { snapshot, exception ->
            exception?.let {
                trySend(FirestoreState.failed(it))
                cancel("Error fetching collection")
            }
            snapshot?.documents?.let {
                if (it.isEmpty()) trySend(FirestoreState.failed(Exception("Empty collection")))
                else {
                    try {
                        // Null results from toObject are removed by filterNotNull, so the success
                        // list can hold fewer items than the snapshot.
                        val list = it.map { docSnapshot ->
                            docSnapshot.toObject(OnboardingAnswerModel::class.java)
                        }.filterNotNull()
                        trySend(FirestoreState.success(list))
                    } catch (e: Exception) {
                        trySend(FirestoreState.failed(e))
                        cancel(e.message ?: "Error fetching collection")
                    }
                }
            }
        }
        awaitClose{ subscription.remove() }
    }
}

/**
 * The same input string is passed to DateTimeUtils twice, once for the computed age and once for
 * the stored date of birth.
 */
fun setUserAge(age: String) {
    val calculatedAge = DateTimeUtils.calculateAge(age)
    val ageData = hashMapOf<String, Any?>(
        "age" to calculatedAge,
        "dateOfBirth" to DateTimeUtils.getDateFromString(age)
    )
    // A merge set creates the user document if it is absent and leaves its other fields untouched.
    FirebaseFirestore.getInstance().document("user/$safeUid/").set(ageData, SetOptions.merge())
}

fun setUserGender(gender: String) {
    // Firestore update fails when the document does not exist, and no listener is attached here,
    // so the caller gets no completion signal.
    FirebaseFirestore.getInstance().document("user/$safeUid/").update("gender", gender)
}

fun setUserAreaOfChallenge(areaOfChallenge: String) {
    FirebaseFirestore.getInstance().document("user/$safeUid/").update("AreaOfChallenge", areaOfChallenge)
}

/**
 * document() with no path makes a new auto-ID document, so each call adds a new insurance record
 * instead of replacing one.
 */
fun setUserInsuranceData(insuranceModel: InsuranceModel, onSuccess: () -> Unit){
    FirebaseFirestore.getInstance().collection("user/$safeUid/insuranceDetails/")
        .document()
        .set(insuranceModel)
        .addOnSuccessListener { onSuccess() }
}

/**
 * A missing document is reported as success(null), which lets callers tell "no assessment yet"
 * apart from a failure; errors here do not cancel the flow.
 */
fun checkForAssessmentDocument(email: String): Flow<FirestoreState<HealthAssessmentModel?>> {
    val docRef = doc("/admin_dashboard_config/typeformMentalAssessmentScores/v1/$email")
    return callbackFlow {
        trySend(FirestoreState.loading())
        val subscription = docRef.addSnapshotListener { value, error ->
            if (error != null)
                trySend(FirestoreState.failed(error))
            else if (value != null) {
                if (value.exists())
                    trySend(FirestoreState.success(value.toObject(HealthAssessmentModel::class.java)))
                else  trySend(FirestoreState.success(null))
            }
        }
        awaitClose { subscription.remove() }
    }
}
/**
 * Only the first document returned by the unordered get is updated; if the collection is empty,
 * nothing is written and onSuccess never runs. The callback receives data read before the merge,
 * so with a stored age of 30 and a call with 31 it still sees 30.
 */
fun updateRecommendationData(
    age: Long,
    gender: String,
    onSuccess: ((RecommendationData) -> Unit)
) {
    val updateMap = hashMapOf<String, Any>(
        "age" to age,
        "gender" to gender,
        "timestamp" to Calendar.getInstance().time
    )
    FirebaseFirestore.getInstance().collection("user/$safeUid/recommendationData").get()
        .addOnSuccessListener { snapshot ->
        val data = snapshot.documents.getOrNull(0)?.toObject(RecommendationData::class.java)
        snapshot.documents.getOrNull(0)?.reference?.set(updateMap, SetOptions.merge())
            ?.addOnSuccessListener { if (data != null) onSuccess(data) }
    }

}

/**
 * Uses the same empty-collection, error and cancel handling as the challenge options stream,
 * applied to this user's recommendation records.
 */
fun getPastRecommendationData(): Flow<FirestoreState<List<RecommendationData>>> {
    val reference = colRef("user/$safeUid/recommendationData")
        .orderBy("timestamp", Query.Direction.DESCENDING)
    return callbackFlow {
        trySend(FirestoreState.loading())
        val subscription = reference.addSnapshotListener { snapshot, exception ->
            exception?.let {
                trySend(FirestoreState.failed(it))
                cancel("Error fetching collection")
            }
            snapshot?.documents?.let {
                if (it.isEmpty()) trySend(FirestoreState.failed(Exception("Empty collection")))
                else {
                    try {
                        val list = it.map { docSnapshot ->
                            docSnapshot.toObject(RecommendationData::class.java)
                        }.filterNotNull()
                        trySend(FirestoreState.success(list))
                    } catch (e: Exception) {
                        trySend(FirestoreState.failed(e))
                        cancel(e.message ?: "Error fetching collection")
                    }
                }
            }
        }
        awaitClose{ subscription.remove() }
    }
}

/**
 * Emits success(null) while the user document does not exist, and a fresh state on every later
 * change to it.
 */
fun getUserDetails(): Flow<FirestoreState<UserDetails?>> {
    val docRef = doc("user/$safeUid")
    return callbackFlow {
        trySend(FirestoreState.loading())
        val subscription = docRef.addSnapshotListener { value, error ->
            if (error != null)
                trySend(FirestoreState.failed(error))
            else if (value != null)
                trySend(
                    FirestoreState.success(
                        if (value.exists())
                            value.toObject(UserDetails::class.java)
                        else null
                    )
                )
        }
        awaitClose { subscription.remove() }
    }
}

/**
 * Sends the email under the EMAIL key to the callable function and expects a map whose result
 * entry is a list of provider names.
 */
fun checkEmailProviders(email: String): Flow<FirestoreState<List<String>>> = callbackFlow {
    val hashMap = hashMapOf<String, Any?>(EMAIL to email)
    trySend(FirestoreState.loading())
    FirebaseFunctions.getInstance().getHttpsCallable(USER_CHECK_PROVIDER_ON_CALL).call(hashMap)
        .addOnSuccessListener {
            // If the response is not a map or has no result entry, an empty list is emitted as
            // success.
            val data = ((it.data as? Map<*, *>)?.get("result") as List<String>?) ?: listOf()
            trySend(FirestoreState.success(data))
        }
        .addOnFailureListener {
            trySend(
                FirestoreState.failed(it)
            )
        }
    // Nothing needs unregistering here, so the flow simply stays open after the single response
    // until the collector cancels it.
    awaitClose {  }
}
