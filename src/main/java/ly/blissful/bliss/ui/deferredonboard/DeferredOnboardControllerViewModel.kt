/*
 * Drives the deferred onboarding flow by exposing onboarding goals, questions, user details, stage
 * and answers as BehaviorSubjects, and by signing the user in through Firebase Auth. Construction
 * binds the goals and questions streams and an auth-state stream. While a user is signed in, that
 * auth stream feeds the repository's user-details, stage and answer streams into the matching
 * subjects. Social and email credentials are linked into the current anonymous account when there
 * is one, so the account keeps its uid; otherwise they are used for a plain sign-in.
 */
package ly.blissful.bliss.ui.deferredonboard

import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.toMutableStateList

import com.facebook.AccessToken
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase

import durdinapps.rxfirebase2.RxFirebaseAuth

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import ly.blissful.bliss.api.getOnBoardingStageObservable
import ly.blissful.bliss.api.getUserDetails
import ly.blissful.bliss.api.getUserDetailsObservable
import ly.blissful.bliss.api.updateUserName
import ly.blissful.bliss.api.analytics.anonLoginError
import ly.blissful.bliss.api.analytics.appleLoginError
import ly.blissful.bliss.api.analytics.fbLoginError
import ly.blissful.bliss.api.analytics.googleLoginError
import ly.blissful.bliss.api.analytics.logEmailLoginError
import ly.blissful.bliss.api.analytics.logEmailSignupError
import ly.blissful.bliss.api.dataModals.OnboardGoal
import ly.blissful.bliss.api.dataModals.OnboardQuestion
import ly.blissful.bliss.api.dataModals.OnboardingAnswer
import ly.blissful.bliss.api.dataModals.Stage
import ly.blissful.bliss.api.dataModals.UserDetails
import ly.blissful.bliss.api.dataModals.getDefaultOnboardQuestions
import ly.blissful.bliss.api.repository.getOnboardGoals
import ly.blissful.bliss.api.repository.getOnboardQuestionsObs
import ly.blissful.bliss.api.repository.getUserOnboardingAnswer
import ly.blissful.bliss.api.repository.setOnboardingAnswer
import ly.blissful.bliss.api.repository.setUserAge
import ly.blissful.bliss.api.repository.setUserEmail
import ly.blissful.bliss.api.repository.setUserGender
import ly.blissful.bliss.api.repository.setUserGoal
import ly.blissful.bliss.api.updateOnboardStage
import ly.blissful.bliss.common.capitalizeWords
import ly.blissful.bliss.ui.commons.BaseViewModel
import ly.blissful.bliss.ui.deferredonboard.common.OnboardScreen

class DeferredOnboardControllerViewModel: BaseViewModel() {

	val auth: FirebaseAuth by lazy { Firebase.auth }

	/**
	 * Has no initial value, so subscribers get nothing until getOnboardGoals emits.
	 */
	private val onboardGoalsBS : BehaviorSubject<List<OnboardGoal>> by lazy {
		BehaviorSubject.create()
	}

	/**
	 * Seeded with the default questions so the screens always have a list to show before, or
	 * without, a remote set.
	 */
	private val onboardQuestionsBS: BehaviorSubject<List<OnboardQuestion>> by lazy {
		BehaviorSubject.createDefault(getDefaultOnboardQuestions())
	}

	private val userDetailsBS: BehaviorSubject<UserDetails> by lazy {
		BehaviorSubject.create()
	}

	val onBoardingStageBS: BehaviorSubject<Stage> by lazy {
		BehaviorSubject.create()
	}

	val onboardingAnswerBS: BehaviorSubject<OnboardingAnswer> by lazy {
		BehaviorSubject.create()
	}

	val calculationComplete: MutableState<Boolean> by lazy {
		mutableStateOf(false)
	}

	/**
	 * Set to "anonymous" or "email" by the login methods here; onActivityResult handles the result
	 * only when this holds "google".
	 */
	var loginType: String = ""

	/**
	 * Fallback name for updateUserDetails when the account has no display name; replaced by any
	 * non-empty name passed to setUserName.
	 */
	private var updatedUserName: String = "Yogi"

	init {
		bindOnboardGoals()
		bindOnboardQuestion()
		bindAuthState()
	}

	private fun bindAuthState() {
		// switchMap drops the previous user's subscriptions on every auth change. When signed out
		// it emits a single Unit and subscribes to nothing, so the subjects keep their last
		// values.
		val authStatusSub = RxFirebaseAuth.observeAuthState(FirebaseAuth.getInstance()).switchMap {
			if (it.currentUser != null) {
				userObservables()
			} else {
				Observable.just(Unit)
			}
		}
		bind(authStatusSub)
	}

