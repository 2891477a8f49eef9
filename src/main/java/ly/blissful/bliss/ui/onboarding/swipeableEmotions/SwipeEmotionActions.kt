/*
 * A screen reports two outcomes through these callbacks: a request to go back, and a finished list
 * pairing each question with its card state.
 */
package ly.blissful.bliss.ui.onboarding.swipeableEmotions

import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.QuestionModel
import ly.blissful.bliss.ui.deferredonboard.swipeableEmotions.SwipeableCardState

interface SwipeEmotionActions {
    fun onBack()
    /**
     * Each answer pairs a question with its card state, whose swipedDirection records the swipe.
     */
    fun onContinue(answers: List<Pair<QuestionModel, SwipeableCardState>>)
}
