/*
 * Renders a login screen that takes an email or phone number, checks it through the view model and
 * offers Facebook, Google and Apple sign-in. LoginScreen owns the shared MutableState holders. It
 * reacts to the model's user-exists and email-provider results, and hands the holders with a
 * LoginUIActions object to LoginUI, which draws the fields and buttons and calls back. The helpers
 * login, facebookLogin, googleLogin and appleLogin each set the loading flag, log the attempt and
 * start a provider flow; their success paths end in handleLoginSuccess, which resets the shared
 * state. A country bottom sheet writes the chosen code to the model and its flag into flagText.
 */
package ly.blissful.bliss.ui.onboarding.auth

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.BackHandler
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
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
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
import kotlinx.coroutines.launch
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.MethodAuthInitiated
import ly.blissful.bliss.api.analytics.fbLoginError
import ly.blissful.bliss.api.analytics.logLoginErrorEvent
import ly.blissful.bliss.api.analytics.logLoginInitiated
import ly.blissful.bliss.api.analytics.logPasswordEnteredEvent
import ly.blissful.bliss.api.analytics.logCustomEventWithSourceAndTwoValues
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.app.initialization.ApplicationCache
import ly.blissful.bliss.common.resolveAuthErrors
import ly.blissful.bliss.common.setOnboardingCompleteSP
import ly.blissful.bliss.common.isEmailValid
import ly.blissful.bliss.common.isPhoneNumberValid
import ly.blissful.bliss.common.getScreenWidth
import ly.blissful.bliss.ui.ControllerActivity
import ly.blissful.bliss.ui.commons.composables.buttons.CTAButton
import ly.blissful.bliss.ui.commons.composables.buttons.CustomOutlinedButton
import ly.blissful.bliss.ui.commons.composables.inputs.DefaultPasswordField
import ly.blissful.bliss.ui.commons.composables.inputs.DefaultTextField
import ly.blissful.bliss.ui.commons.composables.loading.LoadingThreeDots
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.ColorLabel2 as colorLabel2
import ly.blissful.bliss.ui.onboarding.CountryCodeHelper
import ly.blissful.bliss.ui.onboarding.common.PrivacyPolicyText
import ly.blissful.bliss.ui.onboarding.viewModel.AuthenticationState
import ly.blissful.bliss.ui.onboarding.viewModel.DeferredOnboardControllerViewModel
import ly.blissful.bliss.ui.onboarding.viewModel.ProviderType

