/*
 * Hosts the sign-in and onboarding screens: it swaps child screens into a frame over a blurred
 * morning or evening background, and opens the main screen when told to. Three streams drive it.
 * Firebase auth state shows the welcome screen when no user is signed in. The view model's
 * onboarding stream swaps in the next child screen, and its start stream navigates on. Each social
 * sign-in method stores the provider in loginType, launches a FirebaseUI intent under RC_SIGN_IN
 * and shows the loading overlay. onActivityResult then reads loginType to log a success or handle
 * the failure.
 */
package ly.blissful.bliss.ui.splash

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.airbnb.lottie.LottieDrawable
import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.AuthUI.IdpConfig
import com.firebase.ui.auth.ErrorCodes
import com.firebase.ui.auth.FirebaseUiException
import com.firebase.ui.auth.IdpResponse
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.OAuthProvider
import durdinapps.rxfirebase2.RxFirebaseAuth
import java.util.Collections.singletonList
import kotlinx.android.synthetic.main.activity_splash.*
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logLoginEvent
import ly.blissful.bliss.common.isMorning
import ly.blissful.bliss.common.logEvent
import ly.blissful.bliss.common.setupBlur
import ly.blissful.bliss.common.toast
import ly.blissful.bliss.ui.ControllerActivity
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.splash.auth.LoginFragment
import ly.blissful.bliss.ui.splash.auth.RegisterFragment
import ly.blissful.bliss.ui.splash.auth.WelcomeFragment
import org.jetbrains.anko.alert

class SplashFragment : BaseFragment() {

    /**
     * Last child screen handed to replaceFragment. Its class name is compared against the next
     * request so that the same screen is not replaced again.
     */
    private var fragment: Fragment? = null

