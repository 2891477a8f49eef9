/*
 * Suspend callback that ignores its scope argument and runs onAction.
 */
package app.animation

class ActionRunner(
    private val onAction: suspend () -> Unit,
) : suspend (Kf.y_2) -> Unit {
    override suspend fun invoke(scope: Kf.y_2) {
        onAction()
    }
}