/**
 * Entry composable that holds all mutable screen state and wires model results, the Google
 * launcher, the Facebook callback and the country sheet around LoginUI. The default actions do
 * nothing, so a caller that omits them gets a screen whose navigation has no effect.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun LoginScreen(
    actions: LoginScreenActions = object : LoginScreenActions {
        override fun gotoForgotPasswordScreen() {
        }

        override fun gotoOnboardOrSignup(onboardOrSignup: Boolean) {
        }

        override fun onBackClicked() {
        }

        override fun onNext(emailOrPhoneText: String) {
        }
    },
    model: DeferredOnboardControllerViewModel = viewModel()
) {
    // Backs the email/password login and the header text; the visible input field is bound to
    // emailOrPhoneText instead, so this stays empty unless something else writes it.
    val email = remember {
        mutableStateOf("")
    }
    val password = remember {
        mutableStateOf("")
    }
    // Error shown under the input field; it takes priority over LoginUI's local error and is
    // written by the user-exists, provider-lookup and login paths.
    val emailError = remember {
        mutableStateOf("")
    }
    val passwordError = remember {
        mutableStateOf("")
    }
    // Drives both the loading overlay and the spinner that replaces the Login button; every login
    // path sets it true and every result path sets it back.
    val showLoadingDots = remember {
        mutableStateOf(false)
    }
    // When true, the provider lookup below is observed and LoginUI switches to showing the checked
    // email, the password field and the social buttons.
    val providerCheckedForEmail = remember {
        mutableStateOf(false)
    }
    // A plain list, not Compose state, so changing it does not by itself cause recomposition; the
    // provider block below fills it and LoginUI reads it in the same pass.
    val availableProviderList = arrayListOf<ProviderType>()
    // Seeded once from the model's stored phone number or email; remember keeps later edits for
    // the life of this composition.
    val emailOrPhoneText = remember {
        mutableStateOf(model.getPhoneNumberOrEmail())
    }
    // Flag string of the chosen country; empty means no country is chosen, which both the
    // auto-detect block and the Login button check.
    val flagText = remember {
        mutableStateOf("")
    }


    // Makes navigation on a Success fire once; nothing in this file sets it back to false, so only
    // the first Success navigates while this composition lives.
    val userExistsHandled = remember { mutableStateOf(false) }

    // Keyed on the text, so it reruns on every change; emptying the field clears the error, the
    // flag and the model's country code and puts the user-exists response back into its loading
    // state.
    LaunchedEffect(emailOrPhoneText.value) {
        if (emailOrPhoneText.value.isBlank()) {
            emailError.value = ""
            flagText.value = ""
            model.setCountryCode("")
            model.setUserExistsResponseLoading()
        }
    }
    // collectAsState subscribes to the flow, so each new value recomposes this block. On Success,
    // loading stops and onNext runs with the current text. On Loading, the dots show. On Failed,
    // the error names the kind of input tried and suggests the other kind. Any other value only
    // hides loading.
    when (model.userExistsResponse.collectAsState().value) {
        is FirestoreState.Success -> {
            if (!userExistsHandled.value) {
                showLoadingDots.value = false

                model.setUserExistsResponseToNull()

                // move to next screen
                actions.onNext(emailOrPhoneText.value)
                userExistsHandled.value = true
            }
        }

        is FirestoreState.Loading -> showLoadingDots.value = true
        is FirestoreState.Failed -> {
            showLoadingDots.value = false
            emailError.value = stringResource(
                R.string.could_not_find,
                if (isEmailValid(emailOrPhoneText.value)) "email" else "phone number",
                if (isEmailValid(emailOrPhoneText.value)) "phone number" else "email"
            )

        }

        else -> showLoadingDots.value = false
    }

    // Must be created during composition so googleLogin can launch it. The sign-in result goes to
    // model.onActivityResult: on error only the loading flag drops, and on success the shared
    // state is reset through handleLoginSuccess.
    val googleResultLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) {
        model.onActivityResult(
            it, object : AuthenticationState {
                override fun onError(error: Exception) {
                    showLoadingDots.value = false
                }

                override fun onSuccess() {
                    handleLoginSuccess(
                        showLoadingDots = showLoadingDots,
                        providerCheckedForEmail = providerCheckedForEmail,
                        availableProviderList = availableProviderList,
                        emailError = emailError,
                        passwordError = passwordError
                    )
                }
            }
        )
    }

    val context = LocalContext.current
    // Safe cast, so this is null when the context is not a ControllerActivity; then no Facebook
    // callback is registered and the login helpers receive null.
    val activity = (context as? ControllerActivity)

    activity?.let {
        // Facebook results reach this callback through the activity's callbackManager. Cancel and
        // error only hide the loading indicator; error also sends the message to analytics.
        LoginManager.getInstance().registerCallback(it.callbackManager, object : FacebookCallback<LoginResult> {
            override fun onCancel() {
                showLoadingDots.value = false

            }

            override fun onError(error: FacebookException) {
                showLoadingDots.value = false
                fbLoginError(error.localizedMessage)
            }

            override fun onSuccess(result: LoginResult) {
                // The token is handed to the model; the UI is reset once its sign-in succeeds.
                model.handleFacebookAccessToken(result.accessToken) {
                    handleLoginSuccess(
                        showLoadingDots = showLoadingDots,
                        providerCheckedForEmail = providerCheckedForEmail,
                        availableProviderList = availableProviderList,
                        emailError = emailError,
                        passwordError = passwordError
                    )
                }
            }

        })

    }

    // The provider lookup is only observed after the flag is set. On Success, the raw strings in
    // data are mapped to ProviderType in the fixed order Apple, Facebook, Google, Email. For
    // example, data holding only GOOGLE.value yields [GOOGLE], so LoginUI shows the social buttons
    // with no password field.
    if(providerCheckedForEmail.value) {
        val providerList = model.emailProviders.observeAsState()
        val providerData = providerList.value
        if (providerData is FirestoreState.Loading) {
            showLoadingDots.value = true
        } else if (providerData is FirestoreState.Failed) {
            showLoadingDots.value = false
            emailError.value = providerData.exception.message.toString()

        } else if (providerData is FirestoreState.Success) {
            showLoadingDots.value = false
            clearErrors(emailError, passwordError)
            providerCheckedForEmail.value = true
            if (providerData.data.contains(ProviderType.APPLE.value)) {
                availableProviderList.add(ProviderType.APPLE)
            }
            if (providerData.data.contains(ProviderType.FACEBOOK.value)) {
                availableProviderList.add(ProviderType.FACEBOOK)
            }
            if (providerData.data.contains(ProviderType.GOOGLE.value)) {
                availableProviderList.add(ProviderType.GOOGLE)
            }
            if (providerData.data.contains(ProviderType.EMAIL.value)) {
                availableProviderList.add(ProviderType.EMAIL)

            }
            // None of the four known providers matched, so the error is shown and the flag drops,
            // which hides the provider UI and stops this observation.
            if (availableProviderList.isEmpty()) {
                emailError.value = "No account exists for this email"
                providerCheckedForEmail.value = false
            }
        }
    }

    // skipHalfExpanded makes the sheet move straight between hidden and fully expanded.
    val bottomSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden, skipHalfExpanded = true
    )

    val coroutineScope = rememberCoroutineScope()


    // Runs in the composition body. When the text parses as a phone number, is not an email and no
    // flag is chosen yet, it sets code "1" and its flag. The flag is built by finding the
    // dictionary key whose value is "1". The non-empty flagText then stops this from repeating on
    // later passes.
    if (isPhoneNumberValid(emailOrPhoneText.value) && !isEmailValid(emailOrPhoneText.value) && flagText.value.isEmpty()) {
        // text is a phone number valid with some default country code
        model.setCountryCode("1")
        flagText.value = CountryCodeHelper.flag(
            CountryCodeHelper.getKeyFromValue(
                "1", CountryCodeHelper.countryDictionary
            ).toString()
        )
    }

    // The sheet lists CountryCodeHelper.countryDictionary. Choosing a country sets the model's
    // code and derives flagText the same way as the auto-detect block, then closes the sheet.
    ModalBottomSheetLayout(

        sheetContent = {
            CountryListBottomSheet(CountryCodeHelper.countryDictionary,

                onCloseClicked = {
                    coroutineScope.launch {
                        // hide() is a suspend function, so it runs in the remembered coroutine
                        // scope; the same applies after a country is selected.
                        bottomSheetState.hide()
                    }
                },
                onCountrySelected = { code, _ ->
                    model.setCountryCode(code)
                    flagText.value = CountryCodeHelper.flag(
                        CountryCodeHelper.getKeyFromValue(
                            code, CountryCodeHelper.countryDictionary
                        ).toString()
                    )
                    coroutineScope.launch {
                        bottomSheetState.hide()
                    }
                }

            )
        }, sheetState = bottomSheetState
    ) {
        // LoginUI receives the same state holders used by the callbacks above. Its actions object
        // sends navigation to the caller's LoginScreenActions and login buttons to the helper
        // functions, so their callbacks update what LoginUI draws.
        LoginUI(
            email = email,
            password = password,
            emailError = emailError,
            passwordError = passwordError,
            loading = showLoadingDots,
            providerCheckedForEmail = providerCheckedForEmail,
            availableProviderList = availableProviderList,
            sheetState = bottomSheetState,
            flagText = flagText,
            emailOrPhoneText = emailOrPhoneText,
            actions = object : LoginUIActions {
                override fun appleLogin() {
                    appleLogin(
                        showLoadingDots = showLoadingDots,
                        model = model,
                        activity = activity,
                        providerCheckedForEmail = providerCheckedForEmail,
                        availableProviderList = availableProviderList,
                        emailError = emailError,
                        passwordError = passwordError
                    )
                }

                override fun checkProviders() {
                }

                override fun emailLogin() {
                    login(
                        showLoadingDots = showLoadingDots,
                        model = model,
                        email = email,
                        password = password,
                        emailError = emailError,
                        passwordError = passwordError,
                        providerCheckedForEmail = providerCheckedForEmail,
                        availableProviderList = availableProviderList
                    )
                }

                override fun facebookLogin() {
                    facebookLogin(showLoadingDots, model, activity)
                }

                override fun googleLogin() {
                    googleLogin(showLoadingDots, model, activity, googleResultLauncher)
                }

                override fun gotoForgotPasswordScreen() {
                    actions.gotoForgotPasswordScreen()
                }

                override fun gotoSignUpScreen() {
                    actions.gotoOnboardOrSignup(false)
                }

                override fun onBackClicked() {
                    actions.onBackClicked()
                }

                override fun onNext(value: String) {
                    actions.onNext(value)
                }
            }
        )


    }
}

/**
 * Empties both field errors; called before each email attempt and on every successful login.
 */
