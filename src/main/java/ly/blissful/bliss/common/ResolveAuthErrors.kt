/*
 * Maps a Firebase Auth exception to an AuthenticationError, putting a user-facing message in
 * either the email or the password field.
 */
package ly.blissful.bliss.common

import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.auth.FirebaseAuthWeakPasswordException
import ly.blissful.bliss.api.dataModals.AuthenticationError

fun resolveAuthErrors(exception: Exception): AuthenticationError {
	val errors = AuthenticationError()

	if (exception is FirebaseAuthInvalidUserException) {
		errors.emailError ="User doesn't exist"
	} else if (exception is FirebaseAuthWeakPasswordException) {
		errors.passwordError = "Password should be at least 6 characters."
	} else if (exception is FirebaseAuthInvalidCredentialsException) {
		// Invalid-credential errors are split by a case-insensitive search for "email" in the
		// message; a null message falls through to the password error.
		if (exception.message?.contains("email", true) == true)
			errors.emailError = "Invalid email id."
		else
			errors.passwordError = "Your password is wrong."
	} else if (exception is FirebaseAuthUserCollisionException) {
		errors.emailError = "User already exists. Login to continue."
	}
	// Other exception types return the new AuthenticationError without either field set here.
	return errors
}
