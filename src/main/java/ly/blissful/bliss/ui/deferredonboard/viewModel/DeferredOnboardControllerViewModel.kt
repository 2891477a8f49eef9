/*
 * Drives sign-in and sign-up for the deferred onboarding screen on Firebase Auth, covering Google,
 * Facebook, Apple-supplied credentials and email/password. Social credentials are first linked to
 * the current anonymous user when there is one, a user collision falls back to plain sign-in, and
 * results reach the caller through AuthenticationState callbacks. Construction subscribes to
 * Firebase auth state, and while a user is signed in their details are pushed into a
 * BehaviorSubject that callers read through getUserDetailsObs. Email provider lookups are
 * published as FirestoreState values in LiveData, and email sign-up waits for an
 * assessment-document check before creating the account.
 */
package ly.blissful.bliss.ui.deferredonboard.viewModel

import androidx.activity.result.ActivityResult
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.facebook.AccessToken
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.UserProfileChangeRequest
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import durdinapps.rxfirebase2.RxFirebaseAuth
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.launch
import ly.blissful.bliss.api.analytics.fbLoginError
import ly.blissful.bliss.api.analytics.googleLoginError
import ly.blissful.bliss.api.analytics.logEmailLoginError
import ly.blissful.bliss.api.analytics.logEmailSignupError
import ly.blissful.bliss.api.analytics.logLoginErrorEvent
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.UserDetails
import ly.blissful.bliss.api.repository.checkEmailProviders
import ly.blissful.bliss.api.repository.checkForAssessmentDocument
import ly.blissful.bliss.api.userDetailsObservable
import ly.blissful.bliss.app.initialization.ApplicationCache
import ly.blissful.bliss.common.setTypeFormDocExistsForUser
import ly.blissful.bliss.ui.commons.BaseViewModel

class DeferredOnboardControllerViewModel : BaseViewModel() {
    /**
     * Holds the latest UserDetails and replays it to each new subscriber, so a screen that
     * subscribes after the details arrived still receives them at once.
     */
    private val userDetailsBS: BehaviorSubject<UserDetails> by lazy { BehaviorSubject.create() }
    val auth: FirebaseAuth by lazy { Firebase.auth }
    /**
     * Selects the branch in onActivityResult; only "google" is handled, so it must be set before
     * the sign-in intent returns or the result is ignored.
     */
    var loginType: String = ""
    private val _emailProviders: MutableLiveData<FirestoreState<List<String>>> by lazy { MutableLiveData() }
    /**
     * Read-only view of _emailProviders, so observers cannot push states themselves.
     */
    val emailProviders: LiveData<FirestoreState<List<String>>> = _emailProviders

    private fun bindAuthState() {
        // switchMap drops the previous user's details stream on every auth-state change, so
        // details of a signed-out user stop flowing; with no user, a single Unit is emitted
        // instead.
        val observable = RxFirebaseAuth.observeAuthState(FirebaseAuth.getInstance())
            .switchMap {
                when {
                    it.currentUser != null -> userObservables()
                    else -> Observable.just(Unit)
                }
            }
        bind(observable)
    }


    private fun checkIfDocumentExistsOnTypeForm(
        email: String,
        onSuccess: () -> Unit
    ) {

        viewModelScope.launch {
            // Each Success records whether an assessment document exists (data not null) and then
            // continues; a Failed result also continues without recording anything, so sign-up
            // never blocks on this check; other states such as loading are ignored.
            checkForAssessmentDocument(email).collect { assessmentStatus ->
                when (assessmentStatus) {
                    is FirestoreState.Success -> {
                        setTypeFormDocExistsForUser(assessmentStatus.data != null)
                        onSuccess()
                    }
                    is FirestoreState.Failed -> {
                        onSuccess()
                    }
                    else -> {}
                }
            }
        }
    }

    private fun firebaseAuthWithGoogle(idToken: String, googleAuthenticationState: AuthenticationState) {
        val credential = GoogleAuthProvider.getCredential(idToken, null)
        val authenticationState = object : AuthenticationState {
            override fun onSuccess() {
                googleAuthenticationState.onSuccess()
            }

            // A collision means this Google credential already belongs to another account, so
            // linking the anonymous user is abandoned and the credential is used to sign in to
            // that account directly.
            override fun onError(error: Exception) {
                if (error is FirebaseAuthUserCollisionException) {
                    auth.signInWithCredential(credential)
                        .addOnSuccessListener {
                            googleAuthenticationState.onSuccess()
                        }
                        .addOnFailureListener {
                            googleLoginError(it.localizedMessage)
                            googleAuthenticationState.onError(it)
                        }
                } else {
                    googleLoginError(error.localizedMessage)
                    googleAuthenticationState.onError(error)
                }
            }


        }
        linkAnonymousAccountWithCredential(credential, authenticationState)
    }


    /**
     * Yields null when nobody is signed in, which is why the when below tests for true and sends
     * both null and false to plain sign-in.
     */
    private fun isUserAnonymous() = auth.currentUser?.isAnonymous

    private fun linkAnonymousAccountWithCredential(
        credential: AuthCredential,
        authenticationState: AuthenticationState
    ) {
        // Linking keeps the anonymous user's uid and data under the new provider; otherwise the
        // credential simply signs in.
        when (isUserAnonymous()) {
            true -> auth.currentUser?.linkWithCredential(credential)
                ?.addOnSuccessListener {
                    authenticationState.onSuccess()
                }
                ?.addOnFailureListener {
                    authenticationState.onError(it)
                }
            else -> auth.signInWithCredential(credential).addOnSuccessListener {
                authenticationState.onSuccess()
            }.addOnFailureListener {
                authenticationState.onError(it)
            }
        }
    }