internal fun clearErrors(
    emailError: MutableState<String>, passwordError: MutableState<String>
) {
    emailError.value = ""
    passwordError.value = ""
}

/**
 * Returns true and writes a message into emailError when the email is unusable. It checks
 * emptiness first and then the PatternsCompat address pattern; for example, "user@" gives "Invalid
 * email id." and true. The password is not checked here.
 */
private fun hasEmptyErrors(
    email: MutableState<String>, emailError: MutableState<String>
): Boolean {
    if (email.value.isEmpty()) {
        emailError.value = "Please enter your email."
        return true
    }
    if (!PatternsCompat.EMAIL_ADDRESS.matcher(email.value).matches()) {
        emailError.value =
            "Invalid email id."
        return true
    }
    return false
}

/**
 * Common success tail for every login path. It stops loading, stores onboarding as complete, marks
 * account setup done in ApplicationCache, collapses the provider state and clears errors. It does
 * no navigation itself.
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

/**
 * Email/password login: errors are cleared first so only this attempt's messages remain, then the
 * email is validated. If valid, it logs, shows loading and calls the model. If invalid, it logs
 * the validation text; passwordError was just cleared, so an empty email logs "Please enter your
 * email. ".
 */
internal fun login(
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
        model.loginWithEmailPassword(email.value,
            password.value,
            object : AuthenticationState {
                override fun onError(error: Exception) {
                    showLoadingDots.value = false
                    // resolveAuthErrors splits the exception into per-field messages so each
                    // appears under its own field, and both are logged as one string.
                    val errors = resolveAuthErrors(error)
                    emailError.value = errors.emailError
                    passwordError.value = errors.passwordError
                    logLoginErrorEvent(errors.emailError + " " + errors.passwordError)
                }

                override fun onSuccess() {
                    handleLoginSuccess(
                        showLoadingDots = showLoadingDots,
                        providerCheckedForEmail = providerCheckedForEmail,
                        availableProviderList = availableProviderList,
                        emailError = emailError,
                        passwordError = passwordError
                    )
                }

            })
    } else {
        logLoginErrorEvent(emailError.value + " " + passwordError.value)
    }
}

