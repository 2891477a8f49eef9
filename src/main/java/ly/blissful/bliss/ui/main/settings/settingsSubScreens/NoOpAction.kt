/*
 * A shared callback that does nothing, for places that require a no-argument action.
 */
package ly.blissful.bliss.ui.main.settings.settingsSubScreens

object NoOpAction : () -> Unit {
    override fun invoke() {}
}
