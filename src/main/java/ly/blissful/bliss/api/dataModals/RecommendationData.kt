/*
 * Snapshot of a user's assessment and profile answers; the user id and timestamp are filled in at
 * construction, and a single assessment score is derived from it.
 */
package ly.blissful.bliss.api.dataModals

import com.google.firebase.Timestamp
import ly.blissful.bliss.api.getSafeUid
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.QuestionModel

data class RecommendationData(
    var timestamp: Timestamp = Timestamp.now(),
    var assessmentWeek: Int? = null,
    var assessmentYear: Int? = null,
    var userId: String = getSafeUid(),
    var areaOfChallenge: OnboardingAnswerModel = OnboardingAnswerModel(),
    var age: Long? = -1,
    var gender: String = "",
    var lastSyncedProState: Boolean = false,
    var emotion: List<QuestionModel>? = null,
    var assessment: AssessmentForm = AssessmentForm(),
    var assessmentDetails: AssessmentDetails? = null,
    var dailyWellbeingData: DailyWellbeingData? = null,
    var geolocation: String? = null,
    var email: String? = null,
    var phoneNumber: String? = null,
    var userProperties: List<UserProperty>? = null,
    var source: String? = null
)

/**
 * Uses assessmentDetails.assessmentScore when present, otherwise assessment.anxietyScore,
 * otherwise 0: details score 7 gives 7; no details and null anxiety score gives 0.
 */
fun RecommendationData.getAssessmentScore(): Int? {
    return if ((assessmentDetails?.assessmentScore) != null) assessmentDetails?.assessmentScore
    else assessment.anxietyScore ?: 0
}

/**
 * Renamed on the JVM because this getter would otherwise compile to the same signature as
 * getAssessmentScore.
 */
@get:JvmName("assessmentScoreOf")
val RecommendationData.assessmentScore: Int? get() = getAssessmentScore()
