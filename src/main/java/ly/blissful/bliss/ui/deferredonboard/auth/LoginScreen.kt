/*
 * Renders the login screen and runs an email-first sign-in flow. The user enters an email,
 * checkProviders asks the view model which sign-in providers that address has, and the observed
 * FirestoreState result fills availableProviderList. LoginUI uses that list to choose between the
 * password field, the Login button and the Facebook, Google and Apple buttons. Google results
 * return through an activity-result launcher, Facebook through a callback registered on the host
 * activity's callbackManager, Apple through Firebase OAuthProvider tasks, and email/password
 * through the view model's AuthenticationState. Remembered MutableState holders are passed by
 * reference to the private helpers, which write the loading, error and lookup flags directly, and
 * every success path in this file ends in handleLoginSuccess.
 */
package ly.blissful.bliss.ui.deferredonboard.auth

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.core.util.PatternsCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.OAuthProvider
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.MethodAuthInitiated
import ly.blissful.bliss.api.analytics.fbLoginError
import ly.blissful.bliss.api.analytics.logEmailEnteredEvent
import ly.blissful.bliss.api.analytics.logLoginErrorEvent
import ly.blissful.bliss.api.analytics.logLoginInitiated
import ly.blissful.bliss.api.analytics.logPasswordEnteredEvent
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.app.initialization.ApplicationCache
import ly.blissful.bliss.common.getScreenWidth
import ly.blissful.bliss.common.resolveAuthErrors
import ly.blissful.bliss.common.setOnboardingCompleteSP
import ly.blissful.bliss.ui.ControllerActivity
import ly.blissful.bliss.ui.commons.composables.BackHandler
import ly.blissful.bliss.ui.commons.composables.buttons.CTAButton
import ly.blissful.bliss.ui.commons.composables.buttons.CustomOutlinedButton
import ly.blissful.bliss.ui.commons.composables.inputs.DefaultPasswordField
import ly.blissful.bliss.ui.commons.composables.inputs.DefaultTextField
import ly.blissful.bliss.ui.commons.composables.loading.LoadingThreeDots
import ly.blissful.bliss.ui.onboarding.common.PrivacyPolicyText
import ly.blissful.bliss.ui.deferredonboard.viewModel.AuthenticationState
import ly.blissful.bliss.ui.deferredonboard.viewModel.DeferredOnboardControllerViewModel
import ly.blissful.bliss.ui.deferredonboard.viewModel.ProviderType
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.ColorLabel2 as colorLabel2

/**
 * Stateful entry point for the login screen. It owns the form state, routes each auth result back
 * into it, and gives LoginUI a LoginUIActions object whose methods call the private helpers below
 * with that shared state. The actions default to no-ops and the model to viewModel(), so the
 * composable can be called with no arguments.
 */
