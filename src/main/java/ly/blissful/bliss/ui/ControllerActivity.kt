/*
 * Hosts the app's Compose root, which chooses between the auth, questionnaire and main navigation
 * hosts from two ApplicationCache state flows, isUserLoggedIn and onBoardStage. A Firebase auth
 * listener registered in onCreateBind writes the login flag, and whenever a user is present it
 * sets up RevenueCat pro state and runs onCreateBindBlock; onDestroy removes that same listener.
 * Deep links that cannot be handled right away are stored in shared preferences, and
 * observeDeeplink replays any non-empty stored value through handleDeepLinkAction and then clears
 * it. The activity also requests and releases audio focus on create, sends volume keys to the
 * music stream, can log install-referrer UTM data once per install, and forwards activity results
 * to the Facebook callback manager.
 */
package ly.blissful.bliss.ui

import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.core.net.toUri
import androidx.navigation.compose.rememberNavController
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.facebook.CallbackManager
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logAppOpenEvent
import ly.blissful.bliss.api.analytics.logNotificationClickedEvent
import ly.blissful.bliss.api.analytics.logReferredBy
import ly.blissful.bliss.api.components.launchSuspendFunction
import ly.blissful.bliss.api.uid
import ly.blissful.bliss.app.initialization.ApplicationCache
import ly.blissful.bliss.app.initialization.RevenueCatBilling
import ly.blissful.bliss.common.getLastDeepLinkSP
import ly.blissful.bliss.common.isInstallTrackedSP
import ly.blissful.bliss.common.setInstallTrackedSP
import ly.blissful.bliss.common.lastDeeplinkSPObs
import ly.blissful.bliss.common.magicLinkEmail
import ly.blissful.bliss.common.urbanYogiApp
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.QuestionnaireNavHost
import ly.blissful.bliss.ui.commons.BaseActivity
import ly.blissful.bliss.ui.theme.UrbanYogiTheme
import ly.blissful.bliss.ui.onboarding.AuthNavHost
import ly.blissful.bliss.ui.onboarding.common.OnboardScreen

class ControllerActivity : BaseActivity() {

        /**
         * Facebook login callbacks registered on this manager only receive their results because
         * onActivityResult forwards every result to it.
         */
        val callbackManager = CallbackManager.Factory.create()

    /**
     * Holds the exact listener instance so onDestroy can unregister it; the listener captures this
     * activity, so it must not outlive it.
     */
    private var authStateListener: FirebaseAuth.AuthStateListener? = null

    /**
     * Lazy because resources can only be read once the activity has a context; the array is loaded
     * on first access and reused afterwards.
     */
    internal val deeplinkList: Array<String> by lazy {
        resources.getStringArray(R.array.deeplinks_signature)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // GetController recomposes whenever either cache flow emits, so signing in or finishing
        // onboarding swaps the shown host without restarting the activity.
        setContent {
            GetController()
        }

        logAppOpenEvent()
        // Cleared on every creation of this activity.
        ApplicationCache.quoteShowed = false

        // Called for killing other app sounds when ControllerActivity active
        stopOtherBackgroundPlayingApps()

        observeDeeplink()

    }

    override fun onCreateBind(){
        super.onCreateBind()

        // Firebase calls the listener once on registration with the current state and again on
        // each sign-in or sign-out; on sign-out only the login flag is changed and no pro state is
        // reset here.
        FirebaseAuth.getInstance().addAuthStateListener(FirebaseAuth.AuthStateListener { firebaseAuth ->
            ApplicationCache.isUserLoggedIn.value = firebaseAuth.currentUser != null
            if (firebaseAuth.currentUser != null) {
                RevenueCatBilling.setupPro()
                RevenueCatBilling.updateRevenueCatPro()
                // Runs on every callback that sees a signed-in user, so it can run more than once
                // during the activity's life.
                launchSuspendFunction{onCreateBindBlock()}
            }
        }.also { authStateListener = it })
        urbanYogiApp.postInit()
    }

    @Composable
    private fun GetController(){
        val navController = rememberNavController()
        val isLoggedIn = ApplicationCache.isUserLoggedIn.collectAsState()
        val onboardingStage = ApplicationCache.onBoardStage.collectAsState()

        // Kept across recompositions so the stage is logged at most once, the first time it
        // differs from Initial.
        var stageLogged by remember { mutableStateOf(false) }
        Box(modifier = Modifier.fillMaxSize()) {
            if (stageLogged.not() && onboardingStage.value != OnboardScreen.Initial.stage){
                Log.e("=========+>138", "onboardingStage: ${onboardingStage.value}")
                stageLogged = true
            }
            UrbanYogiTheme {


            // Logged out shows AuthNavHost; logged in with stage OnboardComplete shows the main
            // graph; logged in with any other stage, for example Initial, shows the questionnaire.
            if (isLoggedIn.value) {
                if (onboardingStage.value == OnboardScreen.OnboardComplete.stage){ // Main Page
                    navController.ControllerNavHost(navController)
                }
                else {
                    QuestionnaireNavHost(navController = navController)
                }
            }
            else {
                // The auth host gets its own controller, so its back stack is separate from the
                // one shared by the main and questionnaire hosts.
                AuthNavHost(
                    navController = rememberNavController(),
                )
            }
            }
        }

        }

        internal fun handleProPlan(){
        }

