/*
 * Asks Firebase Auth to email a password reset link to the current email value; success shows a
 * confirmation toast, failure toasts the error message.
 */
package ly.blissful.bliss.ui.main.settings.settingsSubScreens

import androidx.compose.runtime.MutableState
import com.google.firebase.auth.FirebaseAuth

class PasswordResetAction(private val email: MutableState<String>) : () -> Unit {
    override fun invoke() {
        val firebaseAuth = FirebaseAuth.getInstance()
        firebaseAuth.sendPasswordResetEmail(email.value)
            .addOnSuccessListener(EmailSentToast(email))
            .addOnFailureListener(PasswordResetFailureListener)
    }
}
