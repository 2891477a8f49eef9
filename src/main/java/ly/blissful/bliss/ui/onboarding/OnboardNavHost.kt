/*
 * Defines the onboarding navigation graph: a welcome screen branches into either a login path or
 * an account-creation path, and both paths end at a shared one-time-password screen. Each
 * destination receives an anonymous actions object whose callbacks drive the navigation
 * controller. A single onboarding view model is passed to several screens, so data entered on one
 * screen is visible on later ones. Before each path navigates to VerifyOtp, it records the chosen
 * AuthMethod in ApplicationCache. The assessment and home destinations each host a nested graph
 * with its own controller.
 */
package ly.blissful.bliss.ui.onboarding

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.composable
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import kotlinx.coroutines.launch
import ly.blissful.bliss.api.analytics.logContinueToSignup
import ly.blissful.bliss.app.initialization.ApplicationCache
import ly.blissful.bliss.ui.ControllerNavHost
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.QuestionnaireNavHost
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.onboarding.auth.CreateAccountScreen
import ly.blissful.bliss.ui.onboarding.auth.CreateAccountScreenActions
import ly.blissful.bliss.ui.onboarding.auth.ForgotPasswordScreen
import ly.blissful.bliss.ui.onboarding.auth.ForgotPasswordScreenActions
import ly.blissful.bliss.ui.onboarding.auth.LoginScreen
import ly.blissful.bliss.ui.onboarding.auth.LoginScreenActions
import ly.blissful.bliss.ui.onboarding.auth.OnboardingInfoScreen
import ly.blissful.bliss.ui.onboarding.auth.OnboardingInfoScreenActions
import ly.blissful.bliss.ui.onboarding.auth.SignUpScreen
import ly.blissful.bliss.ui.onboarding.auth.SignUpScreenActions
import ly.blissful.bliss.ui.onboarding.auth.VerifyOtpScreen
import ly.blissful.bliss.ui.onboarding.auth.VerifyOtpScreenActions
import ly.blissful.bliss.ui.onboarding.screens.InsuranceScreen
import ly.blissful.bliss.ui.deferredonboard.screens.InsuranceScreenActions
import ly.blissful.bliss.ui.onboarding.viewModel.AuthMethod
import ly.blissful.bliss.ui.onboarding.viewModel.DeferredOnboardControllerViewModel
import ly.blissful.bliss.ui.onboarding.viewModel.DeferredOnboardControllerViewModelFactory
import ly.blissful.bliss.ui.onboarding.welcome.WelcomeScreen
import ly.blissful.bliss.ui.onboarding.welcome.WelcomeScreenAction

/**
 * Builds every route on the navController parameter. Routes are string literals, so a name passed
 * to navigate or popUpTo must match a composable route here exactly.
 */
