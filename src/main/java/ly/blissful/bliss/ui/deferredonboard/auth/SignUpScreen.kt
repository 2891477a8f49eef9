/*
 * Collects a name, email, password and confirmation for email sign-up, checks them locally, and
 * then sends the credentials to DeferredOnboardControllerViewModel while a loading animation
 * plays. SignUpScreen creates and remembers every field, error and flag state, then passes the
 * same MutableState holders to SignUpUI. SignUpUI writes typed text into those holders and reads
 * the error strings back. Submitting goes through submitSignUp, which runs its steps in a fixed
 * order: clear errors, validate, call signUpWithEmailPassword, and react through the
 * AuthenticationState callback. On success the name is stored through setUserName and then
 * onSuccessfulSignup is invoked; on failure resolveAuthErrors turns the exception into messages
 * for the email and password fields.
 */
package ly.blissful.bliss.ui.deferredonboard.auth

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.core.util.PatternsCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import ly.blissful.bliss.api.analytics.MethodAuthInitiated
import ly.blissful.bliss.api.analytics.SourceExistingUser
import ly.blissful.bliss.api.analytics.logClickedExistingUser
import ly.blissful.bliss.api.analytics.logConfirmPasswordEnteredEvent
import ly.blissful.bliss.api.analytics.logEmailEnteredEvent
import ly.blissful.bliss.api.analytics.logLoginErrorEvent
import ly.blissful.bliss.api.analytics.logNameEnteredEvent
import ly.blissful.bliss.api.analytics.logPasswordEnteredEvent
import ly.blissful.bliss.api.analytics.logSignupInitiated
import ly.blissful.bliss.api.analytics.logSignupSuccessfulEvent
import ly.blissful.bliss.api.analytics.logViewOnBoardingScreen
import ly.blissful.bliss.common.resolveAuthErrors
import ly.blissful.bliss.ui.commons.composables.BackHandler
import ly.blissful.bliss.ui.commons.composables.buttons.CTAButton
import ly.blissful.bliss.ui.commons.composables.inputs.DefaultPasswordField
import ly.blissful.bliss.ui.commons.composables.inputs.DefaultTextField
import ly.blissful.bliss.ui.commons.composables.loading.CompleteCircleAnimation
import ly.blissful.bliss.ui.onboarding.common.PrivacyPolicyText
import ly.blissful.bliss.ui.deferredonboard.viewModel.AuthenticationState
import ly.blissful.bliss.ui.deferredonboard.viewModel.DeferredOnboardControllerViewModel
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

/**
 * The default actions do nothing, so a caller that passes only a model gets a working form whose
 * navigation callbacks are ignored. The model comes from viewModel(), so it is shared with
 * anything else asking for the same view model type from the same owner.
 */
@OptIn(ExperimentalFoundationApi::class)
@ExperimentalComposeUiApi
@Composable
fun SignUpScreen(
    actions: SignUpScreenActions = object : SignUpScreenActions {
        override fun gotoLoginScreen() {
        }

        override fun onBackClicked() {
        }

        override fun onSuccessfulSignup() {
        }
    },
    model: DeferredOnboardControllerViewModel = viewModel()
) {
    // The key is a constant string, so this runs once when the screen enters composition, not on
    // every recomposition.
    LaunchedEffect("SignUpScreen") {
        logViewOnBoardingScreen("signUpScreen")
    }
    // The focus requesters are remembered so each field keeps the same instance across
    // recompositions. The keyboard Next or Done actions use them to move focus from name to email
    // to password to confirmation.
    val nameFocusRequester = remember { FocusRequester() }
    val emailFocusRequester = remember { FocusRequester() }
    val passwordFocusRequester = remember { FocusRequester() }
    val confirmPasswordFocusRequester = remember { FocusRequester() }
    // Field values and error texts live here rather than in SignUpUI. Because of that, the values
    // survive the form being swapped out for the loading animation and back.
    val name = remember {
        mutableStateOf("")
    }
    val email = remember {
        mutableStateOf("")
    }
    val password = remember {
        mutableStateOf("")
    }
    val confirmPassword = remember {
        mutableStateOf("")
    }
    val nameError = remember {
        mutableStateOf("")
    }
    val emailError = remember {
        mutableStateOf("")
    }
    val passwordError = remember {
        mutableStateOf("")
    }
    val confirmPasswordError = remember {
        mutableStateOf("")
    }
    // When loading is true, SignUpUI shows the account-creation animation instead of the form.
    val loading = remember { mutableStateOf(false) }
    val hideSubtext = remember { mutableStateOf(false) }
    SignUpUI(
        name = name,
        email = email,
        password = password,
        confirmPassword = confirmPassword,
        nameError=nameError,
        emailError=emailError,
        passwordError=passwordError,
        confirmPasswordError=confirmPasswordError,
        nameFocusRequester = nameFocusRequester,
        emailFocusRequester = emailFocusRequester,
        passwordFocusRequester = passwordFocusRequester,
        confirmPasswordFocusRequester = confirmPasswordFocusRequester,
        loading = loading,
        hideSubtext = hideSubtext,
        actions = object : SignUpUIActions {
            // The click is logged with its source before navigation is delegated to the outer
            // actions.
            override fun gotoLoginScreen() {
                logClickedExistingUser(SourceExistingUser.SIGNUP_SCREEN)
                actions.gotoLoginScreen()
            }

            override fun onBackClicked() {
                actions.onBackClicked()
            }

            // The same state holders are handed to submitSignUp, so any error message it writes
            // appears under the matching field on the next recomposition.
            override fun register() {
                submitSignUp(
                    loading, model, email, password,
                    nameError, emailError, passwordError,
                    confirmPasswordError, name, confirmPassword, actions
                )
            }
        }
    )
}

