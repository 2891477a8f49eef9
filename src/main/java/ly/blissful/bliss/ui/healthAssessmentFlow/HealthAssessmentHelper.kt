/*
 * Gives extension helpers for the health assessment flow. One maps a date to a reassessment week
 * number, and the other copies the server's assessment form and score into a recommendation.
 */
package ly.blissful.bliss.ui.healthAssessmentFlow

import java.util.Calendar

import ly.blissful.bliss.api.dataModals.RecommendationData

object HealthAssessmentHelper {
    /**
     * A Tuesday in week 10 yields 9, and a Thursday yields 10.
     */
    fun Calendar.getReassessmentWeek(): Int {
        // Monday to Wednesday count towards the previous week
        return if (this[Calendar.DAY_OF_WEEK] in Calendar.MONDAY..Calendar.WEDNESDAY) this[Calendar.WEEK_OF_YEAR] - 1
        else this[Calendar.WEEK_OF_YEAR]
    }

    fun RecommendationData.syncAssessmentDataFromServer(recommendationData: RecommendationData): RecommendationData {
        recommendationData.assessmentDetails?.assessmentForm?.let {
            this.assessment = it
        }
        // This runs after the form swap, so the score is set on the new assessment.
        recommendationData.assessmentDetails?.assessmentScore?.let {
            assessment.assessmentScore = it
        }
        return this
    }
}