@Composable
fun LoginScreen(
    actions: LoginScreenActions = object : LoginScreenActions {
        override fun gotoForgotPasswordScreen() {}

        override fun gotoOnboardOrSignup(onboard: Boolean) {}

        override fun onBackClicked() {}
    },
    model: DeferredOnboardControllerViewModel = viewModel()
) {
    // Read by the email field, the header text and the provider lookup and login calls;
    // bringBackToDefaultState resets it to empty.
    val email = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    // Error texts are shown under their fields; the empty string is the cleared state written by
    // clearErrors.
    val emailError = remember { mutableStateOf("") }
    val passwordError = remember { mutableStateOf("") }
    // Drives both the three-dot overlay and the spinner that takes the Login button's place in
    // LoginUI.
    val showLoadingDots = remember { mutableStateOf(false) }
    // Set to true when a provider lookup is requested. While it is true this composable observes
    // model.emailProviders, the header shows the email with a "That's not me" link, and LoginUI
    // picks its fields and buttons from availableProviderList.
    val providerCheckedForEmail = remember { mutableStateOf(false) }
    // Filled by the Success branch below and read by LoginUI. handleLoginSuccess and
    // bringBackToDefaultState clear it. It is a plain ArrayList, not Compose state, so adding to
    // it does not on its own cause recomposition.
    val availableProviderList = ArrayList<ProviderType>()

    // Created during composition because rememberLauncherForActivityResult requires it;
    // googleLogin receives it as a parameter and launches the sign-in Intent through it. The
    // ActivityResult is handed to model.onActivityResult together with callbacks that update this
    // screen.
    val googleResultLauncher =
        rememberLauncherForActivityResult(
            contract =
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            model.onActivityResult(
                result, object : AuthenticationState {
                    // resolveAuthErrors splits one exception into separate email and password
                    // messages, so a failure can mark either field or both.
                    override fun onError(e: Exception) {
                        showLoadingDots.value = false
                        val errors = e.resolveAuthErrors()
                        emailError.value = errors.emailError
                        passwordError.value = errors.passwordError
                    }

                    override fun onSuccess() {
                        handleLoginSuccess(
                            showLoadingDots, providerCheckedForEmail, availableProviderList,
                            emailError, passwordError
                        )
                    }
                }
            )

        }


    // Null when the current context is not a ControllerActivity. In that case no Facebook callback
    // is registered, and the login helpers receive null.
    val activity = LocalContext.current as? ControllerActivity
    activity?.let {
        // Registers the Facebook result callback on the activity's callbackManager from inside the
        // composable body. facebookLogin only starts the login, so every Facebook outcome is
        // handled here.
        LoginManager.getInstance()
            .registerCallback(
                activity.callbackManager,
                object : FacebookCallback<LoginResult> {
                    // A cancelled Facebook login only hides the loading indicator and shows no
                    // error text.
                    override fun onCancel() {
                        showLoadingDots.value = false
                    }

                    // The error is sent to analytics through fbLoginError; the email and password
                    // error fields are left unchanged.
                    override fun onError(error: FacebookException?) {
                        showLoadingDots.value = false
                        fbLoginError(error?.localizedMessage)
                    }

                    // The access token (null when result is null) is passed to the model, and
                    // handleLoginSuccess runs only when the model invokes the completion lambda.
                    override fun onSuccess(result: LoginResult?) {
                        model.handleFacebookAccessToken(result?.accessToken) {
                            handleLoginSuccess(
                                showLoadingDots, providerCheckedForEmail,
                                availableProviderList, emailError, passwordError
                            )
                        }
                    }
                }
            )
    }

    // emailProviders is observed only after a lookup has been requested. Setting the flag back to
    // false, as the empty-result case below does, stops the observation on the next composition.
    if (providerCheckedForEmail.value) {
        val firestoreState = model.emailProviders.observeAsState()
        when (firestoreState.value) {
            is FirestoreState.Loading -> {
                // Shows the loading indicator for as long as the lookup is in flight.
                showLoadingDots.value = true
            }

            is FirestoreState.Failed -> {
                // The exception message is shown under the email field.
                showLoadingDots.value = false
                emailError.value = (firestoreState.value as FirestoreState.Failed).exception.message.toString()
            }

            is FirestoreState.Success -> {
                // Each known ProviderType whose value appears in the returned list is appended, in
                // the fixed order Apple, Facebook, Google, Email. For example, data holding
                // GOOGLE.value and EMAIL.value gives [GOOGLE, EMAIL]. LoginUI then shows the
                // password field, the Login button and a social block containing only the Google
                // button.
                showLoadingDots.value = false
                clearErrors(emailError, passwordError)
                providerCheckedForEmail.value = true
                if ((firestoreState.value as FirestoreState.Success<List<String>>).data.contains(
                        ProviderType.APPLE.value
                    )) {
                    availableProviderList.add(ProviderType.APPLE)
                }
                if ((firestoreState.value as FirestoreState.Success<List<String>>).data.contains(
                        ProviderType.FACEBOOK.value
                    )) {
                    availableProviderList.add(ProviderType.FACEBOOK)
                }
                if ((firestoreState.value as FirestoreState.Success<List<String>>).data.contains(
                        ProviderType.GOOGLE.value
                    )) {
                    availableProviderList.add(ProviderType.GOOGLE)
                }
                if ((firestoreState.value as FirestoreState.Success<List<String>>).data.contains(
                        ProviderType.EMAIL.value
                    )) {
                    availableProviderList.add(ProviderType.EMAIL)
                }
                // If none of the returned ids matches a known provider, the address is treated as
                // unregistered. The error is shown and the flag is reset, which returns the header
                // to the welcome text.
                if (availableProviderList.isEmpty()) {
                    emailError.value = "No account exists for this email"
                    providerCheckedForEmail.value = false
                }
            }
        }
    }

    // All UI events go through this actions object, so LoginUI never touches the model or the auth
    // SDKs itself.
    LoginUI(
        email, password, emailError, passwordError, showLoadingDots,
        providerCheckedForEmail, availableProviderList,
        object : LoginUIActions {
            override fun appleLogin() {
                appleLogin(
                    showLoadingDots, model, activity, providerCheckedForEmail,
                    availableProviderList, emailError, passwordError
                )
            }

            // Errors are cleared and the flag is set before the request is made. This way the
            // observer block above is already composed when emailProviders changes.
            override fun checkProviders() {
                clearErrors(emailError, passwordError)
                providerCheckedForEmail.value = true
                model.getAllProvidersWithEmail(email.value)
            }

            // Email/password login reads the current email and password states at the moment of
            // the call.
            override fun emailLogin() {
                login(
                    showLoadingDots, model, email, password, emailError,
                    passwordError, providerCheckedForEmail, availableProviderList
                )
            }

            override fun facebookLogin() {
                facebookLogin(showLoadingDots, model, activity)
            }

            override fun googleLogin() {
                googleLogin(
                    showLoadingDots, model, activity, googleResultLauncher
                )
            }

            override fun gotoForgotPasswordScreen() {
                actions.gotoForgotPasswordScreen()
            }

            // Sign-up navigation goes through onboardUserOrGotoSignup, which always passes true to
            // gotoOnboardOrSignup.
            override fun gotoSignUpScreen() {
                onboardUserOrGotoSignup(actions)
            }

            override fun onBackClicked() {
                actions.onBackClicked()
            }
        }
    )

}