/**
 * Resets every field's message so that none from an earlier attempt lingers. It runs before
 * validation and again after a successful sign-up.
 */
@ExperimentalComposeUiApi
private fun clearErrors(
    emailError: MutableState<String>,
    passwordError: MutableState<String>,
    confirmPasswordError: MutableState<String>,
    nameError: MutableState<String>,
) {
    emailError.value = ""
    passwordError.value = ""
    confirmPasswordError.value = ""
    nameError.value = ""
}

/**
 * Returns true when the input is invalid. The checks run in a fixed order and stop at the first
 * failure, so at most one message is set per call. Example: name "Ann", email "ann@", password
 * "x", confirmation "" passes the name check. The email is not empty but fails the pattern, so
 * emailError becomes "Invalid email id." and the password checks are never reached.
 */
@ExperimentalComposeUiApi
private fun hasEmptyErrors(
    name: MutableState<String>,
    nameError: MutableState<String>,
    email: MutableState<String>,
    emailError: MutableState<String>,
    password: MutableState<String>,
    passwordError: MutableState<String>,
    confirmPassword: MutableState<String>,
    confirmPasswordError: MutableState<String>,
): Boolean {
    if (name.value.isEmpty()) {
        nameError.value = "Please enter your name."
        return true
    } else if (email.value.isEmpty()) {
        emailError.value = "Please enter your email."
        return true
    } else if (!PatternsCompat.EMAIL_ADDRESS.matcher(email.value).matches()) {
        emailError.value = "Invalid email id."
        return true
    }
    // These checks are reached only after name and email pass, because each earlier failing branch
    // has already returned.
    if (password.value.isEmpty()) {
        passwordError.value = "Please enter your password."
        return true
    } else if (confirmPassword.value.isEmpty()) {
        confirmPasswordError.value = "Please re-enter your password."
        return true
    } else if (confirmPassword.value != password.value) {
        confirmPasswordError.value = "Password and confirm password did not match."
        return true
    }

    // Reaching here means all six checks passed.
    return false
}

