/*
 * Adapts the profile actions' back handling into a no-argument callback.
 */
package ly.blissful.bliss.ui.commons.profile.creator

class BackPressedAction(
    private val actions: CoachProfileActions
) : () -> Unit {
    override fun invoke() {
        actions.onBackPressed()
    }
}