/**
 * Starts Apple sign-in through a Firebase OAuthProvider for "apple.com" that requests the email
 * and name scopes. If model.auth already has a current user, the Apple credential is linked to
 * that user, and handleAppleCredential triggers handleLoginSuccess when it completes. Otherwise a
 * new sign-in runs and its AuthResult goes to model.signInWithApple. On both paths a failure only
 * hides the loading indicator. When activity is null, neither branch runs.
 */
private fun appleLogin(
    showLoadingDots: MutableState<Boolean>,
    model: DeferredOnboardControllerViewModel,
    activity: ControllerActivity?,
    providerCheckedForEmail: MutableState<Boolean>,
    availableProviderList: ArrayList<ProviderType>,
    emailError: MutableState<String>,
    passwordError: MutableState<String>
) {
    // The analytics event, the loading flag and the model's login type are all set before the
    // provider flow starts, whatever the outcome.
    logLoginInitiated(MethodAuthInitiated.APPLE)
    showLoadingDots.value = true
    model.setLoginType("apple")
    val firebaseProvider = OAuthProvider.newBuilder("apple.com")
    firebaseProvider.setScopes(arrayListOf("email", "name"))
    activity?.apply {
        // The choice between linking and signing in is made from currentUser at the moment of the
        // tap.
        if (model.auth.currentUser != null) {
            model.auth.currentUser?.startActivityForLinkWithProvider(
                activity,
                firebaseProvider.build()
            )
                ?.addOnSuccessListener { authResult ->
                    model.handleAppleCredential(authResult.credential) {
                        handleLoginSuccess(
                            showLoadingDots,
                            providerCheckedForEmail,
                            availableProviderList,
                            emailError,
                            passwordError
                        )
                    }
                }
                ?.addOnFailureListener {
                    // Handle failure.
                    showLoadingDots.value = false
                }
        } else {
            model.auth
                .startActivityForSignInWithProvider( /* activity= */this, firebaseProvider.build())
                .addOnSuccessListener { authResult ->
                    model.signInWithApple(authResult)
                }
                .addOnFailureListener {
                    // Handle failure.
                    showLoadingDots.value = false
                }
        }
    }
}

