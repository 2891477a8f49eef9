/*
 * Extension helpers for the assessment flow: copying a server form and score onto local
 * recommendation data, deriving a reassessment week, mapping form ids to screening types, reducing
 * answers to an (anxiety, depression) score pair, and turning a score into a severity label and
 * sentence. They share no state.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow

import java.util.Calendar

import kotlin.Pair

import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.dataModals.RecommendationData
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.QuestionModel
import ly.blissful.bliss.ui.deferredonboard.swipeableEmotions.Direction
import ly.blissful.bliss.ui.deferredonboard.swipeableEmotions.EmotionType
import ly.blissful.bliss.ui.deferredonboard.swipeableEmotions.SwipeableCardState

object HealthAssessmentHelper {

    /**
     * Mutates and returns the receiver, not the argument; a missing form or score leaves the
     * receiver's existing value in place.
     */
    fun RecommendationData.syncAssessmentDataFromServer(recommendationData: RecommendationData): RecommendationData {
        recommendationData.assessmentDetails?.let { assessmentDetails ->
            assessmentDetails.assessmentForm?.let {
                this.assessment = it
            }
        }

        // Runs after the form copy, so the score lands on the newly assigned assessment rather
        // than the one it replaced.
        recommendationData.assessmentDetails?.let { assessmentDetails ->
            assessmentDetails.assessmentScore?.let {
                assessment.assessmentScore = it.toInt()
            }
        }

        return this
    }

    /**
     * Monday to Wednesday count as the previous week, e.g. a Tuesday in week 12 gives 11 and a
     * Thursday gives 12.
     */
    fun Calendar.getReassessmentWeek(): Int {
        val week = get(Calendar.WEEK_OF_YEAR)
        val dayOfWeek = get(Calendar.DAY_OF_WEEK)
        return if (dayOfWeek in Calendar.MONDAY..Calendar.WEDNESDAY) week - 1 else week
    }

    /**
     * Any assessment type other than the emotion or anxiety form id falls back to PHQ9.
     */
    fun QuestionModel.getScreeningType(): ScreeningType {
        return when (this.assessmentType) {
            RC.emotionFormId -> ScreeningType.PHQ4
            RC.anxietyFormId -> ScreeningType.GAD7
            else -> ScreeningType.PHQ9
        }
    }

    /**
     * Counts Right swipes per form type; null questions and other swipes add nothing, e.g. three
     * anxiety and one depression Right swipe give (3, 1).
     */
    fun List<Pair<QuestionModel?, SwipeableCardState>>.calculateEmotionType(): Pair<Int, Int> {
        val anxietyScore = filter { it.first?.type == RC.anxietyFormId && it.second.swipedDirection == Direction.Right }.size
        val depressionScore = filter { it.first?.type == RC.depressionFormId && it.second.swipedDirection == Direction.Right }.size
        return anxietyScore to depressionScore
    }

    /**
     * Sums selected weights of the first two entries as anxiety and the last two as depression;
     * with three entries weighted 1, 2, 3 the windows overlap, giving (3, 5).
     */
    fun List<QuestionModel?>.calculateEmotionTypeFromList(): Pair<Int, Int> {
        val anxietyScore = take(2).sumOf { it?.singleSelectAnswer?.weightage ?: 0 }
        val depressionScore = takeLast(2).sumOf { it?.singleSelectAnswer?.weightage ?: 0 }
        return anxietyScore to depressionScore
    }

    fun Int.getDepressionOrAnxietySeverity(
        emotionType: EmotionType,
        showFullText: Boolean = false
    ): Pair<String, String> {
        // Depression alone has a 15–19 Moderately Severe band, so 16 is Severe for anxiety;
        // negative scores also fall through to Severe.
        val severityLabel = when {
            emotionType == EmotionType.anxiety -> {
                when (this) {
                    in 0 until 5 -> "Minimal"
                    in 5 until 10 -> "Mild"
                    in 10 until 15 -> "Moderate"
                    else -> "Severe"
                }
            }

            else -> {
                when (this) {
                    in 0 until 5 -> "Minimal"
                    in 5 until 10 -> "Mild"
                    in 10 until 15 -> "Moderate"
                    in 15 until 20 -> if (showFullText) "Moderately Severe" else "Moderately\n Severe"
                    else -> "Severe"
                }
            }
        }

        val severityText =
            "Your results indicate you may have $severityLabel ${if (emotionType == EmotionType.anxiety) "Anxiety" else "Depression"}."

        return severityLabel to severityText
    }

    /**
     * Unmatched strings, including other casings such as "Anxiety", fall back to anxiety.
     */
    fun String.getEmotionType(): EmotionType {
        return when (this) {
            "anxiety" -> EmotionType.anxiety
            "depression" -> EmotionType.depression
            else -> EmotionType.anxiety
        }
    }
}
