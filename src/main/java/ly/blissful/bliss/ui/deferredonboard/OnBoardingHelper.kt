/*
 * Holds the fixed data for the deferred onboarding flow and two scoring helpers.
 * calculateEmotionType counts right swipes on anxiety and depression cards.
 * getDepressionOrAnxietySeverity maps a count to a severity label and a sentence. The rest is
 * static content: review cards, benefit words, personalization step texts, answer options with
 * fixed ids, and question strings.
 */
package ly.blissful.bliss.ui.deferredonboard

import kotlin.Pair
import ly.blissful.bliss.R
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.dataModals.OnboardingAnswerModel
import ly.blissful.bliss.ui.deferredonboard.swipeableEmotions.Direction
import ly.blissful.bliss.ui.deferredonboard.swipeableEmotions.EmotionType
import ly.blissful.bliss.ui.deferredonboard.swipeableEmotions.SwipeableCardState
import ly.blissful.bliss.ui.healthAssessmentFlow.model.QuestionModel

object OnBoardingHelper {
    /**
     * Counts right swipes per form, matching each card's question type against the form ids in RC.
     * A pair whose question is null never counts. For example, 3 anxiety cards swiped right, 1
     * swiped left and 2 depression cards swiped right give (3, 2).
     */
    fun List<Pair<QuestionModel?, SwipeableCardState>>.calculateEmotionType(): Pair<Int, Int> {
        val anxietyCount = count { it.first?.type == RC.anxietyFormId && it.second.swipedDirection == Direction.Right }
        val depressionCount = count { it.first?.type == RC.depressionFormId && it.second.swipedDirection == Direction.Right }

        return Pair(anxietyCount, depressionCount)
    }

    /**
     * The receiver is the score. Any value outside 0–14, negative ones included, falls to
     * "Severe". Any emotion type other than anxiety is worded as "Depression". For example, 7 with
     * anxiety gives ("Mild", "Your results indicate you may have Mild Anxiety.").
     */
    fun Int.getDepressionOrAnxietySeverity(emotionType: EmotionType): Pair<String, String> {
        val title: String = when (this) {
            in 0..4 -> "Minimal"
            in 5..9 -> "Mild"
            in 10..14 -> "Moderate"
            else -> "Severe"
        }
        val type = if (emotionType == EmotionType.anxiety) "Anxiety" else "Depression"
        val description = "Your results indicate you may have $title $type."
        return Pair(title, description)
    }

    /**
     * One review card for the welcome screen. userImage is a drawable resource id and starCount is
     * the rating shown.
     */
    data class ReviewModel(
        val title: String,
        val desc: String,
        val userImage: Int,
        val userName: String,
        val starCount: Float
    ) {
    }

    /**
     * Builds a new list of four fixed five-star reviews on every call.
     */
    fun getWelcomeScreenReviews(): List<ReviewModel> {
        return listOf(
            ReviewModel(
                "Was skeptical, amazed at results now!",
                "I was skeptical at first, but after trying the app, I am amazed at the results. The exercises and breathing techniques have helped me calm my mind and reduce my worries. Daily tips keep me motivated!",
                R.drawable.ic_user_image_4, "Sam Carter",
                5f
            ),
            ReviewModel(
                "Completely transformed my life!",
                "Quiet Grove has completely transformed my life! I have struggled with anxiety for years. Daily tips and meditations have helped me manage my anxiety and I am able to focus on the present moment!",
                R.drawable.ic_user_image_5, "Robin Hale",
                5f
            ),
            ReviewModel(
                "Been a lifesaver for me",
                "Quiet Grove has been a lifesaver for me. The breathing techniques and meditations have helped me relax and manage my anxiety. Would highly recommend this app to anyone dealing with anxiety!",
                R.drawable.ic_user_image_6, "Jordan Vale",
                5f
            ),
            ReviewModel(
                "Helped me in getting over anxiety",
                "I love the daily reminders and tips that I get in the morning. The exercises and meditations are short and easy to follow, and they have helped me in getting over my anxiety. Great app!",
                R.drawable.ic_user_image_7, "Taylor Brook",
                5f
            )
        )
    }

    /**
     * Every entry keeps its trailing spaces as part of the string.
     */
    val welcomeScreenBenefitArray: Array<String> = arrayOf(
        "anxiety    ",
        "overthinking    ",
        "worrying    ",
        "restlessness    ",
    )

    /**
     * Matched by index with personalizationInfoSubTitles. Both lists have three entries, and the
     * second subtitle has no text.
     */
    val personalizationInfoTitles: List<String> =
        listOf("Analyzing your health data", "Finding best sessions for you", "Creating your anxiety-relief plan")

    val personalizationInfoSubTitles: List<String> =
        listOf("Analysis of sleep and walk.", "", "For achieving your goals")

    /**
     * Each option has a fixed id string and a sequential number starting at 1. Both are unique in
     * this list, so new options need new values for each.
     */
    val onBoardingGoalStaticOptions: List<OnboardingAnswerModel> = listOf(
        OnboardingAnswerModel(true, "Improve sleep", "7IkONHb3G68ORSw4VXIU", 1),
        OnboardingAnswerModel(true, "Build self-esteem", "dNja3evLwJNVk3x4G4ct", 2),
        OnboardingAnswerModel(true,"Enhance focus and productivity", "tLs4GjDwtlYxNGuvBxsq", 3),
        OnboardingAnswerModel(true,"Reduce stress or anxiety", "wbYioSm2IzYlzlC1a50R", 4),
        OnboardingAnswerModel(true,"Overcome depression", "zPgzmkT4Np5eSDbK9AYL", 5)
    )

    /**
     * Numbered 1 to 8 in list order, with each id string appearing only once.
     */
    val onBoardingAreaOfChallengeStaticOptions: List<OnboardingAnswerModel> = listOf(
        OnboardingAnswerModel(true,"Addiction", "33Wt4vQAFYFiyM6F0T02", 1),
        OnboardingAnswerModel(true,"Relationship", "HPCd4byx21BazwHvn3On", 2),
        OnboardingAnswerModel(true,"Personal health and fitness", "PNVajKFg4KpfwlQsAAnI", 3),
        OnboardingAnswerModel(true,"Family's well-being & responsibilities", "VIYXBV9wH7zLOTfJvIQO", 4),
        OnboardingAnswerModel(true,"Social life and friends", "e9q2xbPHg8pzkWNT1o8H", 5),
        OnboardingAnswerModel(true,"Low self-esteem", "iqqWat29hqFs2K1tDjzp", 6),
        OnboardingAnswerModel(true,"Loss of loved ones", "jTPLlT8524mLWwV7zUTr", 7),
        OnboardingAnswerModel(true,"Work related", "vFtGGNw4uOy5jlaqfCSJ", 8)
    )

    /**
     * The question and subtext shown with onBoardingGoalStaticOptions.
     */
    const val onBoardingGoalQuestion = "What goal do you have in mind?"
    const val onBoardingGoalQuestionSubtext = "Pick one goal. You can it change later. "
    /**
     * The question and subtext shown with onBoardingAreaOfChallengeStaticOptions.
     */
    const val onBoardingAreaOfChallengeQuestion = "In which area of life are you presently experiencing most challenges?"
    const val onBoardingAreaOfChallengeQuestionSubText = "Select one from below"
}