/**
 * Resets both field errors to empty. It is used before each new attempt and after a successful
 * login.
 */
private fun clearErrors(
    emailError: MutableState<String>,
    passwordError: MutableState<String>
) {
    emailError.value = ""
    passwordError.value = ""
}

/**
 * Starts Facebook login with the "email" and "public_profile" read permissions. The result arrives
 * in the FacebookCallback registered in LoginScreen, which handles both clearing the loading flag
 * and success.
 */
private fun facebookLogin(
    showLoadingDots: MutableState<Boolean>,
    model: DeferredOnboardControllerViewModel,
    activity: ControllerActivity?
) {
    showLoadingDots.value = true
    logLoginInitiated(MethodAuthInitiated.FACEBOOK)
    model.setLoginType("facebook")
    LoginManager
        .getInstance()
        .logInWithReadPermissions(
            activity as Activity,
            arrayListOf("email", "public_profile")
        )
}

/**
 * Builds GoogleSignInOptions from DEFAULT_SIGN_IN that request an ID token for the given server
 * client id, plus the email and profile. The sign-in Intent is then launched through
 * googleResultLauncher, so the result reaches the launcher's callback in LoginScreen.
 */
private fun googleLogin(
    showLoadingDots: MutableState<Boolean>,
    model: DeferredOnboardControllerViewModel,
    activity: ControllerActivity?,
    googleResultLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    showLoadingDots.value = true
    logLoginInitiated(MethodAuthInitiated.GOOGLE)
    model.setLoginType("google")
    val gso = GoogleSignInOptions.Builder(
        GoogleSignInOptions.DEFAULT_SIGN_IN
    )
        .requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com")
        .requestEmail()
        .requestProfile()
        .build()
    val signInIntent = GoogleSignIn.getClient(activity as Activity, gso).signInIntent
    googleResultLauncher.launch(signInIntent)
}

/**
 * Shared by all success paths. It hides the loading indicator, marks onboarding complete in shared
 * preferences and in ApplicationCache, and returns the screen to its email-only state by resetting
 * the lookup flag, the provider list and both errors.
 */
internal fun handleLoginSuccess(
    showLoadingDots: MutableState<Boolean>,
    providerCheckedForEmail: MutableState<Boolean>,
    availableProviderList: ArrayList<ProviderType>,
    emailError: MutableState<String>,
    passwordError: MutableState<String>
) {
    showLoadingDots.value = false
    setOnboardingCompleteSP(true)
    ApplicationCache.settingUpAccountCompleted = true
    providerCheckedForEmail.value = false
    availableProviderList.clear()
    clearErrors(emailError, passwordError)
}

private fun hasEmptyErrors(
    email: MutableState<String>,
    emailError: MutableState<String>
): Boolean {
    if (email.value.isEmpty()) {
        emailError.value = "Please enter your email."
        return true
    } else if (!(PatternsCompat.EMAIL_ADDRESS.matcher(email.value).matches())) {
        emailError.value = "Invalid email id."
        return true
    }
    return false
}

/**
 * Runs an email/password login after validating the email. Errors are cleared first so that
 * messages from an earlier attempt do not remain. Both the validation failure and the model's
 * failure log a login error event built as "<emailError> <passwordError>". After a validation
 * failure passwordError has just been cleared, so the logged string is the email message followed
 * by a space.
 */
private fun login(
    showLoadingDots: MutableState<Boolean>,
    model: DeferredOnboardControllerViewModel,
    email: MutableState<String>,
    password: MutableState<String>,
    emailError: MutableState<String>,
    passwordError: MutableState<String>,
    providerCheckedForEmail: MutableState<Boolean>,
    availableProviderList: ArrayList<ProviderType>
) {
    clearErrors(emailError, passwordError)
    if (!hasEmptyErrors(email, emailError)) {
        logLoginInitiated(MethodAuthInitiated.EMAIL)
        showLoadingDots.value = true
        model.loginWithEmailPassword(
            email.value,
            password.value,
            object : AuthenticationState {
                override fun onError(e: Exception) {
                    showLoadingDots.value = false
                    val errors = e.resolveAuthErrors()
                    emailError.value = errors.emailError
                    passwordError.value = errors.passwordError
                    logLoginErrorEvent("${errors.emailError} ${errors.passwordError}")
                }

                override fun onSuccess() {
                    handleLoginSuccess(
                        showLoadingDots, providerCheckedForEmail,
                        availableProviderList, emailError, passwordError
                    )
                }
            }
        )
    } else {
        logLoginErrorEvent("${emailError.value} ${passwordError.value}")
    }
}

