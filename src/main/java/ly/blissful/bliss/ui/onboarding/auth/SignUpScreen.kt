/*
 * Runs the email sign-up form. SignUpScreen remembers the four field values, their error messages,
 * the focus requesters and a loading flag, and hands them to SignUpUI. SignUpUI draws the fields
 * and writes to those states. Pressing Create, or the keyboard action on the confirm field, calls
 * registerSignUp. It clears old errors, checks the fields in order and stops at the first problem,
 * and only then calls the view model's signUpWithEmailPassword. That call's callback clears
 * loading and shows mapped errors, or calls the caller's onSuccessfulSignup. Analytics events are
 * logged when a field loses focus and at each step of the attempt.
 */
package ly.blissful.bliss.ui.onboarding.auth

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.core.util.PatternsCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import ly.blissful.bliss.api.analytics.MethodAuthInitiated
import ly.blissful.bliss.api.analytics.SourceExistingUser
import ly.blissful.bliss.api.analytics.logClickedExistingUser
import ly.blissful.bliss.api.analytics.logConfirmPasswordEnteredEvent
import ly.blissful.bliss.api.analytics.logCustomEvent
import ly.blissful.bliss.api.analytics.logEmailEnteredEvent
import ly.blissful.bliss.api.analytics.logLoginErrorEvent
import ly.blissful.bliss.api.analytics.logNameEnteredEvent
import ly.blissful.bliss.api.analytics.logPasswordEnteredEvent
import ly.blissful.bliss.api.analytics.logSignupInitiated
import ly.blissful.bliss.api.analytics.logSignupSuccessfulEvent
import ly.blissful.bliss.api.analytics.logViewOnBoardingScreen
import ly.blissful.bliss.common.resolveAuthErrors
import ly.blissful.bliss.ui.commons.composables.buttons.CTAButton
import ly.blissful.bliss.ui.commons.composables.inputs.DefaultPasswordField
import ly.blissful.bliss.ui.commons.composables.inputs.DefaultTextField
import ly.blissful.bliss.ui.commons.composables.loading.CompleteCircleAnimation
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.onboarding.common.PrivacyPolicyText
import ly.blissful.bliss.ui.onboarding.viewModel.AuthenticationState
import ly.blissful.bliss.ui.onboarding.viewModel.DeferredOnboardControllerViewModel

/**
 * The default actions do nothing, and the view model comes from viewModel(), which scopes it to
 * the current ViewModelStoreOwner.
 */
@Composable
fun SignUpScreen(
  actions: SignUpScreenActions = object : SignUpScreenActions {
    override fun gotoLoginScreen() {}

    override fun onBackClicked() {}

    override fun onSuccessfulSignup() {}
  },
  model: DeferredOnboardControllerViewModel = viewModel(),
) {
  // The key is a constant string, so the screen-view event fires when the screen enters
  // composition, not on every recomposition.
  LaunchedEffect("SignUpScreen") {
    logViewOnBoardingScreen("signUpScreen")
  }
  // remember keeps the same FocusRequester across recompositions. SignUpUI links them so the
  // keyboard's Next action moves focus from name to email to password to confirm password.
  val nameFocusRequester = remember {
    FocusRequester()
  }
  val emailFocusRequester = remember {
    FocusRequester()
  }
  val passwordFocusRequester = remember {
    FocusRequester()
  }
  val confirmPasswordFocusRequester = remember {
    FocusRequester()
  }
  // The field values are held here, not inside SignUpUI. That way registerSignUp, reached through
  // the actions object below, reads and writes the same state objects the text fields show.
  val name = remember { mutableStateOf("") }
  val email = remember { mutableStateOf("") }
  val password = remember { mutableStateOf("") }
  val confirmPassword = remember { mutableStateOf("") }

  // clearErrors resets each message to an empty string. hasEmptyErrors then sets at most one of
  // them, and onError can overwrite the email and password messages.
  val nameError = remember { mutableStateOf("") }
  val emailError = remember { mutableStateOf("") }
  val passwordError = remember { mutableStateOf("") }
  val confirmPasswordError = remember { mutableStateOf("") }

  // Set to true just before the model call, which swaps the form for the progress animation. Only
  // onError sets it back to false.
  val loading = remember { mutableStateOf(false) }
  // Every field's focus listener writes its current isFocused value here.
  val hideSubtext = remember { mutableStateOf(false) }

  SignUpUI(
    name = name,
    email = email,
    password = password,
    confirmPassword = confirmPassword,
    nameError = nameError,
    emailError = emailError,
    passwordError = passwordError,
    confirmPasswordError = confirmPasswordError,
    nameFocusRequester = nameFocusRequester,
    emailFocusRequester = emailFocusRequester,
    passwordFocusRequester = passwordFocusRequester,
    confirmPasswordFocusRequester = confirmPasswordFocusRequester,
    loading = loading,
    hideSubtext = hideSubtext,
    actions = object : SignUpUIActions {
      // The existing-user click is logged with its source before control goes to the caller's
      // navigation.
      override fun gotoLoginScreen() {
        logClickedExistingUser(SourceExistingUser.SIGNUP_SCREEN)
        actions.gotoLoginScreen()
      }

      // The screen-level actions are passed on, not this UI object, so a successful sign-up
      // reaches the caller's onSuccessfulSignup.
      override fun register() {
        registerSignUp(
          loading,
          model,
          email,
          password,
          nameError,
          emailError,
          passwordError,
          confirmPasswordError,
          name,
          confirmPassword,
          actions
        )
      }

      override fun onBackClicked() {
        actions.onBackClicked()
      }
    }
  )
}