    /**
     * Merging in an immediate Unit lets the auth-state stream emit at once, without waiting for
     * the first UserDetails; the details branch emits Unit only as a side effect of feeding
     * userDetailsBS.
     */
    private fun userObservables() = Observable.merge(
        arrayListOf<Observable<Unit>>(
            userDetailsObservable.map { userDetails -> userDetailsBS.onNext(userDetails) }.toObservable(),
            Observable.just(Unit)
        )
    )


    fun getAllProvidersWithEmail(email: String) {
        // Loading is posted first, so for an empty email observers see loading followed by failed,
        // and the provider lookup is skipped.
        _emailProviders.value = FirestoreState.loading()
        if (email.isEmpty()) {
            _emailProviders.value = FirestoreState.failed(Exception("Email address is empty"))
            return
        }
        viewModelScope.launch {
            // Every state emitted by the lookup is forwarded to the LiveData as it arrives.
            checkEmailProviders(email).collect {
                _emailProviders.value = it
            }
        }
    }


    fun getUserDetailsObs(): Observable<UserDetails> {
        return userDetailsBS
    }


    fun handleAppleCredential(credential: AuthCredential?, onSuccess: () -> Unit) {
        // A null credential does nothing, and no callback runs.
        credential?.let {
            linkAnonymousAccountWithCredential(credential, object : AuthenticationState {
                override fun onSuccess() {
                    onSuccess()
                }

                // Errors here are only logged; the caller's onSuccess is not invoked and no error
                // callback exists.
                override fun onError(error: Exception) {
                    logLoginErrorEvent(error.message.toString())
                }

            })
        }
    }

    fun signInWithApple(
        authResult: AuthResult
    ) {
    }

    fun handleFacebookAccessToken(token: AccessToken?, onSuccess: () -> Unit) {

        // Same flow as Google: link to the anonymous user, and on a collision sign in with the
        // Facebook credential instead; other failures are only logged.
        token?.let { accessToken ->
            val credential = FacebookAuthProvider.getCredential(accessToken.token)
            val authenticationState = object : AuthenticationState {
                override fun onSuccess() { onSuccess.invoke() }

                override fun onError(error: Exception) {
                    if (error is FirebaseAuthUserCollisionException) {
                        auth.signInWithCredential(credential)
                            .addOnSuccessListener { onSuccess.invoke() }
                            .addOnFailureListener {
                                fbLoginError(it.localizedMessage)
                            }
                    } else {
                        fbLoginError(error.localizedMessage)
                    }
                }


            }
            linkAnonymousAccountWithCredential(credential, authenticationState)

        }

    }

    fun loginWithEmailPassword(email: String, password: String , authenticationState: AuthenticationState) {
        // Recorded before the request starts, so the method is set even if sign-in fails.
        ApplicationCache.setAuthMethod(AuthMethod.LOGIN)
        auth.signInWithEmailAndPassword(email, password).addOnCompleteListener {
            if (it.isSuccessful) {
                authenticationState.onSuccess()
            } else {
                logEmailLoginError(it.exception?.localizedMessage)
                // The error callback runs only when the failed task carries an exception.
                it.exception?.let { error ->
                    authenticationState.onError(error)
                }
            }
        }
    }

    fun onActivityResult(activityResult: ActivityResult,authenticationState: AuthenticationState) {
        when (loginType) {
            "google" -> {

                // ApiException from getResult covers cancelled or failed Google sign-in; it is
                // logged and passed to the caller.
                val task = GoogleSignIn.getSignedInAccountFromIntent(activityResult.data)
                try {
                    val account = task.getResult(ApiException::class.java)
                    // The Firebase sign-in reports the result; without an id token none is attempted.
                    account.idToken?.let { firebaseAuthWithGoogle(it, authenticationState) }
                        ?: authenticationState.onError(Exception("Google account has no ID token"))
                } catch (e: ApiException) {
                    // Google Sign In failed, update UI appropriately
                    googleLoginError(e.localizedMessage)
                    authenticationState.onError(e)
                }
            }
        }
    }
    fun setUserName(name: String) {
        // Empty names and a missing signed-in user are skipped; the update's outcome is not
        // observed.
        if (name.isNotEmpty()) {
            val user = FirebaseAuth.getInstance().currentUser
            user?.updateProfile(
                UserProfileChangeRequest.Builder().setDisplayName(name).build()
            )
        }
    }


    fun signUpWithEmailPassword(email: String, password: String,authenticationState: AuthenticationState) {
        ApplicationCache.setAuthMethod(AuthMethod.SIGNUP)
        // Account creation runs inside the check's callback, so it starts only after the
        // assessment lookup reports Success or Failed.
        checkIfDocumentExistsOnTypeForm(email) {
            auth.createUserWithEmailAndPassword(email, password)
                .addOnSuccessListener {
                    authenticationState.onSuccess()
                }.addOnFailureListener {
                    logEmailSignupError(it.localizedMessage)
                    authenticationState.onError(it)
                }
        }
    }


    init {
        // Starts auth-state observation as soon as the view model is created, so user details
        // begin flowing before any screen asks for them.
        bindAuthState()
    }
}