/**
 * Always asks for onboarding (true); the navigation decision belongs to the caller's
 * gotoOnboardOrSignup.
 */
private fun onboardUserOrGotoSignup(actions: LoginScreenActions) {
    actions.gotoOnboardOrSignup(true)
}

/**
 * Draws the login form from the state handed in and reports every interaction through
 * LoginUIActions. Which fields and buttons appear depends on showLoadingDots,
 * providerCheckedForEmail and availableProviderList. The defaults are fresh states and no-op
 * actions; availableProviderList has no default and must be supplied.
 */
@Composable
private fun LoginUI(
    email: MutableState<String> = mutableStateOf(""),
    password: MutableState<String> = mutableStateOf(""),
    emailError: MutableState<String> = mutableStateOf(""),
    passwordError: MutableState<String> = mutableStateOf(""),
    showLoadingDots: MutableState<Boolean> = mutableStateOf(false),
    providerCheckedForEmail: MutableState<Boolean> = mutableStateOf(false),
    availableProviderList: ArrayList<ProviderType>,
    actions: LoginUIActions = object : LoginUIActions {
        override fun appleLogin() {}
        override fun checkProviders() {}
        override fun emailLogin() {}
        override fun facebookLogin() {}
        override fun googleLogin() {}
        override fun gotoForgotPasswordScreen() {}
        override fun gotoSignUpScreen() {}
        override fun onBackClicked() {}
    }
) {

    // The current context is cast to Activity so that system back can finish it directly instead
    // of navigating inside the flow.
    val activity = LocalContext.current as Activity
    BackHandler(true) {
        activity.finish()
    }
    // True only after a lookup has found at least one of Apple, Google or Facebook. For example,
    // [EMAIL] gives false and [GOOGLE, EMAIL] gives true. It controls whether
    // SocialMediaLoginButtons is shown.
    val hasEmailLoginOnly = providerCheckedForEmail.value && availableProviderList
        .any {
            it == ProviderType.APPLE || it == ProviderType.GOOGLE || it == ProviderType.FACEBOOK
        }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        if (showLoadingDots.value) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                LoadingThreeDots()
            }
        }
        Column(
            modifier = Modifier
                .background(color = UrbanHealthColors.Gray1)
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // Both the header's "That's not me" link and the email field's cross icon reset the
            // screen through bringBackToDefaultState.
            TopInfoLoginPage(providerCheckedForEmail, email, notMeClicked = {
                bringBackToDefaultState(email, availableProviderList, providerCheckedForEmail)
            })

            // Keyed on the email state object, so the same listener is reused across
            // recompositions. It logs the typed email when the field loses focus and is not blank.
            val onEmailFocus = remember(email) {
                { focus: FocusState ->
                    if (focus.hasFocus.not() && email.value.isNotBlank()) {
                        logEmailEnteredEvent(email.value, "login")
                    }
                }
            }
            // On the IME action the email is logged if present. If a password has already been
            // typed it logs in directly; otherwise it starts the provider lookup.
            DefaultTextField(
                modifier = Modifier
                    .padding(top = 50.dp)
                    .padding(horizontal = 16.dp).onFocusChanged(onEmailFocus),
                inputLabel = email,
                hint = "Email address",
                errorMessage = emailError.value,
                keyboardType = KeyboardType.Email,
                keyboardImeValue = ImeAction.Next,
                endOfEditingFunction = {
                    if (!email.value.isBlank()) {
                        logEmailEnteredEvent(email.value, "login")
                    }
                    if (!password.value.isBlank()) {
                        actions.emailLogin()
                    } else {
                        actions.checkProviders()
                    }
                },
                endIconVisible = true,
                endIconDrawableId = R.drawable.ic_cross_icon,
                endIconClick = {
                    bringBackToDefaultState(email, availableProviderList, providerCheckedForEmail)
                }
            )


            // The password field only appears after a lookup has returned the EMAIL provider.
            if (providerCheckedForEmail.value
                && availableProviderList.contains(ProviderType.EMAIL)
            ) {
                PasswordField(password, passwordError, actions, Modifier.align(Alignment.End))

            }
            // While loading, the spinner replaces the Login button. Otherwise the button shows
            // before any lookup, and after a lookup only if EMAIL is among the providers, so an
            // account with only social providers sees no Login button.
            if (showLoadingDots.value) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(
                            horizontal = 24.dp,
                            vertical = 36.dp
                        )
                        .size(48.dp),
                    color = Color.White
                )
            } else if ((providerCheckedForEmail.value && availableProviderList.contains(
                    ProviderType.EMAIL
                )) || !providerCheckedForEmail.value
            ) {
                // Same rule as the IME action. For example, on a first tap with a blank password
                // it runs checkProviders. After the lookup finds EMAIL and the user types a
                // password, the next tap runs emailLogin.
                CTAButton(
                    modifier = Modifier
                        .padding(top = 36.dp, bottom = 16.dp)
                        .padding(horizontal = 16.dp),
                    label = "Login",
                    onclick = {
                        if (!password.value.isBlank()) {
                            actions.emailLogin()
                        } else {
                            actions.checkProviders()
                        }
                    },
                    backgroundColor = Color.Black,
                    textStyle = UrbanHealthTypography.H10Bold,
                    textColor = Color.White
                )
            }

            if (hasEmailLoginOnly) {
                SocialMediaLoginButtons(availableProviderList, actions)
            }
            Spacer(Modifier.weight(1f))
            // The whole row is the tap target for sign-up, not only the "Sign up" text.
            Row(modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .clickable { actions.gotoSignUpScreen() }, horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = "Don't have an account?  ",
                    color = Color.White,
                    style = UrbanHealthTypography.BodyRegular
                )
                Text(
                    text = "Sign up",
                    color = UrbanHealthColors.Green7,
                    style = UrbanHealthTypography.BodyBold
                )
            }
            PrivacyPolicyText(modifier = Modifier
                .padding(vertical = 16.dp)
                .align(Alignment.CenterHorizontally))
        }

    }

}

