package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.questionnaire

/**
 * Any instance can be passed where a () -> Unit is expected; invoking it has no effect.
 */
class AllQuestionnaireScreenEmptyAction: () -> Unit{
    // Default callback that does nothing
    override fun invoke() {

    }
}