/**
 * Starts the Facebook flow with email and public_profile read permissions. The result arrives
 * through the callback registered in LoginScreen, not here. ctx must be non-null, because casting
 * null to the non-null Activity type throws.
 */
internal fun facebookLogin(
    showLoadingDots: MutableState<Boolean>,
    model: DeferredOnboardControllerViewModel,
    ctx: ControllerActivity?
) {
    showLoadingDots.value = true
    logLoginInitiated(MethodAuthInitiated.FACEBOOK)
    model.loginType = "facebook"
    LoginManager.getInstance().logInWithReadPermissions(ctx as Activity, arrayListOf("email", "public_profile"))
}

/**
 * Builds sign-in options that request an ID token, email and profile, then launches the client's
 * sign-in intent through the launcher from LoginScreen, whose result handler finishes the login.
 * ctx must be non-null for the Activity cast.
 */
internal fun googleLogin(
    showLoadingDots: MutableState<Boolean>,
    model: DeferredOnboardControllerViewModel,
    ctx: ControllerActivity?,
    googleResultLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    showLoadingDots.value = true
    logLoginInitiated(MethodAuthInitiated.GOOGLE)
    model.loginType = "google"
    val gsOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com").requestEmail().requestProfile().build()
    val gsClient = GoogleSignIn.getClient(ctx as Activity, gsOptions)
    val signInIntent = gsClient.signInIntent
    googleResultLauncher.launch(signInIntent)
}

/**
 * Apple sign-in through Firebase's OAuthProvider for "apple.com" with the email and name scopes.
 * The current auth user decides the path: an existing user gets Apple linked and its credential
 * passed to the model, and otherwise a fresh sign-in result goes to model.signInWithApple.
 * Failures on either path only hide loading.
 */
