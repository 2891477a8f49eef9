/*
 * Error callback for the onboarding stage lookup that ignores the exception.
 */
package ly.blissful.bliss.ui

internal object OnBoardStageErrorAction : (Exception) -> Unit {

    override fun invoke(exception: Exception) {
        // no-op
    }
}
