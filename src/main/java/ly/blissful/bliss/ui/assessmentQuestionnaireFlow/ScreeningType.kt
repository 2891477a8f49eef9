/*
 * Screening kinds paired with string values; only PHQ4's value names a questionnaire.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow

enum class ScreeningType(val value: String) {
    PHQ4("PHQ-4"),
    GAD7("anxiety"),
    PHQ9("depression")
}
