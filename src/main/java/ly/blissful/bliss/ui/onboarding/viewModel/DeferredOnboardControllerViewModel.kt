/*
 * Runs the sign-in and account steps of onboarding. Profile fields and a phone number or email are
 * gathered into one shared UserProfileRequest. Users then authenticate by email and password, by
 * Google, Facebook or Apple credentials, or by a one-time code sent to an email (through
 * EmailOtpApi and Retrofit) or to a phone (through Firebase phone auth). Social credentials pass
 * through linkAnonymousAccountWithCredential, which upgrades an anonymous user or signs in
 * directly. Results reach callers through AuthenticationState callbacks, while provider lookups
 * and user-existence checks are published as LiveData and StateFlow. Order matters:
 * setUserPhoneOrEmail and setCountryCode come before createAccount, checkUserExists and verifyOtp,
 * and loginType must be "google" before onActivityResult acts.
 */
package ly.blissful.bliss.ui.onboarding.viewModel

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.facebook.AccessToken
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import com.google.firebase.FirebaseException
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import ly.blissful.bliss.api.getOnboardStage
import ly.blissful.bliss.api.updateUserName
import ly.blissful.bliss.api.analytics.fbLoginError
import ly.blissful.bliss.api.analytics.googleLoginError
import ly.blissful.bliss.api.analytics.logEmailLoginError
import ly.blissful.bliss.api.analytics.logEmailSignupError
import ly.blissful.bliss.api.analytics.logLoginErrorEvent
import ly.blissful.bliss.api.analytics.logCustomEvent
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.CreateOtpRequest
import ly.blissful.bliss.api.dataModals.UserExistsRequest
import ly.blissful.bliss.api.dataModals.UserExistsResponse
import ly.blissful.bliss.api.dataModals.ValidateOtpRequest
import ly.blissful.bliss.api.dataModals.ValidateOtpResponse
import ly.blissful.bliss.api.repository.EmailOtpApi
import ly.blissful.bliss.api.repository.checkEmailProviders
import ly.blissful.bliss.api.repository.checkForAssessmentDocument
import ly.blissful.bliss.api.repository.setUserAge
import ly.blissful.bliss.app.initialization.ApplicationCache
import ly.blissful.bliss.common.isEmailValid
import ly.blissful.bliss.common.isPhoneNumberValid
import ly.blissful.bliss.common.setOnboardingCompleteSP
import ly.blissful.bliss.common.setTypeFormDocExistsForUser
import ly.blissful.bliss.common.setUserProfileRequestSP
import ly.blissful.bliss.ui.commons.BaseViewModel
import ly.blissful.bliss.ui.onboarding.common.OnboardScreen
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class DeferredOnboardControllerViewModel : BaseViewModel() {
    /**
     * Resolved once on first use; every sign-in path in this class goes through this instance, so
     * they all act on the same current user.
     */
    val auth: FirebaseAuth by lazy {
        Firebase.auth
    }
    /**
     * Only the value "google" is ever checked, by onActivityResult; with any other value that
     * method ignores the result.
     */
    var loginType: String = ""
    /**
     * Written by onCodeSent in sendOtpOnPhone and read by verifyPhoneOtpOnFirebase, so a phone
     * code can only be checked after a code has been sent.
     */
    var verificationIdPhoneOtp: String? = null
    /**
     * Carries the caller's callbacks from onActivityResult into firebaseAuthWithGoogle, which
     * clears it as soon as it reads it, so a later result cannot reuse it.
     */
    private var googleAuthenticationState: AuthenticationState? = null
    private val _emailProviders: MutableLiveData<FirestoreState<List<String>>> by lazy {
        MutableLiveData()
    }
    val emailProviders: LiveData<FirestoreState<List<String>>> = _emailProviders
    /**
     * Single mutable request filled by the setters below; createAccount, checkUserExists,
     * verifyOtp, validateEmailOtp and setUserNameAndAge all read this instance.
     */
    private val userRequest: UserProfileRequest = UserProfileRequest()

    /**
     * Null means no result yet or a reset; checkUserExists moves it to loading and then to success
     * or failed.
     */
    private val _userExistsResponse: MutableStateFlow<FirestoreState<UserExistsResponse>?> =
        MutableStateFlow(null)
    val userExistsResponse: StateFlow<FirestoreState<UserExistsResponse>?>
        get() = _userExistsResponse

    /**
     * Returns null when nobody is signed in; the caller compares with true, so null takes the same
     * branch as a non-anonymous user.
     */
    private fun isUserAnonymous(): Boolean? {
        return auth.currentUser?.isAnonymous
    }

    /**
     * Sends the name joined with a single space (for example "Ana" and "Ray" become "Ana Ray"),
     * sends the age only when dob is non-empty, then passes the whole request to
     * setUserProfileRequestSP.
     */
    fun setUserNameAndAge() {
        val names = userRequest.firstName + " " + userRequest.lastName
        if (names.isNotEmpty()) {
            updateUserName(names)
        }
        if (userRequest.dob.isNotEmpty()) {
            setUserAge(age = userRequest.dob)
        }
        setUserProfileRequestSP(userRequest)
    }

    /**
     * Only stores the values in userRequest; nothing leaves the device until setUserNameAndAge
     * runs.
     */
    fun setUserOnboardInfo(firstName: String, lastName: String, dob: String) {
        userRequest.firstName = firstName
        userRequest.lastName = lastName
        userRequest.dob = dob
    }

    /**
     * Email is tested first, so input that passes both validators is stored either way. On false,
     * the previously stored value stays. The kind of value is not stored; later methods rerun the
     * validators to pick the email or phone path.
     */
    fun setUserPhoneOrEmail(phoneOrEmail: String): Boolean {
        if (isEmailValid(phoneOrEmail)) {
            userRequest.phoneNumberOrEmail = phoneOrEmail
            return true
        } else if (isPhoneNumberValid(phoneOrEmail)) {
            userRequest.phoneNumberOrEmail = phoneOrEmail
            return true
        }
        return false
    }

    /**
     * Callers prepend "+" when reading this field, so a stored "91" with number "9876543210"
     * becomes "+919876543210".
     */
    fun setCountryCode(country: String) {
        userRequest.countryCode = country
    }

    fun isEmail(): Boolean {
        return isEmailValid(userRequest.phoneNumberOrEmail)
    }

    fun getPhoneNumberOrEmail(): String {
        return userRequest.phoneNumberOrEmail
    }

    /**
     * Calls onSuccess on every Success or Failed emission, so a failed lookup never blocks the
     * next step. Only Success records whether the document exists (non-null data). Any other
     * state, such as loading, is ignored.
     */
    private fun checkIfDocumentExistsOnTypeForm(email: String, onSuccess: () -> Unit) {
        viewModelScope.launch {
            checkForAssessmentDocument(email).collect {
                if (it is FirestoreState.Success) {
                    setTypeFormDocExistsForUser(it.data != null)
                    onSuccess.invoke()
                } else if (it is FirestoreState.Failed) {
                    onSuccess.invoke()
                }
            }
        }
    }

    /**
     * Account creation waits for the assessment lookup, and it runs even when the lookup fails.
     * Creation errors are logged, then passed to the caller.
     */
    fun signUpWithEmailPassword(
        email: String,
        password: String,
        authenticationState: AuthenticationState
    ) {
        // The auth method is recorded before any asynchronous work starts, so it is already set
        // when the callbacks run.
        ApplicationCache.setAuthMethod(AuthMethod.SIGNUP)
        checkIfDocumentExistsOnTypeForm(email) {
            auth.createUserWithEmailAndPassword(email, password).addOnSuccessListener {
                authenticationState.onSuccess()
            }.addOnFailureListener {
                logEmailSignupError(it.localizedMessage)
                authenticationState.onError(it)
            }
        }
    }

    /**
     * Unlike sign-up there is no assessment lookup. A failed task whose exception is null is
     * logged but produces no onError call.
     */
    fun loginWithEmailPassword(
        email: String,
        password: String,
        authenticationState: AuthenticationState
    ) {
        ApplicationCache.setAuthMethod(AuthMethod.LOGIN)
        auth.signInWithEmailAndPassword(email, password)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    authenticationState.onSuccess()
                } else {
                    logEmailLoginError(task.exception?.localizedMessage)
                    task.exception?.let { authenticationState.onError(it) }
                }
            }
    }

    /**
     * An ApiException from getResult is logged and reported. A missing ID token is reported
     * without contacting Firebase. Only a token goes on to firebaseAuthWithGoogle.
     */
    fun onActivityResult(activityResult: ActivityResult, authenticationState: AuthenticationState) {
        if (loginType == "google") {
            val getGoogleDetails = GoogleSignIn.getSignedInAccountFromIntent(activityResult.data)
            try {
                val account = getGoogleDetails.getResult(ApiException::class.java)
                val idToken = account.idToken
                if (idToken == null) {
                    authenticationState.onError(Exception("Google account has no ID token"))
                } else {
                    // Must be stored before the call below, because firebaseAuthWithGoogle reads
                    // the state from this field rather than from a parameter.
                    googleAuthenticationState = authenticationState
                    firebaseAuthWithGoogle(idToken = idToken)
                }
            } catch (e: ApiException) {
                googleLoginError(e.localizedMessage)
                authenticationState.onError(e)
            }
        }
    }

    /**
     * Takes the stored callbacks into a local and clears the field, then links or signs in with
     * the Google credential. The wrapper below decides which outcome the caller sees.
     */
    private fun firebaseAuthWithGoogle(idToken: String) {
        val credential = GoogleAuthProvider.getCredential(idToken, null)
        val state = googleAuthenticationState
        googleAuthenticationState = null
        linkAnonymousAccountWithCredential(
            credential,
            object : AuthenticationState {
                override fun onSuccess() {
                    state?.onSuccess()
                }

                override fun onError(error: Exception) {
                    // A collision means the credential already belongs to another account. Linking
                    // is then abandoned and that account is signed into directly, which replaces
                    // the anonymous user as the current user.
                    if (error is FirebaseAuthUserCollisionException) {
                        auth.signInWithCredential(credential)
                            .addOnSuccessListener {
                                state?.onSuccess()
                            }
                            .addOnFailureListener {
                                googleLoginError(it.localizedMessage)
                                state?.onError(it)
                            }
                    } else {
                        state?.onError(error)
                    }
                }
            }
        )
    }

    fun signInWithApple(authResult: AuthResult) {
    }

    /**
     * Linking keeps the anonymous user's uid and attaches the credential to it. When the current
     * user is not anonymous, or there is none, a plain sign-in is done instead. Callers supply
     * their own collision handling.
     */
    private fun linkAnonymousAccountWithCredential(
        credential: AuthCredential,
        authenticationState: AuthenticationState
    ) {
        if (isUserAnonymous() == true) {
            auth.currentUser?.linkWithCredential(credential)
                ?.addOnSuccessListener {
                    authenticationState.onSuccess()
                }?.addOnFailureListener {
                    authenticationState.onError(it)
                }
        } else {
            auth.signInWithCredential(credential).addOnSuccessListener {
                authenticationState.onSuccess()
            }.addOnFailureListener {
                authenticationState.onError(it)
            }
        }
    }

    /**
     * Failures are only logged through fbLoginError; the caller gets no failure callback.
     * Collisions fall back to a direct sign-in, as in the Google path.
     */
    fun handleFacebookAccessToken(token: AccessToken?, onSuccess: () -> Unit) {
        // A null token returns without any callback or logging; onSuccess runs only once signed in.
        token?.let { facesToken ->
            val credential = FacebookAuthProvider.getCredential(facesToken.token)
            linkAnonymousAccountWithCredential(
                credential,
                object : AuthenticationState {
                    override fun onSuccess() {
                        onSuccess.invoke()
                    }

                    override fun onError(error: Exception) {
                        if (error is FirebaseAuthUserCollisionException) {
                            auth.signInWithCredential(credential)
                                .addOnSuccessListener {
                                    onSuccess.invoke()
                                }
                                .addOnFailureListener {
                                    fbLoginError(it.localizedMessage)
                                }
                        } else {
                            fbLoginError(error.localizedMessage)
                        }
                    }
                }
            )
        }
    }

    /**
     * A null credential is ignored. There is no collision fallback here: any link or sign-in error
     * is only logged, and onSuccess is skipped.
     */
    fun handleAppleCredential(credential: AuthCredential?, onSuccess: () -> Unit) {
        credential?.let {
            linkAnonymousAccountWithCredential(
                credential,
                object : AuthenticationState {
                    override fun onSuccess() {
                        onSuccess.invoke()
                    }

                    override fun onError(error: Exception) {
                        logLoginErrorEvent(error.message.toString())
                    }
                }
            )
        }
    }

    /**
     * Loading is published before the empty check, so observers see loading and then failed for ""
     * without any lookup. Otherwise every emission of checkEmailProviders is forwarded as is.
     */
    fun getAllProvidersWithEmail(
        email: String
    ) {
        _emailProviders.value = FirestoreState.loading()
        if (email.isEmpty()) {
            _emailProviders.value = FirestoreState.failed(Exception("Email address is empty"))
            return
        }
        viewModelScope.launch {
            checkEmailProviders(email = email).collect {
                _emailProviders.value = it
            }
        }
    }

    /**
     * The email check runs first. A phone number is sent as "+" + countryCode + number. If the
     * stored value passes neither validator, nothing is sent and no callback runs.
     */
    fun createAccount(activity: Activity, authenticationState: AuthenticationState) {
        if (isEmailValid(userRequest.phoneNumberOrEmail)) {
            sendOtpOnEmail(userRequest.phoneNumberOrEmail, authenticationState)
        } else if (isPhoneNumberValid(userRequest.phoneNumberOrEmail)) {
            sendOtpOnPhone(
                activity,
                "+" + userRequest.countryCode + userRequest.phoneNumberOrEmail,
                authenticationState
            )
        }
    }

    /**
     * Sets the same null as setUserExistsResponseToNull, which observers of userExistsResponse see
     * as no result.
     */
    fun setUserExistsResponseLoading() {
        _userExistsResponse.value = null
    }

    /**
     * The request is built from userRequest: an email gives UserExistsRequest(email, null), and a
     * phone gives (null, "+91…"). Success is set only for a successful response whose body has
     * exists true. Every other outcome, including HTTP errors, an empty body and transport
     * failures, becomes failed("User does not exist").
     */
    fun checkUserExists(
        phoneNumberOrEmail: String,
    ) {
        viewModelScope.launch {
            _userExistsResponse.value = FirestoreState.loading()
            // Lenient Gson accepts loosely formed JSON. A fresh Retrofit client is built on every
            // call, and its base URL comes from the cloud.functions.url system property when that
            // property is set.
            val client = Gson().newBuilder()
                .setLenient()
                .create()
            Retrofit.Builder()
                .baseUrl(System.getProperty("cloud.functions.url") ?: "https://cloud-functions.example/")
                .addConverterFactory(GsonConverterFactory.create(client))
                .build()
                .create(EmailOtpApi::class.java)
                .checkUserExists(
                    UserExistsRequest(
                        if (isEmail()) userRequest.phoneNumberOrEmail else null,
                        if (!isEmail()) "+" + userRequest.countryCode + userRequest.phoneNumberOrEmail else null
                    )
                )
                ?.enqueue(object : Callback<UserExistsResponse> {
                    override fun onResponse(
                        call: Call<UserExistsResponse>,
                        response: Response<UserExistsResponse>
                    ) {
                        if (response.isSuccessful) {
                            response.body()?.let {
                                if (it.exists) {
                                    _userExistsResponse.value = FirestoreState.success(it)
                                } else {
                                    _userExistsResponse.value =
                                        FirestoreState.failed(Exception("User does not exist"))
                                }
                            } ?: run {
                                _userExistsResponse.value =
                                    FirestoreState.failed(Exception("User does not exist"))
                            }
                        } else {
                            _userExistsResponse.value =
                                FirestoreState.failed(Exception("User does not exist"))
                        }
                    }

                    override fun onFailure(call: Call<UserExistsResponse>, t: Throwable) {
                        _userExistsResponse.value =
                            FirestoreState.failed(Exception("User does not exist"))
                    }
                })
        }
    }

    /**
     * On a successful response it logs "otp_sent" and calls onCodeSent. Any HTTP error or
     * transport failure becomes a generic "Failed to send OTP", and the underlying cause is not
     * passed on. validateEmailOtp later checks the code against userRequest.phoneNumberOrEmail,
     * which is the value createAccount passes here.
     */
    private fun sendOtpOnEmail(value: String, authenticationState: AuthenticationState) {
        viewModelScope.launch {
            val client = Gson().newBuilder()
                .setLenient()
                .create()
            Retrofit.Builder()
                .baseUrl(System.getProperty("cloud.functions.url") ?: "https://cloud-functions.example/")
                .addConverterFactory(GsonConverterFactory.create(client))
                .build()
                .create(EmailOtpApi::class.java)
                .createOtp(
                    CreateOtpRequest(
                        value
                    )
                )
                ?.enqueue(object : Callback<Any> {
                    override fun onResponse(call: Call<Any>, response: Response<Any>) {
                        if (response.isSuccessful) {
                            logCustomEvent("otp_sent")
                            authenticationState.onCodeSent()
                        } else {
                            authenticationState.onError(Exception("Failed to send OTP"))
                        }
                    }

                    override fun onFailure(call: Call<Any>, t: Throwable) {
                        authenticationState.onError(Exception("Failed to send OTP"))
                    }
                })
        }
    }

    /**
     * Sends the stored email with the code. A successful response hands the body's customToken to
     * Firebase, so the user is only signed in once that sign-in finishes. HTTP or transport errors
     * become "Failed to validate OTP".
     */
    private fun validateEmailOtp(otp: String, authenticationState: AuthenticationState) {
        viewModelScope.launch {
            val client = Gson().newBuilder()
                .setLenient()
                .create()
            Retrofit.Builder()
                .baseUrl(System.getProperty("cloud.functions.url") ?: "https://cloud-functions.example/")
                .addConverterFactory(GsonConverterFactory.create(client))
                .build()
                .create(EmailOtpApi::class.java)
                .validateOtp(
                    ValidateOtpRequest(
                        userRequest.phoneNumberOrEmail, otp
                    )
                )
                ?.enqueue(object : Callback<ValidateOtpResponse> {
                    override fun onResponse(
                        call: Call<ValidateOtpResponse>,
                        response: Response<ValidateOtpResponse>
                    ) {
                        if (response.isSuccessful) {
                            signInOnFirebaseWithCustomToken(
                                response.body()?.customToken.toString(),
                                authenticationState
                            )
                        } else {
                            authenticationState.onError(Exception("Failed to validate OTP"))
                        }
                    }

                    override fun onFailure(call: Call<ValidateOtpResponse>, t: Throwable) {
                        authenticationState.onError(Exception("Failed to validate OTP"))
                    }
                })
        }
    }

    /**
     * Final step of the email-code path: the backend-issued token signs in to Firebase, replacing
     * any current user.
     */
    private fun signInOnFirebaseWithCustomToken(
        customToken: String,
        authenticationState: AuthenticationState
    ) {
        auth.signInWithCustomToken(customToken).addOnSuccessListener {
            authenticationState.onSuccess()
        }.addOnFailureListener {
            authenticationState.onError(it)
        }
    }

    /**
     * There are three outcomes. Instant verification or auto-retrieval signs in directly and calls
     * onSuccess, possibly with no onCodeSent. A failure reports the FirebaseException. A sent code
     * stores its verification ID for verifyOtp. The resend token is not kept, and auto-retrieval
     * waits at most 60 seconds.
     */
    private fun sendOtpOnPhone(
        activity: Activity,
        phoneNumber: String,
        authenticationState: AuthenticationState
    ) {
        val callbacks = object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                auth.signInWithCredential(credential)
                    .addOnSuccessListener {
                        authenticationState.onSuccess()
                    }
                    .addOnFailureListener {
                        authenticationState.onError(it)
                    }
            }

            override fun onVerificationFailed(e: FirebaseException) {
                authenticationState.onError(e)
            }

            override fun onCodeSent(
                verificationId: String,
                token: PhoneAuthProvider.ForceResendingToken
            ) {
                // Needed by verifyPhoneOtpOnFirebase to build the credential from the user's typed
                // code.
                verificationIdPhoneOtp = verificationId
                logCustomEvent("otp_sent")
                authenticationState.onCodeSent()
            }
        }

        val options = PhoneAuthOptions.newBuilder(auth)
            .setPhoneNumber(phoneNumber)
            .setActivity(activity)
            .setTimeout(60L, TimeUnit.SECONDS)
            .setCallbacks(callbacks)
            .build()
        PhoneAuthProvider.verifyPhoneNumber(options)
    }

    /**
     * Anything that is not a valid email takes the phone path, so the phone path depends on an
     * earlier sendOtpOnPhone having set verificationIdPhoneOtp.
     */
    fun verifyOtp(otp: String, authenticationState: AuthenticationState) {
        if (isEmailValid(userRequest.phoneNumberOrEmail)) {
            validateEmailOtp(otp, authenticationState)
        } else {
            verifyPhoneOtpOnFirebase(otp, authenticationState)
        }
    }

    /**
     * Builds the credential from the stored verification ID and the code, then signs in with it.
     * Success or failure is forwarded from the completed task.
     */
    private fun verifyPhoneOtpOnFirebase(otp: String, authenticationState: AuthenticationState) {
        val credential = PhoneAuthProvider.getCredential(verificationIdPhoneOtp ?: "", otp)
        auth.signInWithCredential(credential)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    authenticationState.onSuccess()
                } else {
                    authenticationState.onError(task.exception!!)
                }
            }
    }

    /**
     * Onboarding is marked complete locally only when the fetched stage equals
     * OnboardComplete.stage. onNext runs after both success and failure, so the flow always moves
     * on.
     */
    fun getOnboardingStage(
        onNext: () -> Unit
    ) {
        viewModelScope.launch {
            getOnboardStage(
                onSuccess = { onboardStage ->
                    if (onboardStage != null && onboardStage == OnboardScreen.OnboardComplete.stage) {
                        setOnboardingCompleteSP(true)
                    }
                    onNext.invoke()
                },
                onFailure = {
                    onNext.invoke()
                }
            )
        }
    }

    /**
     * Same effect as setUserExistsResponseLoading; it clears the last result so a new check starts
     * from null.
     */
    fun setUserExistsResponseToNull() {
        _userExistsResponse.value = null
    }
}
