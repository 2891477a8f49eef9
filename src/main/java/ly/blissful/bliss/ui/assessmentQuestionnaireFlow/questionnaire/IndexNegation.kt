package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.questionnaire

/** Negating mapper used by the questionnaire animation. */
internal object IndexNegation : (Int) -> Int {
    /**
     * Flips the sign. For example, 3 becomes -3 and 0 stays 0.
     */
    override fun invoke(index: Int): Int = -index
}
