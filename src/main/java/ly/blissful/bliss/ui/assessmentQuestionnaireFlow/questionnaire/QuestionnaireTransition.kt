package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.questionnaire

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform

/**
 * Maps an AnimatedContent [AnimatedContentTransitionScope] to the questionnaire's
 * slide transition; the scope itself is not used.
 */
internal object QuestionnaireTransition : (AnimatedContentTransitionScope<Int>) -> ContentTransform {
    /**
     * The scope is ignored, so every step change gets the same transform, whether forward or back.
     */
    override fun invoke(scope: AnimatedContentTransitionScope<Int>): ContentTransform = questionnaireAnimation()
}
