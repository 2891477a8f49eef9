/*
 * Each function renders one settings route. The plain ones call the screen extension on the
 * controller. The feedback, coupon and reminder screens first read their route argument from the
 * current NavBackStackEntry through entryArguments. The deep-link patterns and PlanParamType name
 * the {promoId} and {plan} placeholders, and redeemCouponScreen reads promoId back by that name.
 */
package ly.blissful.bliss.ui.main.settings.controller

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.rememberNavController
import ly.blissful.bliss.common.settingsHelper.FeedbackType
import ly.blissful.bliss.common.settingsHelper.ReminderType
import ly.blissful.bliss.ui.main.pro.PaywallVariant
import ly.blissful.bliss.ui.main.settings.settingsSubScreens.EditProfileScreen
import ly.blissful.bliss.ui.main.settings.settingsSubScreens.EmergencyResourceView
import ly.blissful.bliss.ui.main.settings.settingsSubScreens.FeedbackScreen
import ly.blissful.bliss.ui.main.settings.settingsSubScreens.HowTrialWorksView
import ly.blissful.bliss.ui.main.settings.settingsSubScreens.InviteFriendsScreen
import ly.blissful.bliss.ui.main.settings.settingsSubScreens.MeditationReminderView
import ly.blissful.bliss.ui.main.settings.settingsSubScreens.MySubscriptionView
import ly.blissful.bliss.ui.main.settings.settingsSubScreens.RedeemCouponScreen
import ly.blissful.bliss.ui.onboarding.AuthNavHost

// The screens of the settings NavHost, one per route of SettingsControllerScreenEnum.

/** Opens coupon redemption with the code already typed in, e.g. uy://redeem?code=WELCOME30. */
const val otherWayOfRedeemingCouponDeepLink = "uy://redeem?code={promoId}"

/** Opens the paywall with the offer named by plan (a PaywallVariant), e.g. uy://billing?plan=YEARLY. */
const val showBillingWithVariantDeepLinks = "uy://billing?plan={plan}"

/** The "plan" argument of the billing route: the PaywallVariant named in the route or deep link. */
val PlanParamType: NavType<PaywallVariant> = NavType.EnumType(PaywallVariant::class.java)

/** The arguments of the back stack entry whose screen is being composed. */
@Composable
private fun entryArguments(): Bundle? = (LocalLifecycleOwner.current as? NavBackStackEntry)?.arguments

@Composable
fun editProfileScreen(controller: NavHostController) = controller.EditProfileScreen()

@Composable
fun inviteFriendsScreen(controller: NavHostController) = controller.InviteFriendsScreen()

@Composable
fun feedbackScreen(controller: NavHostController) {
    // The early return leaves the screen blank when feedbackType is absent, or when the
    // composition is not owned by a NavBackStackEntry.
    val feedbackType = entryArguments()?.getString("feedbackType") ?: return
    // valueOf needs the exact constant name; any other string throws IllegalArgumentException
    // during composition.
    controller.FeedbackScreen(FeedbackType.valueOf(feedbackType))
}

/**
 * Starts with an empty code when the route was opened without promoId.
 */
@Composable
fun redeemCouponScreen(controller: NavHostController) =
    controller.RedeemCouponScreen(entryArguments()?.getString("promoId") ?: "")

@Composable
fun mySubscriptionScreen(controller: NavHostController) = controller.MySubscriptionView()

@Composable
fun meditationReminderScreen(controller: NavHostController) {
    // Renders nothing without reminderType. As with feedback, valueOf accepts only an exact
    // ReminderType constant name.
    val reminderType = entryArguments()?.getString("reminderType") ?: return
    MeditationReminderView(controller, ReminderType.valueOf(reminderType))
}

@Composable
fun howTrialWorksScreen(controller: NavHostController) = controller.HowTrialWorksView()

/**
 * Runs the sign-in flow on a fresh NavController of its own, so its back stack stays apart from
 * the settings routes.
 */
@Composable
fun onboardControllerScreen() = AuthNavHost(rememberNavController())

@Composable
fun emergencyResourceScreen(controller: NavHostController) = controller.EmergencyResourceView()
