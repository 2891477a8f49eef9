/*
 * Holds fixed onboarding content in one singleton: personalization progress titles and subtitles,
 * welcome-screen benefit words, goal and area-of-challenge answer options, question text and
 * sample reviews. Most getters hand back the same stored instance on every call. Only
 * getWelcomeScreenReviews builds a fresh list each time. The titles and subtitles lists line up by
 * index.
 */
package ly.blissful.bliss.ui.onboarding

import ly.blissful.bliss.R
import ly.blissful.bliss.api.dataModals.OnboardingAnswerModel

object OnBoardingHelper {

  /**
   * Paired by index with PersonalizationInfoSubTitles. Both hold three entries, so an index valid
   * for one is valid for the other.
   */
  private val PersonalizationInfoTitles = listOf(
      "Analyzing your health data",
      "Finding best sessions for you",
      "Creating your personalised relief plan"
  )

  private val PersonalizationInfoSubTitles = listOf(
      "Analysis of sleep and walk.", "", "For achieving your goals"
  )

  /**
   * One sample testimonial. userImage takes a drawable resource id from R, and starCount is a
   * Float rating; every review built below uses 5.0f.
   */
  data class ReviewModel(
      val title: String,
      val desc: String,
      val userImage: Int,
      val userName: String,
      val starCount: Float
  )

  /**
   * Each entry keeps four trailing spaces as part of its text.
   */
  private val welcomeScreenBenefitArray =
      arrayOf("anxiety    ", "overthinking    ", "worrying    ", "restlessness    ")


  /**
   * Each option passes true, a label, a fixed identifier string and an ordinal, with ordinals
   * running from 1 to 5 in list order.
   */
  private val onBoardingGoalStaticOptions = listOf(
      OnboardingAnswerModel(true, "Improve sleep", "7IkONHb3G68ORSw4VXIU", 1),
      OnboardingAnswerModel(true, "Build self-esteem", "dNja3evLwJNVk3x4G4ct", 2),
      OnboardingAnswerModel(true, "Enhance focus and productivity", "tLs4GjDwtlYxNGuvBxsq", 3),
      OnboardingAnswerModel(true, "Reduce stress or anxiety", "wbYioSm2IzYlzlC1a50R", 4),
      OnboardingAnswerModel(true, "Overcome depression", "zPgzmkT4Np5eSDbK9AYL", 5)
  )

  /**
   * Uses the same argument layout as the goal options, with ordinals 1 to 8 following list order.
   */
  private val onBoardingAreaOfChallengeStaticOptions = listOf(
      OnboardingAnswerModel(true, "Addiction", "33Wt4vQAFYFiyM6F0T02", 1),
      OnboardingAnswerModel(true, "Relationship", "HPCd4byx21BazwHvn3On", 2),
      OnboardingAnswerModel(true, "Personal health and fitness", "PNVajKFg4KpfwlQsAAnI", 3),
      OnboardingAnswerModel(true, "Family's well-being & responsibilities", "VIYXBV9wH7zLOTfJvIQO", 4),
      OnboardingAnswerModel(true, "Social life and friends", "e9q2xbPHg8pzkWNT1o8H", 5),
      OnboardingAnswerModel(true, "Low self-esteem", "iqqWat29hqFs2K1tDjzp", 6),
      OnboardingAnswerModel(true, "Loss of loved ones", "jTPLlT8524mLWwV7zUTr", 7),
      OnboardingAnswerModel(true, "Work related", "vFtGGNw4uOy5jlaqfCSJ", 8),
  )

  /**
   * Compile-time constants, so their text is inlined wherever they are used.
   */
  const val onBoardingGoalQuestion = "What goal do you have in mind?"
  const val onBoardingGoalQuestionSubtext = "Pick one goal. You can it change later. "

  const val onBoardingAreaOfChallengeQuestion = "In which area of life are you presently experiencing most challenges?"
  const val onBoardingAreaOfChallengeQuestionSubText = "Select one from below"

  fun getPersonalizationInfoTitles() = PersonalizationInfoTitles

  fun getPersonalizationInfoSubTitles() = PersonalizationInfoSubTitles

  /**
   * Returns the stored Array itself rather than a copy, so any write through it changes what later
   * calls see.
   */
  fun getWelcomeScreenBenefitArray() = welcomeScreenBenefitArray

  fun getOnBoardingGoalStaticOptions(): List<OnboardingAnswerModel> = onBoardingGoalStaticOptions

  fun getOnBoardingAreaOfChallengeStaticOptions() =
      onBoardingAreaOfChallengeStaticOptions

  /**
   * Builds a new list of four ReviewModel objects on each call, each with its own drawable id from
   * R.
   */
  fun getWelcomeScreenReviews() = listOf(
      ReviewModel(
          "Was skeptical, amazed at results now!",
          "I was skeptical at first, but after trying the app, I am amazed at the results. The exercises and breathing techniques have helped me calm my mind and reduce my worries. Daily tips keep me motivated!",
          R.drawable.ic_user_image_4,
          "Ava Brennick",
          5.0f
      ),
      ReviewModel(
          "Completely transformed my life!",
          "Calmfield has completely transformed my life! I have struggled with anxiety for years. Daily tips and meditations have helped me manage my anxiety and I am able to focus on the present moment!",
          R.drawable.ic_user_image_5,
          "Theo Marsh",
          5.0f
      ),
      ReviewModel(
          "Been a lifesaver for me",
          "Calmfield has been a lifesaver for me. The breathing techniques and meditations have helped me relax and manage my anxiety. Would highly recommend this app to anyone dealing with anxiety!",
          R.drawable.ic_user_image_6,
          "Nina Castell",
          5.0f
      ),
      ReviewModel(
          "Helped me in getting over anxiety",
          "I love the daily reminders and tips that I get in the morning. The exercises and meditations are short and easy to follow, and they have helped me in getting over my anxiety. Great app!",
          R.drawable.ic_user_image_7,
          "Rosa Delwyn",
          5.0f
      )
  )

}