@ExperimentalComposeUiApi
private fun submitSignUp(
    loading: MutableState<Boolean>,
    model: DeferredOnboardControllerViewModel,
    email: MutableState<String>,
    password: MutableState<String>,
    nameError: MutableState<String>,
    emailError: MutableState<String>,
    passwordError: MutableState<String>,
    confirmPasswordError: MutableState<String>,
    name: MutableState<String>,
    confirmPassword: MutableState<String>,
    actions: SignUpScreenActions
) {
    // Errors are cleared first, so the message set by this attempt's validation is the only one
    // shown.
    clearErrors(emailError, passwordError, confirmPasswordError, nameError)
    if (!hasEmptyErrors(
            name,
            nameError,
            email,
            emailError,
            password,
            passwordError,
            confirmPassword,
            confirmPasswordError
        )
    ) {
        // Only input that passed validation gets here. Setting loading before the asynchronous
        // call swaps the form for the animation while the request is in flight.
        logSignupInitiated(MethodAuthInitiated.EMAIL)
        loading.value = true
        model.signUpWithEmailPassword(
            email.value,
            password.value,
            object : AuthenticationState {
                // Resetting loading brings the form back with the typed values intact. Only the
                // email and password messages are filled from the exception; the name and
                // confirmation messages stay empty from the earlier clear.
                override fun onError(error: Exception) {
                    loading.value = false
                    val errorMessages = resolveAuthErrors(error)
                    emailError.value = errorMessages.emailError
                    passwordError.value = errorMessages.passwordError
                    // Both resolved messages are joined with a space into one analytics string.
                    logLoginErrorEvent("${errorMessages.emailError} ${errorMessages.passwordError}")
                }

                // Loading is not reset on this path, so the form is not shown again before
                // onSuccessfulSignup runs.
                override fun onSuccess() {
                    logSignupSuccessfulEvent()
                    clearErrors(emailError, passwordError, confirmPasswordError, nameError)
                    // signUpWithEmailPassword takes only email and password, so the name is passed
                    // to the model separately, once the account exists.
                    model.setUserName(name.value)
                    actions.onSuccessfulSignup()
                }

            }
        )
    } else {
        // All four messages are joined, but hasEmptyErrors sets at most one of them. The resulting
        // string is therefore mostly separating spaces around a single message.
        logLoginErrorEvent("${nameError.value} ${emailError.value} ${passwordError.value} ${confirmPasswordError.value}")
    }
}

/**
 * The default MutableState and FocusRequester values are created without remember. When SignUpUI
 * is called without arguments, they are recreated on each recomposition, so typed text would not
 * persist. SignUpScreen always supplies remembered ones.
 */