	private fun bindOnboardGoals() {
		bind(getOnboardGoals()) {
			// Goals are republished as a Compose snapshot list.
			onboardGoalsBS.onNext(it.toMutableStateList())
		}
	}

	private fun bindOnboardQuestion() {
		bind(getOnboardQuestionsObs()) {questions ->
			// Only a complete set of five questions replaces the current one
			if (questions.size == 5) {
				onboardQuestionsBS.onNext(questions.toMutableStateList())
			}
		}
	}

	/**
	 * If the Google credential already belongs to another account, linking fails with a collision,
	 * and the code signs in to that existing account instead. Other errors and a failed fallback
	 * are only logged.
	 */
	private fun firebaseAuthWithGoogle(idToken: String) {
		val credential = GoogleAuthProvider.getCredential(idToken, null)

		linkAnonymousAccountWithCredential(credential, object : AuthenticationState {
			override fun onSuccess() {
			}

			override fun onError(error: Exception) {
				if (error is FirebaseAuthUserCollisionException) {
					auth.signInWithCredential(credential)
						.addOnSuccessListener {

						}
						.addOnFailureListener {
							googleLoginError(it.localizedMessage)
						}
				} else {
					googleLoginError(error.localizedMessage)
				}

			}
		})

	}

	/**
	 * Linking into an anonymous user also moves onboarding to the ShowWellbeingScore stage before
	 * reporting success. When isUserAnonymous is false, or null because no one is signed in, the
	 * credential is used for a plain sign-in with no stage change.
	 */
	private fun linkAnonymousAccountWithCredential(
		credential: AuthCredential,
		authenticationState: AuthenticationState
	) {
		if (isUserAnonymous() == true) {
			auth.currentUser?.linkWithCredential(credential)
				?.addOnSuccessListener {
					setStage(OnboardScreen.ShowWellbeingScore.stage)
					authenticationState.onSuccess()
				}?.addOnFailureListener {
					authenticationState.onError(it)
				}
		} else {
			auth.signInWithCredential(credential)
				.addOnSuccessListener {
					authenticationState.onSuccess()
				}
				.addOnFailureListener {
					authenticationState.onError(it)
				}
		}
	}

	/**
	 * Creates a fresh account and logs the failure before forwarding it.
	 */
	private fun signUpWithEmailPasswordWithoutLinkingAnonymous(
		email: String,
		password: String,
		authenticationState: AuthenticationState
	) {
		auth.createUserWithEmailAndPassword(email, password)
			.addOnSuccessListener {
				authenticationState.onSuccess()
			}
			.addOnFailureListener {
				logEmailSignupError(it.localizedMessage)
				authenticationState.onError(it)
			}
	}

	/**
	 * Each repository stream pushes its value into its subject and is mapped to Unit so they can
	 * be merged. The trailing just(Unit) makes the merged stream emit once right away.
	 */
	private fun userObservables(): Observable<Unit> {
		val arr = arrayListOf<Observable<Unit>>()

		arr.add(getUserDetailsObservable().map {
			userDetailsBS.onNext(it)
		}.toObservable())

		arr.add(getOnBoardingStageObservable().map {
			onBoardingStageBS.onNext(it)
		}.toObservable())

		arr.add(getUserOnboardingAnswer().map {
			onboardingAnswerBS.onNext(it)
		}.toObservable())

		arr.add(Observable.just(Unit))

		return Observable.merge(arr)
	}

	/**
	 * Records the login type before the request so later Activity results are routed correctly.
	 */
	fun createAnonymousAccount(authenticationState: AuthenticationState) {
		loginType = "anonymous"
		auth.signInAnonymously()
			.addOnSuccessListener {
				authenticationState.onSuccess()
			}
			.addOnFailureListener {
				anonLoginError(it.localizedMessage)
				authenticationState.onError(it)
			}
	}

	fun getUserDetailsObs(): Observable<UserDetails> {
		return userDetailsBS
	}

	fun getOnboardGoalsObs(): Observable<List<OnboardGoal>> {
		return onboardGoalsBS
	}

	fun getOnboardQuestionObs(): Observable<List<OnboardQuestion>> {
		return onboardQuestionsBS
	}

	fun signInWithApple(authResult: AuthResult) {

	}

	/**
	 * A null credential is ignored. On success the stage is set only when gotoSettingUpScreen is
	 * true, although the anonymous-link path has already set it. Errors go only to analytics.
	 */
	fun handleAppleCredential(credential: AuthCredential?, gotoSettingUpScreen: Boolean = false) {
		if (credential != null) {
			linkAnonymousAccountWithCredential(credential, object : AuthenticationState {
				override fun onSuccess() {
					if (gotoSettingUpScreen) {
						setStage(OnboardScreen.ShowWellbeingScore.stage)
					}
				}

				override fun onError(error: Exception) {
					appleLoginError(error.message)
				}
			})
		}
	}

