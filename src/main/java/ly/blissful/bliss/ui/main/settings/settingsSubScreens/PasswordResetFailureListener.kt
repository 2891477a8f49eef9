/*
 * Toasts the message of a failed reset request; a null message is shown as the text null.
 */
package ly.blissful.bliss.ui.main.settings.settingsSubScreens

import com.google.android.gms.tasks.OnFailureListener
import ly.blissful.bliss.common.toast

object PasswordResetFailureListener: OnFailureListener {
    override fun onFailure(it: Exception) {
        toast(it.message.toString())
    }
}
