/*
 * Sets up navigation for the settings area. The `navigateTo…` helpers push route strings onto a
 * `NavHostController`. `SettingsController` builds a `NavHost` that maps each route to its screen,
 * and `CommonBillingScreen` decides whether the paywall is shown. Each helper's route must match a
 * route pattern in `SettingsControllerScreenEnum`, or navigation cannot resolve it. The `NavHost`
 * is built on the `navController` parameter, but every screen gets the receiver controller, so
 * screen navigation goes through the receiver.
 */
package ly.blissful.bliss.ui.main.settings.controller

import android.content.Intent
import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.analytics.logPromoGiftCardShared
import ly.blissful.bliss.api.analytics.logSettingsClicked
import ly.blissful.bliss.api.analytics.logSkipPaywallEvent
import ly.blissful.bliss.app.initialization.RevenueCatBilling
import ly.blissful.bliss.common.settingsHelper.FeedbackType
import ly.blissful.bliss.common.settingsHelper.ReminderType
import ly.blissful.bliss.common.urbanYogiApp
import ly.blissful.bliss.ui.ControllerActivity
import ly.blissful.bliss.ui.commons.BaseActivity
import ly.blissful.bliss.ui.health.viewModel.HealthViewModel
import ly.blissful.bliss.ui.main.pro.BillingUI
import ly.blissful.bliss.ui.main.pro.PaywallVariant
import ly.blissful.bliss.ui.main.settings.SettingsScreen
import ly.blissful.bliss.ui.main.story.ViewStoryActivity
import ly.blissful.bliss.ui.oasis.ColorNight as colorNight

/**
 * The source becomes a path segment, so a source of "home" gives the route "SettingsScreen/home".
 */
fun NavHostController.navigateToSettingsScreen(source: String) = navigate("SettingsScreen/$source")

fun NavHostController.navigateToEditProfileScreen() = navigate("EditProfileScreen")

/**
 * The gift-card share event is logged before navigating, on every call.
 */
fun NavHostController.navigateToInviteFriendsScreen() {
    logPromoGiftCardShared()
    navigate("InviteFriendsScreen")
}

/**
 * The feedback type goes into the route in its `toString()` form.
 */
fun NavHostController.navigateToFeedbackScreen(feedbackType: FeedbackType) = navigate("FeedbackScreen/$feedbackType")

fun NavHostController.navigateToRedeemCouponScreen() = navigate("RedeemCouponScreen")

fun NavHostController.navigateToMySubscriptionView() = navigate("MySubscriptionView")

/**
 * As with feedback, the reminder type is added to the route through `toString()`.
 */
fun NavHostController.navigateToMeditationReminderView(reminderType: ReminderType) = navigate("MeditationReminderView/$reminderType")

fun NavHostController.navigateToHowTrialWorksView() = navigate("HowTrialWorksView")

fun NavHostController.navigateToOnBoardController() = navigate("OnboardController")

fun NavHostController.navigateToEmergencyResourceScreen() = navigate("EmergencyResourceScreen")

@Composable
private fun NavHostController.CommonBillingScreen(navBackStackEntry: NavBackStackEntry) {
    // This cast throws if the screen is hosted by an activity that is not a `BaseActivity`.
    val activity = LocalContext.current as BaseActivity
    // Falls back to "deeplink" when no source argument exists, as when the screen opens from the
    // billing deep link.
    val source = navBackStackEntry.arguments?.getString("source") ?: "deeplink"
    // The non-null cast throws if "plan" is missing; it is declared below with `PlanParamType`.
    val plan = navBackStackEntry.arguments?.get("plan") as PaywallVariant
    // Users who are not premium always get the paywall. Premium users get it only when the current
    // promo type is "trial". Otherwise nothing is drawn.
    if (!urbanYogiApp.isPremium()) {
        // The first-paywall flag is set before `BillingUI` is composed.
        urbanYogiApp.setFirstTimePaywallForNonProShown(true)
        // The callback's Boolean being false is treated as a skip and logged with the source.
        BillingUI(source, plan) {
            if (it.not()) logSkipPaywallEvent(source = source)
            // The back stack is popped only inside `ControllerActivity`; under other activities
            // the paywall stays on screen after the callback.
            if (activity is ControllerActivity) {
                navigateUp()
            }
            // Only a paywall reached from onboarding may go on to the story walkthrough, and only
            // when `RC.showWalkthrough` is true.
            if (source == "onboarding") {
                if (RC.showWalkthrough) {
                    activity.startActivity(Intent(activity, ViewStoryActivity::class.java).putExtras(Bundle()))
                }
            }
        }
    } else if (RevenueCatBilling.currentPromoBS.value?.type == "trial") {
        // Premium users on a trial promo still get the paywall
        urbanYogiApp.setFirstTimePaywallForNonProShown(true)
        // This callback repeats the one in the first branch, so a change to one must be made to
        // both.
        BillingUI(source, plan) {
            if (it.not()) logSkipPaywallEvent(source = source)
            if (activity is ControllerActivity) {
                navigateUp()
            }
            if (source == "onboarding") {
                if (RC.showWalkthrough) {
                    activity.startActivity(Intent(activity, ViewStoryActivity::class.java).putExtras(Bundle()))
                }
            }
        }
    }
}