@OptIn(ExperimentalAnimationApi::class)
@Composable
fun NavHostController.OnboardNavHost(
    navController: NavHostController,
    modifier: Modifier = Modifier
) {
    // Created with a fixed key, so every destination below gets the same instance from the current
    // ViewModel store owner. As a result, the login identifier and the account-creation state
    // reach the VerifyOtp screen.
    val onboardViewModel:DeferredOnboardControllerViewModel = viewModel(
        key = "OnboardNavHost",
        factory = DeferredOnboardControllerViewModelFactory()
    )

    // Used by the Insurance screen to navigate on to sign up
    val coroutineScope = rememberCoroutineScope()

    // The graph opens on Welcome. The caller's modifier is extended to fill the available space
    // and paint the Gray1 background behind every destination.
    AnimatedNavHost(
        navController = navController,
        startDestination = "Welcome",
        modifier = modifier.fillMaxSize().background(color = UrbanHealthColors.Gray1)
    ) {

        composable("Welcome") {
            WelcomeScreen(object : WelcomeScreenAction {
                override fun loginClicked() {
                    navigateToLoginScreen(navController)
                }

                override fun onStartJourneyClicked() {
                    navController.navigate("OnboardingInfo")
                }
            })
        }

        composable("OnboardingInfo") {

            OnboardingInfoScreen(onboardViewModel, object : OnboardingInfoScreenActions {
                override fun onBack() {
                    navController.navigateUp()
                }

                override fun onLogin() {
                    navigateToLoginScreen(navController)
                }

                override fun onNext() {
                    navController.navigate("CreateAccount")
                }
            })
        }

        composable("CreateAccount") {
            CreateAccountScreen(onboardViewModel = onboardViewModel, object : CreateAccountScreenActions {
                override fun onBack() {
                    navController.navigateUp()
                }

                override fun onNext() {
                    // Both CreateAccount and Login lead to the same VerifyOtp route. The value
                    // written to ApplicationCache just before navigating, SIGNUP here and LOGIN on
                    // the login path, is the only thing here that separates the two cases.
                    ApplicationCache.authMethod= AuthMethod.SIGNUP
                    navController.navigate("VerifyOtp")
                }
            })
        }

        // Only back navigation is wired here. Any forward move after verification happens outside
        // these callbacks.
        composable("VerifyOtp") {
            VerifyOtpScreen(onboardViewModel = onboardViewModel, object : VerifyOtpScreenActions {
                override fun onBack() {
                    navController.navigateUp()
                }
            })
        }

        composable("Insurance") {
            InsuranceScreen(object : InsuranceScreenActions {
                override fun onBackClicked() {
                    navController.navigateUp()
                }

                override fun onNextClicked() {
                    logContinueToSignup()
                    // navigateToSignUpScreen is an ordinary function. It runs inside the
                    // remembered composition scope, after the analytics call on the previous line.
                    coroutineScope.launch {
                        navigateToSignUpScreen(navController)
                    }
                }
            })
        }


        composable("SignUp") {
            SignUpScreen(
                object : SignUpScreenActions {
                    override fun gotoLoginScreen() {
                        navigateToLoginScreen(navController)
                    }

                    override fun onBackClicked() {
                        navController.navigateUp()
                    }

                    override fun onSuccessfulSignup() {
                        // Uses a plain navigate. The onboarding entries beneath SignUp stay on the
                        // back stack under AssessmentScreen.
                        navController.navigate("AssessmentScreen")
                    }
                },
                onboardViewModel
            )
        }

        composable("Login") {
            LoginScreen(object : LoginScreenActions {
                override fun onBackClicked() {
                    navController.navigateUp()
                }

                override fun onNext(emailOrPhoneText: String) {
                    // The identifier is stored in the shared view model before leaving Login, so
                    // the VerifyOtp screen, which receives the same instance, can use it.
                    onboardViewModel.setUserPhoneOrEmail(emailOrPhoneText)
                    ApplicationCache.authMethod= AuthMethod.LOGIN
                    navController.navigate("VerifyOtp")
                }

                override fun gotoForgotPasswordScreen() {
                    navigateToForgotPasswordScreen(navController)
                }

                // When onboard is true, the user is sent forward into the account-creation flow.
                // When it is false, the current entry is popped, returning to whatever screen
                // opened Login.
                override fun gotoOnboardOrSignup(onboard: Boolean) {
                    if (onboard) navController.navigate("OnboardingInfo")
                    else navController.navigateUp()
                }

            }, onboardViewModel)

        }

        composable("ForgotPassword") {
            ForgotPasswordScreen(object : ForgotPasswordScreenActions {
                override fun onBackClicked() {
                    navController.navigateUp()
                }
            })
        }

        composable("AssessmentScreen"){
            // The nested controller is remembered within this back-stack entry, so the
            // questionnaire keeps its own back stack across recompositions. That stack is separate
            // from the onboarding stack.
            val qNavController = rememberAnimatedNavController()
            QuestionnaireNavHost(navController = qNavController, modifier = modifier)
        }

        composable("HomeScreen"){
            // Works like the assessment entry: the home graph runs on its own remembered
            // controller, using the same modifier.
            val navCont = rememberAnimatedNavController()
            navCont.ControllerNavHost(navCont, modifier)
        }
    }
}

/**
 * popUpTo the same route with inclusive clears any existing SignUp entry and everything above it
 * before pushing a new one. For example, a stack of Welcome, SignUp, Login becomes Welcome,
 * SignUp. launchSingleTop also prevents a duplicate when SignUp is already on top.
 */
private fun navigateToSignUpScreen(navController: NavHostController) {
    navController.navigate("SignUp") {
        popUpTo("SignUp") {
            inclusive = true
        }
        launchSingleTop = true
    }
}

/**
 * Only launchSingleTop is set, so repeated taps while ForgotPassword is on top add no copy.
 * However, an older ForgotPassword entry deeper in the stack is left in place.
 */
private fun navigateToForgotPasswordScreen(navController: NavHostController) {
    navController.navigate("ForgotPassword") {
        launchSingleTop = true
    }
}

private fun navigateToCreateAccountScreen(navController: NavHostController) {
    navController.navigate("CreateAccount") {
        popUpTo("CreateAccount") { inclusive = true }
        launchSingleTop = true
    }
}

/**
 * Login is reached from Welcome, OnboardingInfo and SignUp. Popping to it inclusively means that
 * returning to Login from deeper screens collapses the stack to a single Login entry, rather than
 * stacking several.
 */
private fun navigateToLoginScreen(navController: NavHostController) {
    navController.navigate("Login") {
        popUpTo("Login") { inclusive = true }
        launchSingleTop = true
    }
}
