/*
 * Back, or continue with each question paired with its swipe card state.
 */
package ly.blissful.bliss.ui.deferredonboard.swipeableEmotions

import ly.blissful.bliss.ui.healthAssessmentFlow.model.QuestionModel

interface SwipeEmotionActions {
    fun onBack()
    fun onContinue(answers:List<Pair<QuestionModel,SwipeableCardState>>)
}