/**
 * Returns the form to its pre-lookup state by emptying the email, the provider list and the lookup
 * flag. The password and any error texts are left as they are.
 */
private fun bringBackToDefaultState(
    email: MutableState<String>,
    availableProviderList: ArrayList<ProviderType>,
    providerCheckedForEmail: MutableState<Boolean>
) {
    email.value = ""
    availableProviderList.clear()
    providerCheckedForEmail.value = false
}

/**
 * Shows the password input and the "Forgot password?" link beneath it. The modifier comes from the
 * caller's Column scope so that the link can be aligned to the end. On focus loss with a non-blank
 * password, only an event tagged "login" is logged, without the value. The end-of-typing action
 * calls emailLogin directly, with none of the blank-password check that the email field and Login
 * button use.
 */
@Composable
private fun PasswordField(
    password: MutableState<String>,
    passwordError: MutableState<String>,
    actions: LoginUIActions,
    modifier: Modifier
) {
    val onPasswordFocus = remember(password) {
        { focus: FocusState ->
            if (focus.hasFocus.not() && password.value.isNotBlank()) {
                logPasswordEnteredEvent("login")
            }
        }
    }
    DefaultPasswordField(
        modifier = Modifier
            .padding(top = 16.dp)
            .padding(horizontal = 16.dp)
            .onFocusChanged(onPasswordFocus),
        hint = "Password",
        inputLabel = password,
        errorMessage = passwordError.value,
        onEndOfTyping = {
            actions.emailLogin()
        },
        label = "Password"
    )
    Text(
        text = "Forgot password?",
        modifier = modifier
            .padding(end = 24.dp)
            .padding(top = 4.dp)
            .clickable { actions.gotoForgotPasswordScreen() },
        color = colorLabel2,
        style = UrbanHealthTypography.Para4
    )
}

