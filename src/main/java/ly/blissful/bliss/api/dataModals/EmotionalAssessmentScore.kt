/*
 * Two optional integer scores; null, the default, means no score.
 */
package ly.blissful.bliss.api.dataModals

data class EmotionalAssessmentScore(
    val depressionScore:Int? = null,
    val anxietyScore:Int? = null
)
