/*
 * Builds the animated navigation graph for the onboarding flow, mapping each OnboardScreen route
 * name to its screen composable. Every screen gets an anonymous actions object whose callbacks
 * move between routes by calling navigate or navigateUp on the navController parameter. The Login
 * and SignUp routes go through private helpers that set back-stack options so repeated visits do
 * not pile up copies. One DeferredOnboardControllerViewModel is created before the graph and
 * shared by the SignUp and Login screens.
 */
package ly.blissful.bliss.ui.deferredonboard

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
import ly.blissful.bliss.ui.deferredonboard.auth.ForgotPasswordScreen
import ly.blissful.bliss.ui.deferredonboard.auth.ForgotPasswordScreenActions
import ly.blissful.bliss.ui.deferredonboard.auth.LoginScreen
import ly.blissful.bliss.ui.deferredonboard.auth.LoginScreenActions
import ly.blissful.bliss.ui.deferredonboard.auth.SignUpScreen
import ly.blissful.bliss.ui.deferredonboard.auth.SignUpScreenActions
import ly.blissful.bliss.ui.deferredonboard.common.OnboardScreen
import ly.blissful.bliss.ui.deferredonboard.screens.InsuranceScreen
import ly.blissful.bliss.ui.deferredonboard.screens.InsuranceScreenActions
import ly.blissful.bliss.ui.deferredonboard.viewModel.DeferredOnboardControllerViewModel
import ly.blissful.bliss.ui.deferredonboard.welcome.WelcomeScreen
import ly.blissful.bliss.ui.deferredonboard.welcome.WelcomeScreenAction
import ly.blissful.bliss.ui.health.viewModel.HealthViewModel
import ly.blissful.bliss.ui.healthAssessmentFlow.AssessmentNavHost
import ly.blissful.bliss.ui.oasis.DarkBackgroundColor as darkBackgroundColor

@ExperimentalAnimationApi
@Composable
fun NavHostController.OnboardNavHost(
    navController: NavHostController,
    modifier: Modifier = Modifier,
    healthViewModel: HealthViewModel?
) {
    // Obtained once outside the destination lambdas, so SignUp and Login receive the same instance
    // and see the same state.
    val onboardViewModel = viewModel<DeferredOnboardControllerViewModel>()
    // Tied to this composable's composition; the Insurance next action launches its navigation in
    // this scope.
    val coroutineScope = rememberCoroutineScope()
    // The graph opens on Welcome; fillMaxSize and the dark background are added to the caller's
    // modifier.
    AnimatedNavHost(
        navController = navController,
        startDestination = OnboardScreen.Welcome.name,
        modifier = modifier
            .fillMaxSize()
            .background(darkBackgroundColor)
    ) {
        composable(OnboardScreen.Welcome.name) {
            WelcomeScreen(object : WelcomeScreenAction {
                override fun loginClicked() {
                    navigateToLoginScreen(navController)
                }

                override fun onStartJourneyClicked() {
                    navController.navigate(OnboardScreen.SignUp.name)
                }

            })
        }
        composable(OnboardScreen.Insurance.name) {
            InsuranceScreen(object : InsuranceScreenActions {
                override fun onBackClicked() {
                    navController.navigateUp()
                }

                override fun onNextClicked() {
                    // The analytics event is logged before navigation starts, so it is recorded
                    // even if the navigation is later skipped.
                    logContinueToSignup()
                    coroutineScope.launch {
                        navigateToSignUpScreen(navController)
                    }
                }
            })
        }
        composable(OnboardScreen.SignUp.name) {
            SignUpScreen(object : SignUpScreenActions {
                override fun gotoLoginScreen() {
                    navigateToLoginScreen(navController)
                }

                override fun onBackClicked() {
                    navController.navigateUp()
                }

                override fun onSuccessfulSignup() {
                    navController.navigate(OnboardScreen.AssessmentScreen.name)
                }
            }, onboardViewModel)
        }
        composable(OnboardScreen.Login.name) {
            LoginScreen(object : LoginScreenActions {
                override fun gotoForgotPasswordScreen() {
                    navigateToForgotPasswordScreen(navController)
                }

                // When quizTaken is true, login leads on to SignUp through the helper. Otherwise
                // it pops back to the previous entry, for example Welcome when Login was opened
                // from there.
                override fun gotoOnboardOrSignup(quizTaken: Boolean) {
                    if (quizTaken) {
                        navigateToSignUpScreen(navController)
                    } else {
                        navController.navigateUp()
                    }
                }

                override fun onBackClicked() {
                    navController.navigateUp()
                }
            }, onboardViewModel)
        }
        composable(OnboardScreen.AssessmentScreen.name) {
            // A separate controller remembered inside this destination gives the assessment flow
            // its own back stack, nested within this entry and dropped when the entry leaves
            // composition.
            val controller = rememberAnimatedNavController()
            // The same modifier is passed again, so the nested host also gets the fill and
            // background settings.
            ly.blissful.bliss.ui.healthAssessmentFlow.AssessmentNavHost(controller, modifier, healthViewModel)
        }

        composable(OnboardScreen.ForgotPassword.name) {
            ForgotPasswordScreen(object : ForgotPasswordScreenActions {
                override fun onBackClicked() {
                    navController.navigateUp()
                }
            })
        }
    }
}

/**
 * launchSingleTop only: tapping again while ForgotPassword is already on top does not push a
 * second copy.
 */
private fun navigateToForgotPasswordScreen(navController: NavHostController) {
    navController.navigate(OnboardScreen.ForgotPassword.name) {
        launchSingleTop = true
    }
}

/**
 * popUpTo with inclusive removes any existing Login entry and everything above it before a fresh
 * Login is pushed. For example, Welcome, Login, ForgotPassword becomes Welcome, Login. If Login is
 * not on the stack, nothing is popped.
 */
private fun navigateToLoginScreen(navController: NavHostController) {
    navController.navigate(OnboardScreen.Login.name) {
        popUpTo(OnboardScreen.Login.name) {
            inclusive = true
        }
        launchSingleTop = true
    }
}

/**
 * Same pattern as Login. For example, the stack Welcome, SignUp, Login becomes Welcome, SignUp
 * when login continues with quizTaken true.
 */
private fun navigateToSignUpScreen(navController: NavHostController) {
    navController.navigate(OnboardScreen.SignUp.name) {
        popUpTo(OnboardScreen.SignUp.name) {
            inclusive = true
        }
        launchSingleTop = true
    }
}
