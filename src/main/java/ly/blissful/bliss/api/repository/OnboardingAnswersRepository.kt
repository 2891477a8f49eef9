/*
 * Reads the onboarding goals and questions as live Firestore streams and writes the user's
 * choices. Reads go through RxFirestore, so each subscriber gets a Flowable that emits again on
 * every change. Writes are fire-and-forget, and no result reaches the caller. Every user path is
 * built from safeUid at call time.
 */
package ly.blissful.bliss.api.repository

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.SetOptions
import durdinapps.rxfirebase2.RxFirestore
import io.reactivex.Flowable
import ly.blissful.bliss.api.colRef
import ly.blissful.bliss.api.doc
import ly.blissful.bliss.api.dataModals.OnboardGoal
import ly.blissful.bliss.api.dataModals.OnboardQuestion
import ly.blissful.bliss.api.dataModals.OnboardingAnswer
import ly.blissful.bliss.api.safeUid

/*
 * Onboarding goals, questions and answers for the deferred onboarding screens. The goal and
 * question lists are read from admin_dashboard_config; the user's choices are kept under
 * user/{uid}/onBoarding and on the user document.
 */

fun getOnboardGoals(): Flowable<List<OnboardGoal>> = RxFirestore.observeQueryRef(
    colRef("admin_dashboard_config/onboarding/goals").orderBy("position", Query.Direction.ASCENDING),
    OnboardGoal::class.java
)

/**
 * Unlike the goals, the questions are not ordered, so they arrive in Firestore's default order by
 * document id.
 */
fun getOnboardQuestionsObs(): Flowable<List<OnboardQuestion>> = RxFirestore.observeQueryRef(
    colRef("admin_dashboard_config/onboarding/questions"),
    OnboardQuestion::class.java
)

/** The user's answers (1 to 5) to the onboarding questions. */
fun getUserOnboardingAnswer(): Flowable<OnboardingAnswer> = RxFirestore.observeDocumentRef(
    doc("user/$safeUid/onBoarding/onboardingAnswer"),
    OnboardingAnswer::class.java
)

/** Stores the answer to question number 1 to 5 as answer1 to answer5. */
fun setOnboardingAnswer(question: Int, answer: Int) {
    // The merge writes only the one answer field, so answering question 3 with 4 sets answer3 to 4
    // and keeps the other answers.
    doc("user/$safeUid/onBoarding/onboardingAnswer")
        .set(mapOf("answer$question" to answer), SetOptions.merge())
}

fun setUserEmail(email: String) {
    // Unlike the merging set calls, update fails if the user document does not exist yet.
    FirebaseFirestore.getInstance().document("user/$safeUid/").update("email", email)
}

fun setUserGoal(goal: OnboardGoal) {
    FirebaseFirestore.getInstance().document("user/$safeUid/")
        .set(mapOf("onboardGoal" to goal), SetOptions.merge())
}

fun updateOnboardStage(stage: Long) = ly.blissful.bliss.api.updateOnboardStage(stage)
