/*
 * Shows a password reset screen that takes an e-mail address, checks its format and asks Firebase
 * Auth to send a reset mail. ForgotPasswordScreen owns four pieces of remembered state and passes
 * them to ForgotPasswordUI, which draws them and reports clicks back through
 * ForgotPasswordUIActions. A Continue click runs verifyEmailAndResetPassword, which writes the
 * results into that same state. Recomposition then swaps the form for a spinner while the request
 * runs, and shows a confirmation view once it succeeds.
 */
package ly.blissful.bliss.ui.deferredonboard.auth

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import ly.blissful.bliss.ui.commons.composables.BackHandler
import ly.blissful.bliss.ui.commons.composables.buttons.BackButton
import ly.blissful.bliss.ui.commons.composables.buttons.CTAButton
import ly.blissful.bliss.ui.commons.composables.inputs.DefaultTextField
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.ColorLabel2 as colorLabel2

@Composable
fun ForgotPasswordScreen(actions: ForgotPasswordScreenActions = object : ForgotPasswordScreenActions {}) {
    // These states are remembered here so they survive recomposition, and both the UI and the
    // validation function read and write the same instances.
    val isEmailEntered = remember { mutableStateOf(false) }
    val isLoading = remember { mutableStateOf(false) }
    val email = remember { mutableStateOf("") }
    val emailError = remember { mutableStateOf("") }
    logForgotPasswordInitiated()
    // Back is passed straight to the caller's actions, while Continue stays inside this file.
    ForgotPasswordUI(email, emailError, isLoading, isEmailEntered, actions = object : ForgotPasswordUIActions {
        override fun onBackClicked() {
            actions.onBackClicked()
        }

        override fun onContinueClicked() {
            verifyEmailAndResetPassword(email, emailError, isEmailEntered, isLoading)
        }
    })
}

// Validates the entered address and asks Firebase to send a password reset e-mail
private fun verifyEmailAndResetPassword(email: MutableState<String>, emailError: MutableState<String>, isEmailEntered: MutableState<Boolean>, isLoading: MutableState<Boolean>) {
    // The pattern must match the whole string, so empty input or input with stray spaces fails
    // here and no request is sent.
    if(!PatternsCompat.EMAIL_ADDRESS.matcher(email.value).matches()) {
        // This text reaches the user through DefaultTextField's inputError, and clearing
        // isEmailEntered keeps the form visible.
        emailError.value = "Invalid email id."
        isEmailEntered.value = false
    } else {
        // Setting this first replaces the Continue button with a spinner, so Continue cannot be
        // pressed again while the request is pending.
        isLoading.value = true
        Firebase.auth.sendPasswordResetEmail(email.value)
            .addOnCompleteListener { task ->
                isLoading.value = false
                // Flipping this flag makes ForgotPasswordUI switch to its confirmation branch on
                // the next recomposition.
                if(task.isSuccessful) {
                    isEmailEntered.value = true
                } else if (task.exception is FirebaseAuthInvalidUserException) {
                    emailError.value = ""
                    isEmailEntered.value = false
                }
            }
    }
}

@Composable
private fun ForgotPasswordUI(email: MutableState<String> = mutableStateOf(""), emailError: MutableState<String> = mutableStateOf(""),
                             isLoading: MutableState<Boolean> = mutableStateOf(false), isEmailEntered: MutableState<Boolean> = mutableStateOf(false),
                             actions: ForgotPasswordUIActions = object : ForgotPasswordUIActions{}) {
    Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The system back gesture and the on-screen button both go to the same onBackClicked
        // action.
        BackHandler { actions.onBackClicked() }
        BackButton("forgot.password"){
            actions.onBackClicked()
        }
        // The form shows while isEmailEntered is false; otherwise the mail-sent confirmation
        // shows.
        if(!isEmailEntered.value) {
            Text(text = "Forgot password?", style = UrbanHealthTypography.headline, modifier = Modifier.padding(24.dp, 40.dp, 0.dp, 16.dp),
                color = Color.White)
            Text(text = "Enter the email associated with your account", color = colorLabel2,
                style = UrbanHealthTypography.para3, modifier = Modifier.padding(horizontal = 24.dp))
            // The field receives the MutableState itself, so typing writes into the same email
            // state that verifyEmailAndResetPassword reads.
            DefaultTextField(modifier = Modifier.padding(24.dp, 40.dp, 24.dp, 0.dp), value = email, label = "E-mail address",
                inputError = emailError.value, imeAction = ImeAction.Next, keyboardType = KeyboardType.Email, onDone = {})
            // While isLoading is true, only the spinner is shown in the button's place.
            if (isLoading.value)
                CircularProgressIndicator(modifier = Modifier
                    .align(alignment = Alignment.CenterHorizontally)
                    .padding(24.dp, 32.dp, 24.dp, 0.dp), color = Color.White)
            else
                CTAButton(modifier = Modifier.padding(24.dp, 32.dp, 24.dp, 0.dp), text = "Continue") {
                    actions.onContinueClicked()
                }
        } else {
            // This spacer and the one after the text both take weight 1f, so they split the
            // leftover height equally and centre the confirmation block vertically.
            Spacer(Modifier.weight(1f))
            Image(painter = painterResource(id = R.drawable.ic_email_check), contentDescription = "email", modifier = Modifier
                .size(64.dp)
                .align(Alignment.CenterHorizontally))
            Text(text = "Check your mail", color = Color.White,
                style = UrbanHealthTypography.para1, modifier = Modifier
                    .padding(vertical = 12.dp)
                    .align(Alignment.CenterHorizontally))
            // This shows the same email value that was submitted, since both read one shared
            // state.
            Text(text = "A link has been sent to ${email.value} that will help you reset password",
                color = colorLabel2,
                style = UrbanHealthTypography.para3, modifier = Modifier
                    .padding(vertical = 12.dp)
                    .fillMaxWidth(0.5f)
                    .align(Alignment.CenterHorizontally),
                textAlign = TextAlign.Center)
            Spacer(Modifier.weight(1f))
        }
    }
}
