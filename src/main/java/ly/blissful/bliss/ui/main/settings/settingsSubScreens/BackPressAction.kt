/*
 * Wraps the activity's superOnBackPressed as a no-argument callback that composables can invoke.
 */
package ly.blissful.bliss.ui.main.settings.settingsSubScreens

import ly.blissful.bliss.ui.commons.BaseActivity

class BackPressAction(private val context: BaseActivity): () -> Unit {
    override fun invoke() {
        context.superOnBackPressed()
    }
}