internal fun appleLogin(
    showLoadingDots: MutableState<Boolean>,
    model: DeferredOnboardControllerViewModel,
    activity: ControllerActivity?,
    providerCheckedForEmail: MutableState<Boolean>,
    availableProviderList: ArrayList<ProviderType>,
    emailError: MutableState<String>,
    passwordError: MutableState<String>
) {
    logLoginInitiated(MethodAuthInitiated.APPLE)
    showLoadingDots.value = true
    model.loginType = "apple"
    val providerBuilder = OAuthProvider.newBuilder("apple.com").apply {
        scopes = arrayListOf("email", "name")
    }
    if (activity != null) {
        if (model.auth.currentUser != null) {
            // User is signed in.
            model.auth.currentUser?.let {
                // The link flow runs against the already signed-in user, and a successful link
                // ends in handleLoginSuccess once the model has handled the credential.
                val pendingResultTask = it.startActivityForLinkWithProvider(
                    activity, providerBuilder.build()
                )
                // Safe calls: if the task is null, no listeners are attached and loading is left
                // as it is.
                pendingResultTask?.addOnSuccessListener { authResult ->
                    model.handleAppleCredential(authResult.credential) {
                        handleLoginSuccess(
                            showLoadingDots = showLoadingDots,
                            providerCheckedForEmail = providerCheckedForEmail,
                            availableProviderList = availableProviderList,
                            emailError = emailError,
                            passwordError = passwordError
                        )
                    }
                }?.addOnFailureListener {
                    showLoadingDots.value = false
                }
            }
        } else {

            // User is signed out.
            model.auth.startActivityForSignInWithProvider(
                activity, providerBuilder.build()
            ).addOnSuccessListener { authResult ->
                model.signInWithApple(authResult)
            }.addOnFailureListener {
                showLoadingDots.value = false
            }
        }
    }
}

