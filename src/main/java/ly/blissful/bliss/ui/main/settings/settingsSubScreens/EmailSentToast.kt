/*
 * On a successful password reset request, shows a toast naming the address held in email when
 * invoked.
 */
package ly.blissful.bliss.ui.main.settings.settingsSubScreens

import androidx.compose.runtime.MutableState
import ly.blissful.bliss.common.toast

class EmailSentToast(private val email: MutableState<String>): (Void?) -> Unit {
    override fun invoke(v: Void?) {
        toast("A link has been sent to ${email.value} that will help you reset password")
    }
}
