package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.questionnaire

/** Actions for the reassessment questionnaire intro. */
interface ReassessmentQuestionnaireIntroActions {
    /**
     * Advances from the intro, while onBack leaves it.
     */
    fun onNext()

    fun onBack()
}