/**
 * Shows an "OR" label followed by one outlined button for each social provider in
 * availableProviderList, always in the order Facebook, Google, Apple whatever the list order. Each
 * button is 0.6 of the value getScreenWidth returns, used as dp; for example, 400 gives 240.dp.
 * Each button only calls its matching LoginUIActions method.
 */
@Composable
private fun SocialMediaLoginButtons(
    availableProviderList: ArrayList<ProviderType>,
    actions: LoginUIActions
) {
    val defaultWidth =
        (getScreenWidth(LocalConfiguration.current) * 0.6f).dp
    Text(
        text = "OR",
        modifier = Modifier.padding(top = 16.dp),
        color = Color.White, style = UrbanHealthTypography.Button1
    )

    if (availableProviderList.contains(ProviderType.FACEBOOK)) {
        CustomOutlinedButton(
            modifier = Modifier
                .width(defaultWidth)
                .height(60.dp)
                .padding(top = 16.dp),
            borderColor = Color.White,
            contentColor = Color.White,
            iconDrawableId = R.drawable.ic_facebook_filled,
            text = "Login with Facebook"
        ) {
            actions.facebookLogin()
        }
    }
    if (availableProviderList.contains(ProviderType.GOOGLE)) {
        CustomOutlinedButton(
            Modifier
                .width(defaultWidth)
                .height(60.dp)
                .padding(top = 16.dp),
            contentColor = Color.White,
            borderColor = Color.White,
            iconDrawableId = R.drawable.ic_google_filled,
            text = "Login with Google"
        ) {
            actions.googleLogin()
        }
    }
    if (availableProviderList.contains(ProviderType.APPLE)) {
        CustomOutlinedButton(
            Modifier
                .width(defaultWidth)
                .height(60.dp)
                .padding(top = 16.dp)
                .padding(horizontal = 16.dp),
            contentColor = Color.White,
            borderColor = Color.Black,
            iconDrawableId = R.drawable.ic_ant_design_apple_filled,
            text = "Continue with Apple",
            fillColor = Color.Black,
            iconTint = Color.White
        ) {
            actions.appleLogin()
        }
    }
}

/**
 * Shows the logo row, then a title and a subtitle that change with the lookup flag. Before a
 * lookup they show a welcome message. After one, the title is the entered email and the subtitle
 * becomes an underlined "That's not me" link that calls notMeClicked.
 */
@Composable
private fun TopInfoLoginPage(
    providerCheckedForEmail: MutableState<Boolean>,
    email: MutableState<String>,
    notMeClicked: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 32.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.drawable.uy_logo_white_horizontal),
            contentDescription = "Urban Health Logo with name",
            modifier = Modifier
                .size(160.dp, 48.dp)
                .padding(horizontal = 20.dp),
            contentScale = ContentScale.Crop
        )
    }
    Text(
        text = if (providerCheckedForEmail.value) {
            email.value
        } else "Welcome back! Good to see you here!",
        modifier = Modifier
            .padding(vertical = 16.dp),
        color = Color.White,
        textAlign = TextAlign.Center,
        style = UrbanHealthTypography.H10Bold
    )
    Text(
        text = if (providerCheckedForEmail.value) "That's not me" else
            "Login to your account to get your progress back :)",
        modifier = Modifier
            .padding(bottom = 16.dp)
            .padding(horizontal = 48.dp)
            .clickable(onClick = remember(providerCheckedForEmail, notMeClicked) {
                {
                    if (providerCheckedForEmail.value) {
                        notMeClicked()
                    }
                }
            }),
        color = UrbanHealthColors.Gray14,
        textAlign = TextAlign.Center,
        style = UrbanHealthTypography
            .H11Regular.copy(
                textDecoration = if (providerCheckedForEmail.value)
                    TextDecoration.Underline else TextDecoration.None
            )
    )
}
