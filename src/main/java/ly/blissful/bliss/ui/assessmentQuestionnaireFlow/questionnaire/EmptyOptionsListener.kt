package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.questionnaire

import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.OptionsModel

/** No-op listener for multiple selected options. */
internal object EmptyOptionsListener : (List<OptionsModel>) -> Unit {
    /**
     * Ignores the list, for callers whose multi-select result needs no handling.
     */
    override fun invoke(options: List<OptionsModel>) {
        /* no-op */
    }
}
