/*
 * Shows a password-reset flow: the public screen holds four remembered states (typed email, error
 * text, loading flag and a flag for whether the reset mail was sent) and hands them to a private
 * UI composable. Tapping Continue runs a validator that either writes an error or asks Firebase
 * Auth to send a reset email. The Firebase completion listener later writes back into the same
 * states, and recomposition swaps the form for a confirmation view once the sent flag turns true.
 * The system back gesture and the back icon both call the caller's onBackClicked.
 */
package ly.blissful.bliss.ui.onboarding.auth

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.util.PatternsCompat
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logForgotPasswordInitiated
import ly.blissful.bliss.ui.commons.composables.buttons.BackIconButton
import ly.blissful.bliss.ui.commons.composables.buttons.CTAButton
import ly.blissful.bliss.ui.commons.composables.inputs.DefaultTextField
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.ColorLabel2 as colorLabel2

/**
 * Owns the state and passes the same MutableState objects to both the UI and the validator, so
 * writes from the async Firebase callback reach the UI. The default actions do nothing on back.
 */
@Composable
fun ForgotPasswordScreen(
    actions: ForgotPasswordScreenActions =
        object : ForgotPasswordScreenActions {
            override fun onBackClicked() {}
        },
) {
    // Despite its name, this becomes true only after Firebase reports the reset mail as sent, not
    // when text is typed. It selects between the form and the confirmation view.
    val isEmailEntered = remember {
        mutableStateOf(false)
    }
    val isLoading = remember {
        mutableStateOf(false)
    }
    val email = remember {
        mutableStateOf("")
    }
    val emailError = remember {
        mutableStateOf("")
    }
    // This call sits in the composable body rather than inside an effect, so it runs on every
    // composition of this function.
    logForgotPasswordInitiated()
    ForgotPasswordUI(
        email,
        emailError,
        isLoading,
        isEmailEntered,
        object : ForgotPasswordUIActions {
            override fun onBackClicked() {
                actions.onBackClicked()
            }

            override fun onContinueClicked() {
                verifyEmailAndResetPassword(email, emailError, isEmailEntered, isLoading)
            }
        },
    )
}

private fun verifyEmailAndResetPassword(
    email: MutableState<String>,
    emailError: MutableState<String>,
    isEmailEntered: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
) {
    if (!PatternsCompat.EMAIL_ADDRESS.matcher(email.value).matches()) {
        emailError.value = "Invalid email id."
        // Keeps the form visible so the error text shows under the field.
        isEmailEntered.value = false
    } else {
        // Makes the UI show a spinner in place of the Continue button until the listener resets
        // it, so the request cannot be resent while it is pending.
        isLoading.value = true
        val auth = Firebase.auth
        // The request is asynchronous. The listener runs after completion, and its MutableState
        // writes trigger recomposition.
        auth.sendPasswordResetEmail(email.value)
            .addOnCompleteListener { task ->
                isLoading.value = false
                // On success only the sent flag is set, and the UI switches to the confirmation
                // branch. Failures other than an unknown user change nothing but the loading flag,
                // so any existing error text stays as it was.
                if (task.isSuccessful) {
                    isEmailEntered.value = true
                } else if (task.exception is FirebaseAuthInvalidUserException) {
                    emailError.value = ""
                    isEmailEntered.value = false
                }
            }
    }
}

/**
 * Only reads state and forwards taps, apart from text entry going through the field. The default
 * states are created with mutableStateOf but not remembered.
 */
@Composable
private fun ForgotPasswordUI(
    email: MutableState<String> = mutableStateOf(""),
    emailError: MutableState<String> = mutableStateOf(""),
    isLoading: MutableState<Boolean> = mutableStateOf(false),
    isEmailEntered: MutableState<Boolean> = mutableStateOf(false),
    actions: ForgotPasswordUIActions =
        object : ForgotPasswordUIActions {
            override fun onBackClicked() {}

            override fun onContinueClicked() {}
        },
) {
    Column(
        modifier =
        Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Intercepts the system back press while this column is in composition and routes it to
        // the same action as the back icon.
        BackHandler {
            actions.onBackClicked()
        }
        BackIconButton(
            modifier =
            Modifier.padding(
                top = 24.dp,
            ),
            "forgot.password"
        ) {
            actions.onBackClicked()
        }

        if (!isEmailEntered.value) {
            Text(
                text = "Forgot password?",
                modifier =
                Modifier
                    .padding(
                        start = 24.dp,
                        top = 40.dp,
                        bottom = 16.dp,
                    ),
                color = Color.White,
                style = UrbanHealthTypography.headline,
            )
            Text(
                text = "Enter the email associated with your account",
                modifier =
                Modifier
                    .padding(
                        horizontal = 24.dp,
                    ),
                color = colorLabel2,
                style = UrbanHealthTypography.para3,
            )
            // The field receives the email MutableState itself rather than its value. The
            // validator reads that same state's value when Continue is tapped.
            DefaultTextField(
                Modifier
                    .padding(
                        start = 24.dp,
                        top = 40.dp,
                        end = 24.dp,
                    ),
                currentText = email,
                hint = "E-mail address",
                errorText = emailError.value,
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Next,
                onTrailingIconClicked = {},
            )
            // The spinner and the button occupy the same slot, so only one of them is shown at a
            // time.
            if (isLoading.value) {
                CircularProgressIndicator(
                    Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(start = 24.dp, top = 32.dp, end = 24.dp),
                    color = Color.White,
                )
            } else {
                CTAButton(
                    modifier =
                        Modifier
                            .padding(
                                start = 24.dp,
                                top = 32.dp,
                                end = 24.dp,
                            ),
                    text = "Continue",
                    onClick = {
                        actions.onContinueClicked()
                    },
                )
            }
        } else {
            // This spacer and the one at the end both take weight 1f, so they split the leftover
            // height equally and centre the confirmation content vertically.
            Spacer(modifier = Modifier.weight(1f))
            Image(
                painter = painterResource(id = R.drawable.ic_email_check),
                contentDescription = "email",
                modifier =
                Modifier
                    .size(64.dp)
                    .align(Alignment.CenterHorizontally),
            )
            Text(
                text = "Check your mail",
                modifier =
                Modifier
                    .padding(
                        vertical = 12.dp,
                    )
                    .align(Alignment.CenterHorizontally),
                color = Color.White,
                style = UrbanHealthTypography.para1,
            )
            // Limiting the width to half the column makes the centred message wrap onto several
            // lines. It interpolates the email that was actually submitted.
            Text(
                text = "A link has been sent to ${email.value} that will help you reset password",
                modifier =
                Modifier
                    .padding(
                        vertical = 12.dp,
                    )
                    .fillMaxWidth(0.5f)
                    .align(Alignment.CenterHorizontally),
                color = colorLabel2,
                textAlign = TextAlign.Center,
                style = UrbanHealthTypography.para3,
            )
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}