/**
 * Resets all four messages. It runs before validation so a message from an earlier attempt does
 * not stay on screen. It runs again on success.
 */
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
 * Returns true when a field fails. The checks run in a fixed order, name, email, email format,
 * password, confirm, match, and stop at the first failure. So only one message is set per attempt.
 * Example: name "Ann" and email "ann@" pass the first two checks, then fail the pattern.
 * emailError becomes "Invalid email id.", the result is true, and the password checks never run.
 * The name check uses isEmpty, so a name of only spaces passes here.
 */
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
  } else
    if (email.value.isEmpty()) {
      emailError.value = "Please enter your email."
      return true
    } else
      if (!PatternsCompat.EMAIL_ADDRESS.matcher(email.value).matches()) {
        emailError.value = "Invalid email id."
        return true
      } else
        if (password.value.isEmpty()) {
          passwordError.value = "Please enter your password."
          return true
        } else
          if (confirmPassword.value.isEmpty()) {
            confirmPasswordError.value = "Please re-enter your password."
            return true
          } else
            if (confirmPassword.value != password.value) {
              confirmPasswordError.value = "Password and confirm password did not match."
              return true
            } else return false
}

/**
 * The order matters. Errors are cleared, then the fields are validated, and only when validation
 * passes are the events logged and the network sign-up started. Only email and password are sent
 * to the model. The name is checked for presence but not passed on.
 */
private fun registerSignUp(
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
  clearErrors(
    emailError = emailError,
    passwordError = passwordError,
    confirmPasswordError = confirmPasswordError,
    nameError = nameError
  )

  if (!hasEmptyErrors(
      name = name,
      nameError = nameError,
      email = email,
      emailError = emailError,
      password = password,
      passwordError = passwordError,
      confirmPassword = confirmPassword,
      confirmPasswordError = confirmPasswordError
    )
  ) {
    // These three events are logged only for attempts that pass local validation.
    logConfirmPasswordEnteredEvent("sign_up")
    logCustomEvent("sign_up_clicked")
    logSignupInitiated(MethodAuthInitiated.EMAIL)
    // The flag is raised before the call, so the form is hidden until a callback runs.
    loading.value = true
    model.signUpWithEmailPassword(
      email.value,
      password.value,
      object : AuthenticationState {
        // loading is reset first so the form comes back. resolveAuthErrors then maps the exception
        // to an email message and a password message. Both fields are overwritten, even when one
        // of them is empty.
        override fun onError(error: Exception) {
          loading.value = false
          resolveAuthErrors(error).apply {
            emailError.value = this.emailError
            passwordError.value = this.passwordError
            logLoginErrorEvent("${this.emailError} ${this.passwordError}")
          }
        }

        // loading is not reset here, so the animation stays up while the caller's
        // onSuccessfulSignup moves on. The errors are cleared anyway in case the form is shown
        // again.
        override fun onSuccess() {
          logSignupSuccessfulEvent()
          clearErrors(
            emailError = emailError,
            passwordError = passwordError,
            confirmPasswordError = confirmPasswordError,
            nameError = nameError
          )

          actions.onSuccessfulSignup()
        }
      }
    )
  } else {
    // All four messages are joined with spaces. After hasEmptyErrors only one is non-empty, so the
    // others appear as empty segments, for example " Invalid email id.  ".
    logLoginErrorEvent("${nameError.value} ${emailError.value} ${passwordError.value} ${confirmPasswordError.value}")
  }
}