@Composable
fun NavHostController.SettingsController(
    navController: NavHostController, modifier: Modifier = Modifier, healthViewModel: HealthViewModel?,
    navigateToEditProfile: Boolean = false,
    source: String?
) {

    // The key is constant, so the event is logged once while this composable stays in composition,
    // not on each recomposition. A null source is logged as "null".
    LaunchedEffect(key1 = "SettingsController") {
        logSettingsClicked(source = source.toString())
    }

    // The start destination is read from `navigateToEditProfile` when the `NavHost` is first
    // built.
    NavHost(
        navController,
        startDestination = if (navigateToEditProfile) SettingsControllerScreenEnum.EditProfileScreen.route else SettingsControllerScreenEnum.SettingsScreen.route,
        modifier = modifier
            .fillMaxSize()
            .background(colorNight)
    ) {
        composable(SettingsControllerScreenEnum.SettingsScreen.route) {
            // A null source reaches the settings screen as the string "null".
            this@SettingsController.SettingsScreen(source.toString())
        }
        composable(SettingsControllerScreenEnum.EditProfileScreen.route) {
            editProfileScreen(controller = this@SettingsController)
        }
        composable(SettingsControllerScreenEnum.InviteFriendsScreen.route) {
            inviteFriendsScreen(controller = this@SettingsController)
        }
        composable(SettingsControllerScreenEnum.FeedbackScreen.route) {
            feedbackScreen(controller = this@SettingsController)
        }
        // Besides its plain route, this screen opens from a VIEW intent whose URI matches
        // `otherWayOfRedeemingCouponDeepLink`.
        composable(
            SettingsControllerScreenEnum.RedeemCouponScreen.route, deepLinks = listOf(
                navDeepLink {
                    this.uriPattern = otherWayOfRedeemingCouponDeepLink
                    this.action = Intent.ACTION_VIEW
                }
            )
        ) {
            redeemCouponScreen(controller = this@SettingsController)
        }
        composable(SettingsControllerScreenEnum.MySubscriptionView.route) {
            mySubscriptionScreen(controller = this@SettingsController)
        }
        composable(SettingsControllerScreenEnum.MeditationReminderView.route) {
            meditationReminderScreen(controller = this@SettingsController)
        }
        composable(SettingsControllerScreenEnum.HowTrialWorksView.route) {
            howTrialWorksScreen(controller = this@SettingsController)
        }
        // The billing route requires a "plan" argument decoded by `PlanParamType`, whether the
        // screen is reached by route or by the deep link.
        composable(
            SettingsControllerScreenEnum.BillingScreen.route, arguments = listOf(
                navArgument(name = "plan"){
                    type = PlanParamType
                }
            ), deepLinks = listOf(
                navDeepLink {
                    uriPattern = showBillingWithVariantDeepLinks
                    action = Intent.ACTION_VIEW
                }
            )
        ) {
            // The back stack entry is passed so `CommonBillingScreen` can read the "source" and
            // "plan" arguments.
            this@SettingsController.CommonBillingScreen(it)
        }
        composable(SettingsControllerScreenEnum.OnboardController.route) {
            // Unlike the other screens, the onboarding controller is given no controller argument.
            onboardControllerScreen()
        }
        composable(SettingsControllerScreenEnum.EmergencyResourceScreen.route) {
            emergencyResourceScreen(controller = this@SettingsController)
        }


    }
}
