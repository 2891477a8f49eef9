package ly.blissful.bliss.api.dataModals

/**
 * Prefers the details score, else the anxiety score, else 0.
 */
fun RecommendationData.getAssessmentScore(): Int? {
    return if ((assessmentDetails?.assessmentScore) != null) assessmentDetails?.assessmentScore
    else assessment.anxietyScore ?: 0
}