/**
 * Draws the form from the states it receives and writes user input back into them. Every parameter
 * has a default, so it can be called with no arguments.
 */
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
    override fun gotoLoginScreen() {}

    override fun onBackClicked() {}

    override fun register() {}
  }
) {

  // This is recomputed on each recomposition from the field values. Create appears only when all
  // four fields are non-blank. If confirm password holds only spaces, the button stays hidden.
  val showButton =
    name.value.isNotBlank() && email.value.isNotBlank() && password.value.isNotBlank() && confirmPassword.value.isNotBlank()

  // The handler is always enabled, so system back goes to actions.onBackClicked instead of the
  // default back dispatch.
  BackHandler(true) {
    actions.onBackClicked()
  }

  // While loading is true, none of the form is composed. The animation gets the loading state, a
  // fresh false isAuthSuccessful and an onComplete that does nothing.
  if (loading.value) {
    CompleteCircleAnimation(
      modifier = Modifier,
      loading = loading,
      centerText = "Creating your account",
      onComplete = {},
      isAuthSuccessful = mutableStateOf(false)
    )
  } else {

    Column(
      Modifier
        .background(color = UrbanHealthColors.gray1)
        .fillMaxSize()
        .padding(horizontal = 16.dp, vertical = 24.dp)
        .verticalScroll(rememberScrollState())
    ) {
      Spacer(modifier = Modifier.height(28.dp))
      Text(
        text = "Welcome to Urban Health",
        color = Color.White,
        style = UrbanHealthTypography.h10Bold
      )

      Text(
        text = "Create your account to generate personalised anxiety relief plan and autosave your progress.",
        color = UrbanHealthColors.gray14,
        style = UrbanHealthTypography.h11Regular,
        modifier = Modifier.padding(top = 14.dp)
      )

      // On each focus change, hideSubtext follows this field's isFocused value. When focus leaves
      // with a non-blank name, the name is logged. This happens every time focus leaves, so one
      // entry can be logged more than once.
      DefaultTextField(
        modifier = Modifier
          .onFocusChanged {
            hideSubtext.value = it.isFocused
            if (it.hasFocus.not()) {
              if (name.value.isNotBlank()) {
                logNameEnteredEvent(
                  name = name.value,
                  source = "sign_up"
                )
              }
            }
          }
          .padding(top = 26.dp),
        currentText = name,
        hint = "First name",
        errorText = nameError.value,
        keyboardType = KeyboardType.Text,
        imeAction = ImeAction.Next,
        onImeActionPerformed = {
          emailFocusRequester.requestFocus()
        },
        focusRequester = nameFocusRequester,
        labelText = "First name",
        onTrailingIconClicked = {}
      )

      // Same focus pattern as the name field, but the email value itself is sent with the event.
      DefaultTextField(
        modifier = Modifier
          .onFocusChanged {
            hideSubtext.value = it.isFocused
            if (it.hasFocus.not()) {
              if (email.value.isNotBlank()) {
                logEmailEnteredEvent(
                  email = email.value,
                  source = "sign_up"
                )
              }
            }
          }
          .padding(top = 16.dp),
        currentText = email,
        hint = "Email address",
        errorText = emailError.value,
        keyboardType = KeyboardType.Email,
        imeAction = ImeAction.Next,
        onImeActionPerformed = {
          passwordFocusRequester.requestFocus()
        },
        focusRequester = emailFocusRequester,
        labelText = "Email address",
        onTrailingIconClicked = {}
      )

      // Only the source is logged for password fields, never the typed value.
      DefaultPasswordField(
        modifier = Modifier
          .onFocusChanged {
            hideSubtext.value = it.isFocused
            if (it.hasFocus.not()) {
              if (password.value.isNotBlank()) {
                logPasswordEnteredEvent(source = "sign_up")
              }
            }
          }
          .padding(top = 16.dp),
        hint = "Password",
        currentText = password,
        errorText = passwordError.value,
        onImeActionPerformed = {
          confirmPasswordFocusRequester.requestFocus()
        },
        focusRequester = passwordFocusRequester,
        labelText = "Password"
      )

      // This field's keyboard action calls register directly. It works even when showButton is
      // false, so a blank field reaches hasEmptyErrors here.
      DefaultPasswordField(
        modifier = Modifier
          .onFocusChanged {
            hideSubtext.value = it.isFocused
            if (it.hasFocus.not()) {
              if (confirmPassword.value.isNotBlank()) {
                logConfirmPasswordEnteredEvent(source = "sign_up")
              }
            }
          }
          .padding(top = 16.dp),
        hint = "Confirm Password",
        currentText = confirmPassword,
        errorText = confirmPasswordError.value,
        onImeActionPerformed = {
          actions.register()
        },
        focusRequester = confirmPasswordFocusRequester,
        labelText = "Confirm Password"
      )

      // Both ways of submitting, this button and the confirm field's keyboard action, go through
      // actions.register.
      if (showButton) {
        CTAButton(
          modifier = Modifier.padding(vertical = 30.dp),
          text = "Create",
          onClick = { actions.register() },
          textStyle = UrbanHealthTypography.h10Bold,
          backgroundColor = UrbanHealthColors.green7,
          textColor = Color.Black
        )
      }

      // weight(1f) gives the remaining column height to this spacer, which pushes the login link
      // and policy text toward the bottom.
      Spacer(modifier = Modifier.weight(1f))

      Row(
        modifier = Modifier
          .padding(top = 40.dp)
          .align(Alignment.CenterHorizontally)
          // Click with a long-press haptic before navigating to login
          .composed {
            // LocalHapticFeedback can only be read inside composition. composed gives the modifier
            // a composition scope, so the haptic handle is taken there and used in the click
            // lambda.
            val haptic = LocalHapticFeedback.current
            clickable {
              haptic.performHapticFeedback(HapticFeedbackType.LongPress)
              actions.gotoLoginScreen()
            }
          },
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

      // This sits last in the scrolling column, below the login link.
      PrivacyPolicyText(
        modifier = Modifier
          .padding(vertical = 16.dp)
          .align(Alignment.CenterHorizontally)
      )
    }
  }
}
