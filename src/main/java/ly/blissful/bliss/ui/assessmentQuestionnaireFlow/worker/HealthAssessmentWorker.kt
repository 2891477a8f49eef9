/*
 * Turns a recommendation history list and user details into analytics user properties and shared
 * in-memory values. The day count is stored in daysSinceLastAssessmentLocal for the receiver's
 * reminder check.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.worker

import com.google.firebase.Timestamp
import java.util.Calendar
import java.util.Date
import ly.blissful.bliss.api.UNKNOWN_USER_ID
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.RecommendationData
import ly.blissful.bliss.api.dataModals.UserDetails
import ly.blissful.bliss.api.dataModals.assessmentScore
import ly.blissful.bliss.api.safeUid
import ly.blissful.bliss.common.anxietyScoreChange
import ly.blissful.bliss.common.daysSinceLastAssessmentLocal
import ly.blissful.bliss.common.getDifferenceBetweenDays
import ly.blissful.bliss.common.setUserProperty

const val HEALTH_ASSESSMENT_REQUEST_CODE = 110
/**
 * Notification ID the receiver uses both to remove and to post the check-in reminder.
 */
const val FOURTEEN_DAYS_SINCE_LAST_ASSESSMENT = 2001

fun handleReassessmentDaysCalculation(response: FirestoreState.Success<List<RecommendationData>>) {
    setReassessmentCountUserProperty(response)
    val lastReassessment = response.data.firstOrNull()
    val lastAssessment = response.data.getOrNull(1)
    if (lastReassessment != null) {
        if (lastAssessment != null) {
            // Needs two entries: the first entry's detailed score minus the second's, with absent
            // scores as 0, e.g. 12 and 18 give -6.
            anxietyScoreChange =
                (lastReassessment.assessmentDetails?.assessmentScore
                    ?: 0) - (lastAssessment.assessmentScore
                    ?: 0)
        }
        // Days between now and the first entry's timestamp, truncated to Int.
        val lastAssessmentDay =
            Calendar.getInstance().time.time.getDifferenceBetweenDays(
                lastReassessment.timestamp.toDate().time
            )
                .toInt()
        daysSinceLastAssessmentLocal = lastAssessmentDay
        setUserProperty("days_since_last_assess", lastAssessmentDay)
    }
}

private fun setReassessmentCountUserProperty(response: FirestoreState.Success<List<RecommendationData>>) {
    // Every entry beyond the first counts as a reassessment; an empty list is clamped to 0, and
    // three entries give 2.
    var reAssessmentCount: Int = response.data.size - 1
    if (reAssessmentCount < 0) {
        reAssessmentCount = 0
    }
    setUserProperty("re_assessment_count", reAssessmentCount)
}

/**
 * A null record or timestamp falls back to the current time as the reference point.
 */
fun RecommendationData?.calculateReassessmentDays() {
    daysSinceLastAssessmentLocal = Calendar.getInstance().time.time.getDifferenceBetweenDays(
        this?.timestamp?.toDate()?.time ?: Date().time
    ).toInt()
}

fun setDaySinceLogin(userDetails: UserDetails) {
    // Skipped for the unknown user; integer division drops partial days, e.g. 200000 seconds gives
    // 2.
    if (safeUid != UNKNOWN_USER_ID) {
        // 86400 seconds in a day
        setUserProperty(
            "DaysSinceLogin",
            (Timestamp(Date()).seconds - userDetails.createdOn.seconds) / 86400
        )
    }
}