/**
 * Draws the login form from the holders it receives and writes user input back into them; any
 * app-level effect goes through the actions object. Defaults let it be called with fresh, unshared
 * state.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun LoginUI(
    email: MutableState<String> = mutableStateOf(""),
    password: MutableState<String> = mutableStateOf(""),
    emailError: MutableState<String> = mutableStateOf(""),
    passwordError: MutableState<String> = mutableStateOf(""),
    loading: MutableState<Boolean> = mutableStateOf(false),
    providerCheckedForEmail: MutableState<Boolean> = mutableStateOf(false),
    availableProviderList: ArrayList<ProviderType>,
    sheetState: ModalBottomSheetState,
    flagText: MutableState<String>,
    emailOrPhoneText: MutableState<String>,
    actions: LoginUIActions = object : LoginUIActions {
        override fun appleLogin() {}

        override fun checkProviders() {}

        override fun emailLogin() {}

        override fun facebookLogin() {}

        override fun googleLogin() {}

        override fun gotoForgotPasswordScreen() {}

        override fun gotoSignUpScreen() {}

        override fun onBackClicked() {}
        override fun onNext(value: String) {}

    }
) {

    // Enabled unconditionally, so the system back press always goes to actions.onBackClicked
    // instead of the default back handling.
    BackHandler(true) {
        actions.onBackClicked()

    }

    // Social buttons appear only after the provider lookup succeeded and at least one of Apple,
    // Google or Facebook was found; a lookup that found only EMAIL shows none.
    val showSocialMediaOption = providerCheckedForEmail.value && availableProviderList.any { it ==  ProviderType.APPLE || it == ProviderType.GOOGLE || it == ProviderType.FACEBOOK }

    val coroutineScope = rememberCoroutineScope()

    // Remembered, but overwritten on every composition from isPhoneEntered, so its initial value
    // is only a starting point.
    val rightIcon = remember {
        mutableStateOf(R.drawable.ic_cross_icon)
    }

    // For phone input the trailing icon is a chevron that opens the country sheet; for anything
    // else it is a cross that empties the field.
    val isPhoneEntered = isPhoneNumberValid(emailOrPhoneText.value)
    if (isPhoneEntered) {
        rightIcon.value = R.drawable.ic_chevron_down
    } else {
        rightIcon.value = R.drawable.ic_cross_icon
    }

    // Local error, set only by the Login button's country check, and shown only while emailError
    // is blank.
    val emailOrPhoneError = remember { mutableStateOf("") }


    Box(
        modifier = Modifier.fillMaxSize()
    ){
        // In the loading state this three-dot overlay is drawn, and the spinner below replaces the
        // Login button.
        if (loading.value) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                LoadingThreeDots()
            }
        }

        Column(
            modifier = Modifier
                .background(UrbanHealthColors.gray1)
                .fillMaxSize()
                .verticalScroll(
                    rememberScrollState()
                ), horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The trailing lambda is the "That's not me" action, which resets the screen to its
            // pre-lookup state.
            TopInfoLoginPage(providerCheckedForEmail, email) { // on not me clicked
                bringBackToDefaultState(email, availableProviderList, providerCheckedForEmail)
            }

            // Errors from the model and login paths win over the local country-code error.
            val emailOrPhoneErrorText = if (emailError.value.isBlank()) emailOrPhoneError.value else emailError.value
            DefaultTextField(

                modifier = Modifier.padding(horizontal = 17.dp).onFocusChanged { }.padding(top = 26.dp),
                currentText = emailOrPhoneText,
                hint = "Enter email or phone number",
                errorText = emailOrPhoneErrorText,
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Next,
                onImeActionPerformed = {},
                labelText = "Enter email or phone number",
                showTrailingIcon = emailOrPhoneText.value.isNotBlank(),
                trailingIcon = rightIcon.value,
                onTrailingIconClicked = {
                    if (isPhoneEntered) {
                        coroutineScope.launch {
                            sheetState.show()
                        }
                    } else emailOrPhoneText.value = ""
                },
                countryFlag = flagText.value
            )

            // The password field appears only when the lookup found an email/password account.
            if (providerCheckedForEmail.value && availableProviderList.contains(ProviderType.EMAIL)) {
                PasswordField(password, passwordError, actions, Modifier.align(Alignment.End))
            }

            // Loading shows a spinner instead of the button. Otherwise the button shows before any
            // lookup, or after one that found EMAIL. After a lookup that found only social
            // providers it is hidden and only social buttons remain.
            if (loading.value) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .align(
                            Alignment.CenterHorizontally
                        )
                        .padding(horizontal = 24.dp, vertical = 36.dp)
                        .size(48.dp),
                    color = Color.White
                )
            } else if ((providerCheckedForEmail.value && availableProviderList.contains(ProviderType.EMAIL)) || !providerCheckedForEmail.value) { // show button if we do not have a email yet or if email verified then show email button

                // A phone number with no country chosen gives a local error and no navigation.
                // Otherwise the click is logged with type "phone" or "email" and the raw text goes
                // to onNext. Password login starts only from the password field's IME action, not
                // from this button.
                CTAButton(
                    modifier = Modifier.padding(top = 36.dp, bottom = 16.dp).padding(horizontal = 16.dp),
                    text = "Login",
                    onClick = {
                        if (flagText.value.isBlank() && isPhoneNumberValid(emailOrPhoneText.value)) {
                            emailOrPhoneError.value = "Please select a country code"
                        } else {
                            emailOrPhoneError.value = ""
                            logCustomEventWithSourceAndTwoValues(
                                "continue_clicked",
                                "source",
                                "Login Screen",
                                "type",
                                if (isPhoneNumberValid(emailOrPhoneText.value)) "phone" else "email"
                            )
                            actions.onNext(emailOrPhoneText.value)
                        }
                    },
                    textColor = Color.Black,
                    textStyle = UrbanHealthTypography.h10Bold,
                    backgroundColor = UrbanHealthColors.green7
                )
            }
            if(showSocialMediaOption) {
                SocialMediaLoginButtons(
                    availableProviderList,
                    actions
                )
            }

            Spacer(modifier = Modifier.weight(1f))

            // The whole row is the tap target and leads to the sign-up screen.
            Row(
                modifier = Modifier.padding(top = 40.dp,).align(Alignment.CenterHorizontally).clickable {
                    actions.gotoSignUpScreen()
                },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "Don't have an account?  ",
                    color = Color.White,
                    style = UrbanHealthTypography.bodyRegular
                )
                Text(
                    text = "Sign up",
                    color = UrbanHealthColors.green7,
                    style = UrbanHealthTypography.bodyBold
                )
            }

            PrivacyPolicyText(modifier = Modifier.padding(vertical = 16.dp).align(Alignment.CenterHorizontally))
        }
    }


}

/**
 * Undoes a provider lookup: it clears email, the provider list and the checked flag. The password,
 * the errors and emailOrPhoneText are left untouched.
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
 * Shows "OR" and then one button per found provider in the fixed order Facebook, Google, Apple.
 * Each button is 60% of the screen width; for a 360.dp screen that is 216.dp.
 */