        /**
         * Collects the cached deeplink and triggers [handleDeepLink] whenever a value arrives
         */
        private fun observeDeeplink() {
            launchSuspendFunction {
                lastDeeplinkSPObs.collect{
                    // An empty value means nothing is pending; writing "" afterwards marks the
                    // link as consumed, so if the flow emits that empty value again it is skipped
                    // and the link is handled only once.
                    if (it.isNotEmpty()) {
                        handleDeepLink(it.toUri())
                        getLastDeepLinkSP = ""
                    }
                }
            }
        }

    /**
     * If Intent Data:
     *      Run Intent Action
     * If Not Launcher Activity:
     *      Give click to Action
     */
    private fun Intent.handleIntent() {
        // Only intents carrying a "title" extra are logged as notification clicks.
        if (hasExtra("title")) {
            logNotificationClickedEvent(this)
        }
        try {
            //default app_link sharing behaviour
            if (!dataString.isNullOrEmpty())
                runOnActive(handleIntentAction(this, this@ControllerActivity))
            // if not open by launcher activity, then behave as normal tap
            if (!categories.contains(Intent.CATEGORY_LAUNCHER)) {
                runOnActive(handleIntentFallback)
            }
            // Keeps the deep link for later while no user is signed in
            if (uid == null)
                getLastDeepLinkSP = (data ?: "").toString()
        } catch (e: Exception) {
            getLastDeepLinkSP = (data ?: "").toString()
        }
    }

    internal fun handleDeepLink(deepLink: Uri) {
        runOnActive(handleDeepLinkAction(deepLink, this))
    }


    /** Opens the url with an ACTION_VIEW intent */
    internal fun handleUrl(url: String){
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /** Logs the utm parameters of the install referrer */
    private fun handleReferrer(referralParams: String){
        // The referrer arrives as a bare query string such as "utm_source=a&utm_medium=b";
        // appending it to a base URL lets Uri parse it, giving source "a", medium "b" and campaign
        // null.
        val referralUrl = Uri.parse("https://play.google.com/store/apps/details?id=com.capitalx.blissfully&$referralParams")

        val source = referralUrl.getQueryParameter("utm_source")
        val medium = referralUrl.getQueryParameter("utm_medium")
        val campaign = referralUrl.getQueryParameter("utm_campaign")
        logReferredBy(source, medium, campaign)
    }

    /**
     * Signs in with the e-mail link carried by the intent, using the stored e-mail.
     */
    private fun handleMagicLinkSignIn(intent: Intent?) {
        // A null intent or data gives the text "null", which is not an e-mail link, so nothing
        // happens; nothing happens either when no e-mail is stored, and failures are ignored.
        val link = intent?.data.toString()
        if (Firebase.auth.isSignInWithEmailLink(link)) {
            magicLinkEmail?.let {
                Firebase.auth.signInWithEmailLink(it, link)
                    .addOnSuccessListener(magicLinkSuccessHandler)
                    .addOnFailureListener { }
            }
        }
    }

    private fun stopOtherBackgroundPlayingApps() {
        val mAudioManager = (getSystemService(AUDIO_SERVICE) as AudioManager)
        // Requesting full focus sends a focus-loss callback to other players; if the request is
        // granted, focus is released at once, so this activity does not keep holding it.
        val focusRequest: AudioFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).run {
            setAudioAttributes(AudioAttributes.Builder().run {
                setUsage(AudioAttributes.USAGE_GAME)
                setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                build()
            })
            build()
        }
        val res = mAudioManager.requestAudioFocus(focusRequest);
        //if the focus is granted stop the other audio
        if (res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            mAudioManager.abandonAudioFocusRequest(focusRequest);
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Volume keys are always consumed and always adjust the music stream, even when no
        // AudioManager is returned; every other key goes to the default dispatch.
        val audio: AudioManager? = applicationContext.getSystemService(AUDIO_SERVICE) as? AudioManager
        return when (event.getKeyCode()) {
            KeyEvent.KEYCODE_VOLUME_UP -> {
                audio?.adjustStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI
                )
                true
            }
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                audio?.adjustStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI
                )
                true
            }
            else -> super.dispatchKeyEvent(event)
        }
    }

    override fun onDestroy() {
        // Unregisters the listener added in onCreateBind and drops the reference so the activity
        // is not kept alive by FirebaseAuth.
        authStateListener?.let { FirebaseAuth.getInstance().removeAuthStateListener(it) }
        authStateListener = null
        super.onDestroy()
    }


    /**
     * Built on first use, so no referrer service connection is set up unless tracking runs.
     */
    private val referrerClient: InstallReferrerClient by lazy {
        InstallReferrerClient.newBuilder(this).build()
    }

    private fun startReferrerClientConnection(){
        // The tracked flag is set only on an OK response, so a failed setup leaves tracking to be
        // tried on a later call; the connection is ended after any setup response, and a
        // disconnect is ignored.
        if (!isInstallTrackedSP()) {
            referrerClient.startConnection(object : InstallReferrerStateListener {
                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                        setInstallTrackedSP(true)
                        val response: ReferrerDetails = referrerClient.installReferrer
                        val referrerUrl: String = response.installReferrer
                        handleReferrer(referrerUrl)
                    }
                    referrerClient.endConnection()
                }

                override fun onInstallReferrerServiceDisconnected() {
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The super call runs first, then the Facebook SDK sees the same request code, result and
        // data.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

}
