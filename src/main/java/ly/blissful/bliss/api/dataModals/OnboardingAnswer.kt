/*
 * Stores five onboarding answers and turns them into a well-being score by mapping each answer to
 * points, summing them and doubling.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class OnboardingAnswer(
    val answer1: Int = 0,
    val answer2: Int = 0,
    val answer3: Int = 0,
    val answer4: Int = 0,
    val answer5: Int = 0
) : Parcelable {

    /**
     * Question numbers outside 1 to 5 fall back to answer1.
     */
    fun getAnswerForQuestion(question: Int): Int {
        return when (question) {
            1 -> answer1
            2 -> answer2
            3 -> answer3
            4 -> answer4
            5 -> answer5
            else -> answer1
        }
    }

    /**
     * Answer 1 scores 10, 2 scores 5, and anything else (the default 0 too) scores 1.
     */
    private fun getIndividualAnswerScore(answer: Int): Int {
        return when (answer) {
            1 -> 10
            2 -> 5
            3 -> 1
            else -> 1
        }
    }

    /**
     * For example, answers 1,2,3,3,3 give (10+5+1+1+1)*2 = 36.
     */
    fun getWellBeingScore(): Long {
        return ((getIndividualAnswerScore(answer1) + getIndividualAnswerScore(answer2) + getIndividualAnswerScore(
            answer3
        ) + getIndividualAnswerScore(answer4) + getIndividualAnswerScore(answer5)) * 2).toLong()
    }
}