@ExperimentalFoundationApi
@ExperimentalComposeUiApi
@Composable
private fun SignUpUI(
    name: MutableState<String> = mutableStateOf(""),
    email: MutableState<String> = mutableStateOf(""),
    password: MutableState<String> = mutableStateOf(""),
    confirmPassword: MutableState<String> = mutableStateOf(""),
    nameError: MutableState<String> = mutableStateOf(""),
    emailError: MutableState<String> = mutableStateOf(""),
    passwordError: MutableState<String> = mutableStateOf(""),
    confirmPasswordError: MutableState<String> = mutableStateOf(""),
    nameFocusRequester: FocusRequester = FocusRequester(),
    emailFocusRequester: FocusRequester = FocusRequester(),
    passwordFocusRequester: FocusRequester = FocusRequester(),
    confirmPasswordFocusRequester: FocusRequester = FocusRequester(),
    loading: MutableState<Boolean> = mutableStateOf(false),
    hideSubtext: MutableState<Boolean> = mutableStateOf(false),
    actions: SignUpUIActions = object : SignUpUIActions {
        override fun gotoLoginScreen() {
        }

        override fun onBackClicked() {
        }

        override fun register() {
        }
    }
) {
    // This uses isNotBlank, while hasEmptyErrors uses isEmpty. A name of only spaces therefore
    // hides the Create button, yet it still passes the empty check if submitted from the keyboard.
    val isFormFilled = name.value.isNotBlank() && email.value.isNotBlank() && password.value.isNotBlank() && confirmPassword.value.isNotBlank()
    // The handler is always enabled, so the system back press goes to onBackClicked instead of the
    // default back behaviour.
    BackHandler(true) {
        actions.onBackClicked()
    }
    // While loading, the whole form, including the back-press target's content, is replaced by the
    // animation. The field states themselves are untouched.
    if (loading.value) {
        CompleteCircleAnimation(Modifier, loading, "Creating your account") {}
    } else {
        Column(
            modifier = Modifier
                .background(UrbanHealthColors.gray1)
                .fillMaxSize()
                .padding(horizontal = 16.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(28.dp))
            Text(
                text = "Welcome to Urban Health",
                color = Color.White,
                style = UrbanHealthTypography.h10Bold
            )
            Text(
                text = "Create your account to generate personalised anxiety relief plan and autosave your progress.",
                modifier = Modifier
                    .padding(top = 14.dp),
                color = UrbanHealthColors.gray14,
                style = UrbanHealthTypography.h11Regular
            )
            // isFocused is copied into hideSubtext on every focus change. The name is logged each
            // time the field loses focus with non-blank text, so focusing and leaving the field
            // twice logs twice.
            DefaultTextField(
                modifier = Modifier
                    .onFocusChanged { focusState: FocusState ->
                        hideSubtext.value = focusState.isFocused
                        if (!focusState.hasFocus) {
                            if (name.value.isNotBlank()) {
                                logNameEnteredEvent(name.value,"sign_up")
                            }
                        }
                    }
                    .padding(top = 26.dp),
                value = name,
                label = "First name",
                errorMessage = nameError.value,
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Next,
                onNext = {
                    emailFocusRequester.requestFocus()
                },
                focusRequester = nameFocusRequester,
                description = "First name",
                singleLine = true
            ) {}
            // The same focus handling is used for email, and the typed email address itself is
            // sent with the event.
            DefaultTextField(
                modifier = Modifier
                    .onFocusChanged { focusState: FocusState ->
                        hideSubtext.value = focusState.isFocused
                        if (!focusState.hasFocus) {
                            if (email.value.isNotBlank()) {
                                logEmailEnteredEvent(email.value,"sign_up")
                            }
                        }
                    }
                    .padding(top = 16.dp),
                value = email,
                label = "Email address",
                errorMessage = emailError.value,
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Next,
                onNext = {
                    passwordFocusRequester.requestFocus()
                },
                focusRequester = emailFocusRequester,
                description = "Email address",
                singleLine = true
            ) {}
            // For the password only the event is logged, never the typed value.
            DefaultPasswordField(
                modifier = Modifier
                    .onFocusChanged { focusState: FocusState ->
                        hideSubtext.value = focusState.isFocused
                        if (!focusState.hasFocus) {
                            if (password.value.isNotBlank()) {
                                logPasswordEnteredEvent("sign_up")
                            }
                        }
                    }
                    .padding(top = 16.dp),
                placeHolder = "Password",
                textState = password,
                errState = passwordError.value,
                onDone = {
                    confirmPasswordFocusRequester.requestFocus()
                },
                focusRequester = passwordFocusRequester,
                description = "Password"
            )
            DefaultPasswordField(
                modifier = Modifier
                    .onFocusChanged { focusState: FocusState ->
                        hideSubtext.value = focusState.isFocused
                        if (!focusState.hasFocus) {
                            if (confirmPassword.value.isNotBlank()) {
                                logConfirmPasswordEnteredEvent("sign_up")
                            }
                        }
                    }
                    .padding(top = 16.dp),
                placeHolder = "Confirm Password",
                textState = confirmPassword,
                errState = confirmPasswordError.value,
                onDone = {
                    actions.register()
                },
                focusRequester = confirmPasswordFocusRequester,
                description = "Confirm Password"
            )
            // The button appears only when all four fields contain non-whitespace text. Validation
            // messages therefore come mostly from the format and mismatch checks or from the
            // server.
            if (isFormFilled) {
                CTAButton(
                    text = "Create",
                    modifier = Modifier.padding(vertical = 30.dp),
                    textColor = Color.Black,
                    textStyle = UrbanHealthTypography.h10Bold,
                    backgroundColor = UrbanHealthColors.green7,
                    onClick = {
                        actions.register()
                    }
                )
            }
            // The weighted spacer takes the remaining height, pushing the login link and policy
            // text to the bottom of the column.
            Spacer(modifier = Modifier.weight(1f))
            // The whole row is clickable, so tapping either text opens the login screen through
            // the logging wrapper in SignUpScreen.
            Row(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .clickable {
                        actions.gotoLoginScreen()
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "Already have an account?  ",
                    color = Color.White,
                    style = UrbanHealthTypography.bodyRegular
                )
                Text(
                    text = "Log in",
                    color = UrbanHealthColors.green7,
                    style = UrbanHealthTypography.bodyBold
                )
            }
            PrivacyPolicyText(
                modifier = Modifier
                    .padding(vertical = 16.dp)
                    .align(Alignment.CenterHorizontally)
            )
        }
    }
}