    /**
     * Set by each sign-in method just before its intent launches. Read later to pick the analytics
     * event, the error handling and the retry. The initial value matches none of the provider
     * branches.
     */
    var loginType: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.activity_splash, container, false)
    }

    override fun onCreateBind() {
        super.onCreateBind()
        // The background image follows isMorning(), and the blur view then samples clSplash.
        clSplash.background =
            ContextCompat.getDrawable(requireContext(), if (isMorning()) R.drawable.image_morning else R.drawable.image_evening)
        blurSplash.setupBlur(clSplash, blurFastBlur = false)
        // When no user is signed in, the overlay is hidden and the welcome screen appears. With a
        // user, the overlay stays up until another stream swaps a child screen or navigates away.
        onCreateBind(RxFirebaseAuth.observeAuthState(FirebaseAuth.getInstance())) {
            if (it.currentUser == null) {
                hideLoading()
                replaceFragment(WelcomeFragment())
            } else {
                showLoading()
            }
        }
        onCreateBind(splashViewModel.onBoardCoursesObs) {}
        onCreateBind(splashViewModel.onBoardFragmentObs) {
            hideLoading()
            // The stream emits a class, and a fresh instance is made from it. If that instance is
            // not a BaseFragment, the overlay is still hidden but no child is swapped.
            replaceFragment(it.newInstance() as? BaseFragment ?: return@onCreateBind)
        }
        onCreateBind(splashViewModel.startMainActivityObs) {
            gotoMainActivity()
        }
        (activity as? ControllerActivity)?.skipLoadingScreen()
    }

    private fun replaceFragment(f: BaseFragment, recreate: Boolean = false) {
        // For example, calling setSplashFragment while a WelcomeFragment is showing does nothing
        // unless recreate is true. The field is only updated once the deferred block runs.
        if (!recreate && fragment?.javaClass?.canonicalName == f.javaClass.canonicalName) return
        runOnActive {
            fragment = f
            // commitAllowingStateLoss lets the swap go through even after the state was saved. The
            // cost is that the swap may be lost if the state is restored.
            childFragmentManager.beginTransaction().replace(R.id.splashFrame, f).setTransition(
                FragmentTransaction.TRANSIT_FRAGMENT_OPEN
            ).commitAllowingStateLoss()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from the three sign-in launches here are handled.
        if (requestCode == RC_SIGN_IN) {
            val response = IdpResponse.fromResultIntent(data)
            // Successfully signed in
            if (resultCode == Activity.RESULT_OK) {
                // Success only logs the provider. The overlay stays visible because the auth-state
                // stream reacts to the new user.
                when (loginType) {
                    "facebook" -> {
                        logLoginEvent("facebook")
                    }
                    "apple" -> {
                        logLoginEvent("apple")
                    }
                    "google" -> {
                        logLoginEvent("google")
                    }
                }
            } else {
                hideLoading()
                // Sign in failed. If response is null the user canceled the
                // sign-in flow using the back button. Otherwise check
                // response.getError().getErrorCode() and handle the error.
                if (response == null) return
                // On a network failure, a dialog offers Retry, which relaunches the same provider
                // through logInMethodSelect, or Exit.
                if (response.error?.errorCode == ErrorCodes.NO_NETWORK) {
                    logEvent("network_login_error")
                    context?.alert(getString(R.string.no_internet_connection)) {
                        positiveButton(R.string.retry) { logInMethodSelect() }
                        negativeButton(R.string.exit) { onBackPressed() }
                    }?.show()
                } else {
                    detectLogInError(response.error)
                }
            }
        }
    }

    fun logInMethodSelect() {
        // Only facebook and google are relaunched here. Any other loginType, including apple,
        // launches nothing.
        when (loginType) {
            "facebook" -> {
                facebookSignIn()
            }
            "google" -> {
                googleSignIn()
            }
        }
    }

    private fun detectLogInError(exception: FirebaseUiException?) {
        // "Reason" holds null when there is no exception.
        val bundle = bundleOf("Reason" to exception?.localizedMessage)
        when (loginType) {
            "facebook" -> logEvent("facebook_login_error", bundle)
            "google" -> {
                if (exception != null) {
                    // For Google, a provider error also shows a toast asking the user to check the
                    // connection, in addition to the log event.
                    if (exception.errorCode == ErrorCodes.PROVIDER_ERROR) {
                        toast(getString(R.string.check_internet_connection))
                    }
                }
                logEvent("google_login_error", bundle)
            }
            else -> logEvent("firebase_login_unknown_error", bundle)
        }
    }

    private fun gotoMainActivity() {
        runOnActive {
            findNavController().navigate(R.id.action_global_mainFragment)
        }
    }

    fun facebookSignIn() {
        loginType = "facebook"
        val facebookIdp =
            IdpConfig.FacebookBuilder().setPermissions(listOf("email", "public_profile"))
                .build()
        val source = AuthUI.getInstance().createSignInIntentBuilder()
            .setAvailableProviders(singletonList(facebookIdp))
            .setIsSmartLockEnabled(false, false)
            .build()
        startActivityForResult(source, RC_SIGN_IN)
        // The overlay stays up while the external flow runs. A failed result hides it in
        // onActivityResult.
        showLoading()
    }

    fun googleSignIn() {
        loginType = "google"
        val signInOptions = GoogleSignInOptions.Builder()
            .requestId()
            .requestEmail()
            .requestProfile()
            .build()
        val googleIdp = IdpConfig.GoogleBuilder()
            .setSignInOptions(signInOptions)
            .build()
        val source = AuthUI.getInstance()
            .createSignInIntentBuilder()
            .setAvailableProviders(singletonList(googleIdp))
            .setIsSmartLockEnabled(false, false)
            .build()
        startActivityForResult(source, RC_SIGN_IN)
        showLoading()
    }

    fun appleSignIn() {
        loginType = "apple"

        // Create and launch sign-in intent
        val provider = OAuthProvider.newBuilder("apple.com").apply {
            scopes = listOf("email", "name")
        }
        // Apple sign-in asks for the email and name scopes through FirebaseUI.
        val appleIdp = IdpConfig.AppleBuilder().setScopes(listOf("email", "name")).build()
        val source = AuthUI.getInstance().createSignInIntentBuilder()
            .setAvailableProviders(singletonList(appleIdp))
            .setIsSmartLockEnabled(false, false)
            .build()
        startActivityForResult(
            source,
            RC_SIGN_IN
        )
        showLoading()
    }

    fun setRegisterEmailFragment() {
        replaceFragment(RegisterFragment())
    }

    fun setLoginEmailFragment() {
        replaceFragment(LoginFragment())
    }

    fun setSplashFragment() {
        replaceFragment(WelcomeFragment())
        // The overlay is hidden after the swap is requested, even when the swap is skipped because
        // the welcome screen is already showing.
        hideLoading()
    }

    private fun hideLoading() {
        // The animation is cancelled as well as hidden, so it does not keep running while out of
        // view.
        lavLoading.cancelAnimation()
        clLoading.visibility = View.GONE
    }

    private fun showLoading() {
        // Loops indefinitely from the start, and resumeAnimation continues from the frame where
        // the last cancel stopped it.
        lavLoading.repeatCount = LottieDrawable.INFINITE
        lavLoading.repeatMode = LottieDrawable.RESTART
        lavLoading.resumeAnimation()
        clLoading.visibility = View.VISIBLE
    }

    private fun showUpdateAlert(ctx: Context) {
        runOnActive {
            // The dialog cannot be cancelled, so its only control is the update button.
            val alertDialog = ctx.alert {
            }

            val view = View.inflate(ctx, R.layout.update_dialog, null)

            alertDialog.customView = view
            alertDialog.isCancelable = false
            alertDialog.show()

            view.findViewById<Button>(R.id.updateButton)!!.setOnClickListener {
                val appPackageName = "details?mantraId=" + ctx.packageName
                try {
                    ctx.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://$appPackageName")
                        )
                    )
                } catch (anfe: ActivityNotFoundException) {
                    // When no app handles the market scheme, the same store path is opened as a
                    // web page instead.
                    ctx.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/$appPackageName")
                        )
                    )
                }
            }
        }
    }

    private val splashViewModel by lazy {
        // Created on first access and scoped to this fragment, so the streams bound in
        // onCreateBind share one instance.
        ViewModelProvider(this)[SplashViewModel::class.java]
    }

    companion object {
        /**
         * Shared by all three sign-in launches and checked in onActivityResult.
         */
        const val RC_SIGN_IN = 123
    }
}
