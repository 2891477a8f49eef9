package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.questionnaire

/** Identity mapper used by the questionnaire animation. */
internal object IndexIdentity : (Int) -> Int {
    /**
     * Returns the index unchanged. For example, 3 maps to 3.
     */
    override fun invoke(index: Int): Int = index
}