	/**
	 * Uses the same collision fallback as Google, but calls onSuccess after the fallback sign-in
	 * as well. A null token does nothing and never calls onSuccess.
	 */
	fun handleFacebookAccessToken(token: AccessToken?, onSuccess: () -> Unit) {
		if (token != null) {
			val credential = FacebookAuthProvider.getCredential(token.token)
			linkAnonymousAccountWithCredential(credential, object: AuthenticationState {
				override fun onSuccess() {
					onSuccess.invoke()
				}

				override fun onError(error: Exception) {
					if (error is FirebaseAuthUserCollisionException) {
						auth.signInWithCredential(credential)
							.addOnSuccessListener {
								onSuccess.invoke()
							}.addOnFailureListener {
								fbLoginError(it.localizedMessage)
							}
					} else {
						fbLoginError(error.localizedMessage)
					}
				}
			})
		}
	}

	/**
	 * Returns null when no user is signed in, so callers compare against true rather than treating
	 * the result as a Boolean.
	 */
	fun isUserAnonymous(): Boolean? {
		return auth.currentUser?.isAnonymous
	}

	fun loginWithEmailPassword(email: String, password: String, authenticationState: AuthenticationState) {
		loginType = "email"
		// addOnCompleteListener handles both outcomes. onError runs only when the task carries an
		// exception.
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
	 * onSuccess reflects only the Google account result. The Firebase sign-in started by
	 * firebaseAuthWithGoogle finishes later and reports only through analytics. A null idToken
	 * skips Firebase entirely but still reports success.
	 */
	fun onActivityResult(activityResult: ActivityResult, authenticationState: AuthenticationState) {
		if (loginType == "google") {
			val task = GoogleSignIn.getSignedInAccountFromIntent(activityResult.data)
			try {
				// Google Sign In was successful, authenticate with Firebase
				val account = task.getResult(ApiException::class.java)
				account.idToken?.let {
					firebaseAuthWithGoogle(it)
				}
				authenticationState.onSuccess()
			} catch (e: ApiException) {
				// Google Sign In failed, update UI appropriately
				googleLoginError(e.localizedMessage)
				authenticationState.onError(e)
			}
		}
	}

	fun setAge(age: Long) {
		setUserAge(age)
	}

	fun setGender(gender: String) {
		setUserGender(gender)
	}

	fun setGoal(goal: OnboardGoal) {
		setUserGoal(goal)
	}

	/**
	 * Writes the stage remotely; onBoardingStageBS updates only when the stage observable emits it
	 * back.
	 */
	fun setStage(stage: Long) {
		updateOnboardStage(stage = stage)
	}

	/**
	 * Empty names are ignored. The raw name is kept locally for the updateUserDetails fallback,
	 * and the stored name is capitalized with capitalizeWords.
	 */
	fun setUserName(name: String) {
		if(name.isNotEmpty()){
			updatedUserName = name
			updateUserName(name.capitalizeWords())
		}
	}

	/**
	 * "!= true" sends both a non-anonymous user and a missing user to plain account creation. An
	 * anonymous user instead gets the email credential linked, keeping the anonymous uid and its
	 * onboarding data.
	 */
	fun signUpWithEmailPassword(email: String, password: String, authenticationState: AuthenticationState) {
		loginType = "email"
		if (isUserAnonymous() != true) {
			signUpWithEmailPasswordWithoutLinkingAnonymous(email, password, authenticationState)
		} else {
			val credential = EmailAuthProvider.getCredential(email, password)
			linkAnonymousAccountWithCredential(credential,authenticationState)
		}
	}

	/**
	 * Records one answer by question and answer index.
	 */
	fun updateOnboardingAnswer(question: Int, answer: Int) {
		setOnboardingAnswer(question, answer)
	}

	// Fills in a missing email and name from the signed-in account
	fun updateUserDetails() {
		// Reads the current details separately for each field; each field is filled only when it
		// is empty.
		if (getUserDetails().email.isEmpty()) {
			// Prefers the account's own email, then the first provider entry's. Either may be
			// null, and that null is passed to setUserEmail.
			val signedInEmail = auth.currentUser?.email ?: auth.currentUser?.providerData?.firstOrNull()?.email
			setUserEmail(signedInEmail)
		}

		if (getUserDetails().name.isEmpty()) {
			val signedInDisplayName = auth.currentUser?.displayName ?: auth.currentUser?.providerData?.firstOrNull()?.displayName

			// With no display name from the account or its first provider, this uses
			// updatedUserName, which is "Yogi" unless setUserName stored another name.
			setUserName(signedInDisplayName ?: updatedUserName)
		}
	}
}
