/*
 * Turns the user's recommendation records into reassessment analytics: the number of repeat
 * assessments, and the whole days since the first record's timestamp. That day count is also
 * stored in the shared daysSinceLastAssessmentLocal for the broadcast receiver.
 */
package ly.blissful.bliss.ui.healthAssessmentFlow.worker

import java.util.Calendar
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.RecommendationData
import ly.blissful.bliss.common.daysSinceLastAssessmentLocal
import ly.blissful.bliss.common.getDifferenceBetweenDays
import ly.blissful.bliss.common.setUserProperty

const val FOURTEEN_DAYS_SINCE_LAST_ASSESSMENT = 2001
const val HEALTH_ASSESSMENT_REQUEST_CODE = 110

fun handleReassessmentDaysCalculation(response: FirestoreState.Success<List<RecommendationData>>) {
    setReassessmentCountUserProperty(response)
    val lastAssessmentTimeStamp = response.data.firstOrNull()?.timestamp
    val todaysDateInMillis = Calendar.getInstance().time.time

    // An empty list or a missing timestamp leaves the shared day count and the user property
    // untouched.
    if (lastAssessmentTimeStamp != null) {
        val diffBetween = getDifferenceBetweenDays(
            todaysDateInMillis,
            lastAssessmentTimeStamp.toDate().time
        ).toInt()
        daysSinceLastAssessmentLocal = diffBetween
        setUserProperty(
            "days_since_last_assess",
            diffBetween
        )
    }
}

private fun setReassessmentCountUserProperty(
    it: FirestoreState.Success<List<RecommendationData>>
) {
    // One record is treated as the initial assessment, so 3 records give 2, and an empty list
    // gives -1, which is raised to 0.
    val reAssessmentCount = (it.data.size - 1).coerceAtLeast(0)
    setUserProperty(
        "re_assessment_count",
        reAssessmentCount
    )
}