@Composable
private fun SocialMediaLoginButtons(
    availableProviderList: ArrayList<ProviderType>,
    actions: LoginUIActions
) {
    val configuration = LocalConfiguration.current
    val width = getScreenWidth(configuration) * 0.6f

    Text(
        modifier = Modifier.padding(top = 16.dp),
        text = "OR", color = Color.White, style = UrbanHealthTypography.button1
    )
    if (availableProviderList.contains(ProviderType.FACEBOOK)) {

        CustomOutlinedButton(
            modifier = Modifier
                .width(width)
                .height(60.dp)
                .padding(top = 16.dp),
            backgroundColor = Color.White,
            borderColor = Color.White,
            icDrawable = R.drawable.ic_facebook_filled, textColor = Color.Black,
            text = "Login with Facebook"
        ) {
           actions.facebookLogin()
        }
    }
    if (availableProviderList.contains(ProviderType.GOOGLE)) {

        CustomOutlinedButton(
            modifier = Modifier
                .width(width)
                .height(60.dp)
                .padding(top = 16.dp),
            backgroundColor = Color.White,
            borderColor = Color.White,
            icDrawable = R.drawable.ic_google_filled, textColor = Color.Black,
            text = "Login with Google"
        ) {
           actions.googleLogin()
        }

    }
    if (availableProviderList.contains(ProviderType.APPLE)) {

        // Unlike the other two buttons, this one adds horizontal padding and tints its icon black,
        // and passes onClick as a named argument.
        CustomOutlinedButton(
            modifier = Modifier
                .width(width)
                .height(60.dp)
                .padding(top = 16.dp)
                .padding(horizontal = 16.dp),
            backgroundColor = Color.White,
            borderColor = Color.Black,
            drawableTintColor = Color.Black,
            icDrawable = R.drawable.ic_ant_design_apple_filled,
            text = "Continue with Apple",
            textColor = Color.White,
            onClick = {
                actions.appleLogin()
            }
        )
    }
}

/**
 * Password input plus the "Forgot password?" link. The caller's modifier, aligned to End, is
 * applied only to the link; the field builds its own modifier.
 */
@Composable
private fun PasswordField(
    password: MutableState<String>,
    passwordError: MutableState<String>,
    actions: LoginUIActions,
    modifier: Modifier
) {
    DefaultPasswordField(
        modifier = Modifier.padding(top = 16.dp).padding(horizontal = 16.dp).onFocusChanged {
            if (!it.hasFocus && password.value.isNotBlank()) {
                logPasswordEnteredEvent("login")
            }
        },
        labelText = "Password",
        currentText = password,
        errorText = passwordError.value,
        onImeActionPerformed = {actions.emailLogin()},
        hint = "Password"
    )
    Text(
        modifier = modifier.padding(end = 24.dp).padding(top = 4.dp).clickable {
            actions.gotoForgotPasswordScreen()
        },
        text = "Forgot password?",
        color = colorLabel2,
        style = UrbanHealthTypography.para4
    )
}

/**
 * Header: the logo row, then either the checked email or a welcome line. The second line becomes
 * an underlined "That's not me" link only after a provider lookup.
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
            contentDescription = "Example Wellness Logo with name",
            modifier = Modifier
                .size(160.dp, 48.dp)
                .padding(horizontal = 20.dp),
            contentScale = ContentScale.Crop
        )

    }
    Text(
        text = if(providerCheckedForEmail.value) email.value else "Welcome back! Good to see you here!",
        modifier = Modifier.padding(vertical = 16.dp),
        color = Color.White,
        textAlign = TextAlign.Center,
        style = UrbanHealthTypography.h10Bold
    )

    Text(
        text = if(providerCheckedForEmail.value) "That's not me" else "Login to your account to get your progress back :)",
        modifier = Modifier
            .padding(bottom = 16.dp)
            .padding(horizontal = 48.dp)
            .clickable {
                // The click is always registered but ignored before a lookup, when the text is
                // only a greeting.
                if (providerCheckedForEmail.value) notMeClicked()
            },
        color = UrbanHealthColors.gray14,
        textAlign = TextAlign.Center,
        style = UrbanHealthTypography.h11Regular.copy(

            textDecoration = if (providerCheckedForEmail.value)
                TextDecoration.Underline else TextDecoration.None
        )
    )
}
