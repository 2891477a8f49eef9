/*
 * Both hints go through one private helper that shows a plain message dialog. Its OK button only
 * closes the dialog.
 */
package ly.blissful.bliss.ui.commons.profile

import android.app.AlertDialog
import ly.blissful.bliss.R

/*
 * The hints the profile header shows when its minutes or breaths stat is tapped.
 */

fun UserDetailHeaderFragment.showMinHint() = showHint(R.string.profile_minutes_hint)

fun UserDetailHeaderFragment.showBreathHint() = showHint(R.string.profile_breaths_hint)

private fun UserDetailHeaderFragment.showHint(message: Int) {
    // With no context attached, the tap does nothing instead of throwing.
    context?.let {
        AlertDialog.Builder(it).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }
}
