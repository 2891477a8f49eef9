/*
 * Builds the Compose navigation graph for the welcome, onboarding, account creation, login, OTP
 * and password-reset screens, starting at the "Welcome" route. Each route renders one screen and
 * hands it an anonymous actions object whose callbacks decide the next route. A single
 * DeferredOnboardControllerViewModel is created here and passed to the screens that accept it, so
 * values stored by one screen, such as the contact typed on Login, are held by the same instance
 * that VerifyOtp receives. Before navigating to VerifyOtp, the code writes
 * ApplicationCache.authMethod to record whether signup or login led there. The private helpers at
 * the end add back-stack options to plain navigate calls.
 */
package ly.blissful.bliss.ui.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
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

@Composable
fun AuthNavHost(navController: NavHostController,modifier: Modifier= Modifier) {
    // The fixed key makes repeated calls under the same ViewModelStoreOwner return one instance,
    // which is what lets every route below share one model.
    val model = viewModel<DeferredOnboardControllerViewModel>(
        key = "OnboardNavHost", factory
        = DeferredOnboardControllerViewModelFactory()
    )
    // This scope is tied to this composable's composition and is used only by the Insurance
    // route's next action.
    val scope = rememberCoroutineScope()
    NavHost(
        navController = navController, startDestination = "Welcome", modifier
        = modifier
            .fillMaxSize()
            .background(
                color = UrbanHealthColors.gray1
            ),
    ) {
        composable("Welcome") {
            WelcomeScreen(object : WelcomeScreenAction {
                override fun onStartJourneyClicked() {
                    navController.navigate("OnboardingInfo")
                }

                override fun loginClicked() {
                    navigateToLoginScreen(navController)
                }

            })
        }
        composable("OnboardingInfo") {
            OnboardingInfoScreen(model, object : OnboardingInfoScreenActions {
                override fun onBack() {
                    navController.navigateUp()
                }

                override fun onNext() {
                    navController.navigate("CreateAccount")
                }

                override fun onLogin() {
                    navigateToLoginScreen(navController)
                }

            })
        }
        composable("CreateAccount") {
            CreateAccountScreen(model, object : CreateAccountScreenActions {
                override fun onBack() {
                    navController.navigateUp()
                }

                override fun onNext() {
                    // CreateAccount and Login both lead to the same VerifyOtp route, so the flag
                    // is set before navigating: SIGNUP here and LOGIN on the Login route.
                    ApplicationCache.authMethod = AuthMethod.SIGNUP
                    navController.navigate("VerifyOtp")
                }

            })
        }
        composable("VerifyOtp") {
            VerifyOtpScreen(model, object : VerifyOtpScreenActions {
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
                    // Navigation runs in a coroutine on the remembered scope, after the analytics
                    // call above has been made.
                    scope.launch {
                        navigateToSignUpScreen(navController)
                    }
                }
            })
        }
        composable("SignUp") {
            SignUpScreen(object : SignUpScreenActions {
                override fun gotoLoginScreen() {
                    navigateToLoginScreen(navController)
                }

                override fun onSuccessfulSignup() {
                    navController.navigate("AssessmentScreen")
                }

                override fun onBackClicked() {
                    navController.navigateUp()
                }

            }, model)
        }
        composable("Login") {
            LoginScreen(object : LoginScreenActions {
                // When signup is true, OnboardingInfo is pushed on top of Login. When it is false,
                // Login is popped back to whatever entry preceded it.
                override fun gotoOnboardOrSignup(signup: Boolean) {
                    if (signup) {
                        navController.navigate("OnboardingInfo")
                    } else {
                        navController.navigateUp()
                    }
                }

                override fun gotoForgotPasswordScreen() {
                    navigateToForgotPasswordScreen(navController)
                }

                override fun onBackClicked() {
                    navController.navigateUp()
                }

                override fun onNext(emailOrPhoneText: String) {
                    // The contact is stored in the shared model before navigating, so it is
                    // already set on the instance VerifyOtp receives when that screen composes.
                    model.setUserPhoneOrEmail(emailOrPhoneText)
                    ApplicationCache.authMethod = AuthMethod.LOGIN
                    navController.navigate("VerifyOtp")
                }

            }, model)
        }
        composable("AssessmentScreen") {
            // This local controller shadows the outer one, giving the questionnaire its own back
            // stack nested inside this destination. The outer modifier is reused for it.
            val navController = rememberNavController()
            QuestionnaireNavHost(navController = navController, modifier)
        }
        // As with AssessmentScreen, a fresh nested controller is remembered. ControllerNavHost is
        // called as an extension on that inner controller, not on the auth graph's controller.
        composable("HomeScreen") { val navController = rememberNavController();
            navController.ControllerNavHost(navController
            = navController, modifier = modifier)
        }
        composable("ForgotPassword") {
            ForgotPasswordScreen(object : ForgotPasswordScreenActions {
                override fun onBackClicked() {
                    navController.navigateUp()
                }

            })
        }
    }
}

/**
 * popUpTo with inclusive pops any existing Login entry and everything above it, then pushes a new
 * Login entry, so the stack holds at most one. For example, Welcome, Login, ForgotPassword becomes
 * Welcome, Login. If Login is not on the stack, nothing is popped and Login is simply pushed.
 */
private fun navigateToLoginScreen(navController: NavHostController) {
    navController.navigate("Login") {
        popUpTo("Login") {
            inclusive = true
        }
        launchSingleTop = true
    }
}

/**
 * This uses the same pop-then-push pattern as the login helper, keeping at most one CreateAccount
 * entry on the stack.
 */
private fun navigateToCreateAccountScreen(navController: NavHostController) {
    navController.navigate("CreateAccount") {
        popUpTo("CreateAccount") {
            inclusive = true
        }
        launchSingleTop = true
    }
}

/**
 * SignUp gets the same single-entry treatment. Any screens stacked above an earlier SignUp entry
 * are discarded.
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
 * Only launchSingleTop is set here. Repeated calls while ForgotPassword is already on top add no
 * copies, but a ForgotPassword entry deeper in the stack is left in place.
 */
private fun navigateToForgotPasswordScreen(navController: NavHostController) {
    navController.navigate("ForgotPassword") {
        launchSingleTop = true
    }
}
