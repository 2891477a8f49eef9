/*
 * Shows the user's subscription status screen in settings, built from the plan type held by
 * RevenueCatBilling. MySubscriptionView maps that plan type to a SubscriptionState through
 * MySubscriptionHelper and picks every heading, emoji, info text and button label from that one
 * state. PlanDetailView then shows start and end dates for the state, and BottomView wires two
 * buttons whose actions also switch on it. The one piece of shared UI state is showLoader. It is
 * created here, passed to BottomView, set true when a purchase restore starts and set false in
 * both restore callbacks, which shows or hides the LoadingThreeDots overlay. Dates come from
 * RevenueCatBilling.purchaseObject and fall back to the current time when absent.
 */
package ly.blissful.bliss.ui.main.settings.settingsSubScreens

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import java.util.Date
import ly.blissful.bliss.app.initialization.RevenueCatBilling
import ly.blissful.bliss.common.openTypeformWebView
import ly.blissful.bliss.common.startIntercom
import ly.blissful.bliss.common.proHelper.SubscriptionState
import ly.blissful.bliss.common.settingsHelper.FeedbackType
import ly.blissful.bliss.common.settingsHelper.MySubscriptionHelper
import ly.blissful.bliss.common.settingsHelper.getUrlFromTypeFormType
import ly.blissful.bliss.common.settingsHelper.TypeFormType
import ly.blissful.bliss.ui.payBillingScreen
import ly.blissful.bliss.ui.commons.composables.buttons.CTAButton
import ly.blissful.bliss.ui.commons.composables.buttons.CustomOutlinedButton
import ly.blissful.bliss.ui.commons.composables.loading.LoadingThreeDots
import ly.blissful.bliss.ui.main.settings.controller.navigateToFeedbackScreen
import ly.blissful.bliss.ui.main.settings.controller.navigateToHowTrialWorksView
import ly.blissful.bliss.ui.main.settings.modules.TopNavigationBarView
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

@Composable
fun NavHostController.MySubscriptionView() {

    // Every string and branch on this screen comes from this one value, via the SubscriptionState
    // derived from it on the next step.
    val subscriptionLevel = RevenueCatBilling.planType

    // getting subscription state
    val subscriptionState = MySubscriptionHelper.subscriptionState(subscriptionLevel)

    // Top View
    val titleWithEmoji = with(MySubscriptionHelper) { subscriptionState.getHading() }
    val emoji = with(MySubscriptionHelper) { subscriptionState.getEmoji() }

    // bottom view
    val bottomButton1Heading = with(MySubscriptionHelper) { subscriptionState.getBottomButton1Heading() }
    val bottomButton2Heading = with(MySubscriptionHelper) { subscriptionState.getBottomButton2Heading() }

    val infoMessage = with(MySubscriptionHelper) { subscriptionState.getInfoMessage() }

    // loader
    val showLoader = remember { mutableStateOf(false) }
    // Plain Modifier shared by the main Column and BottomView, so both start from the same empty
    // chain.
    val modifier = Modifier

    if (showLoader.value) {
        LoadingThreeDots(modifier = Modifier.fillMaxSize())
    }

    // The Box stacks its children, which lets the loader placed after the Column draw over the
    // screen content.
    Box(modifier = Modifier.fillMaxSize()) {
        // The content scrolls vertically on a gray1 background, with all children centered
        // horizontally.
        Column(
            modifier = modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .background(UrbanHealthColors.gray1),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Back calls navigateUp on the receiver NavHostController, leaving this screen.
            TopNavigationBarView(
                modifier = Modifier,
                heading = "My subscription",
                onBackClick = {
                    navigateUp()
                }
            )

            Text(
                modifier = Modifier.padding(top = 40.dp),
                text = emoji,
                textAlign = TextAlign.Center
            )

            // The heading is capped at two lines, so longer state headings are cut off rather than
            // pushing the layout down.
            Text(
                modifier = Modifier
                    .padding(top = 32.dp),
                text = titleWithEmoji,
                color = Color.White,
                textAlign = TextAlign.Center,
                maxLines = 2,
                style = UrbanHealthTypography.h11Bold
            )

            // Weighted spacers separate the top block, plan details, info message and buttons, and
            // the last one carries weight 3 against 1 for the others.
            Spacer(modifier = Modifier.weight(1f))

            Box(modifier = Modifier.padding(top = 40.dp)) {
                PlanDetailView(
                    subscriptionState = subscriptionState
                )
            }

            Spacer(modifier = Modifier.weight(1f))

            Text(
                modifier = Modifier
                    .padding(horizontal = 56.dp),
                text = infoMessage,
                color = Color.White,
                textAlign = TextAlign.Center,
                style = UrbanHealthTypography.para3
            )

            Spacer(modifier = Modifier.weight(1f))

            // BottomView gets the same state and the showLoader holder, so its restore action can
            // toggle the overlay drawn in this Box.
            BottomView(
                modifier = modifier,
                buttonText1 = bottomButton1Heading,
                buttonText2 = bottomButton2Heading,
                navStatus = subscriptionState,
                showLoader = showLoader,
            )

            Spacer(modifier = Modifier.weight(3f))
        }

        // Declared after the Column inside the Box, so when shown it is drawn on top of the
        // scrolling content.
        if (showLoader.value) {
            LoadingThreeDots(modifier = Modifier.fillMaxSize())
        }
    }
}

// plan detail view
@Composable
fun PlanDetailView(
    subscriptionState: SubscriptionState
) {
    // Missing dates become Date(), i.e. now, so an absent value renders as today instead of
    // failing. Despite its name, currentDate holds the subscription start date.
    val subScreneEndDate =
        RevenueCatBilling.purchaseObject.subscriptionEndDate ?: Date()
    val currentDate = RevenueCatBilling.purchaseObject.subscriptionStartDate ?: Date()

    // Coupon dates are only read by the coupon branch. The other branches use the subscription
    // start and end dates above.
    val couponSubscriptionStartDate =
        RevenueCatBilling.purchaseObject.startDateForCoupon ?: Date()
    val couponSubscriptionEndDate =
        RevenueCatBilling.purchaseObject.validTillDateForCoupon ?: Date()

    // Each state becomes two heading/date pairs. Free and expired users get a separate view, and
    // any other state renders nothing here.
    when (subscriptionState) {
        // For a trial, the first value is a range built from two formatted dates, "start to end".
        // The same end date is repeated as the day the yearly subscription starts.
        SubscriptionState.trial -> {
            PlanDetailSubView(
                heading1 = "Trial period:",
                date1 = "${
                    MySubscriptionHelper.getTodaysDay(
                        forHomeScreen = false,
                        date = currentDate
                    )
                } to ${
                    MySubscriptionHelper.getTodaysDay(
                        forHomeScreen = false,
                        date = subScreneEndDate
                    )
                }",

                heading2 = "Yearly subscription starts on:",
                date2 = MySubscriptionHelper.getTodaysDay(
                    forHomeScreen = false,
                    date = subScreneEndDate
                )
            )
        }

        // For paid users the second heading depends on isSubscriptionAutoRenew: "Renews on:" when
        // it is true, otherwise "Premium access lasts until:". The date shown is the same end date
        // either way.
        SubscriptionState.paid -> {

            PlanDetailSubView(
                heading1 = "Start date:",
                date1 = MySubscriptionHelper.getTodaysDay(
                    forHomeScreen = false,
                    date = currentDate
                ),

                heading2 = if (RevenueCatBilling.purchaseObject.isSubscriptionAutoRenew) "Renews on:" else "Premium access lasts until:",
                date2 = MySubscriptionHelper.getTodaysDay(
                    forHomeScreen = false,
                    date = subScreneEndDate
                )
            )
        }

        // Coupon users see the coupon's own validity window rather than the subscription dates.
        SubscriptionState.coupon -> {
            PlanDetailSubView(
                heading1 = "Start date:",
                date1 = MySubscriptionHelper.getTodaysDay(
                    forHomeScreen = false,
                    date = couponSubscriptionStartDate
                ),

                heading2 = "End date:",
                date2 = MySubscriptionHelper.getTodaysDay(
                    forHomeScreen = false,
                    date = couponSubscriptionEndDate
                )
            )
        }

        // A cancelled trial keeps access until the subscription end date, so that date is labelled
        // as when premium access ends.
        SubscriptionState.trialCancelled -> {
            PlanDetailSubView(
                heading1 = "Your trial began on:",
                date1 = MySubscriptionHelper.getTodaysDay(
                    forHomeScreen = false,
                    date = currentDate
                ),

                heading2 = "Premium access lasts until:",
                date2 = MySubscriptionHelper.getTodaysDay(
                    forHomeScreen = false,
                    date = subScreneEndDate
                )
            )
        }

        // Both states share one view, which receives the state so it can show the end date only
        // for expired plans.
        SubscriptionState.freeUser, SubscriptionState.planExpired -> {
            PlanDetailForFreeAndPlanExpiredUser(subscriptionState)
        }

        else -> {}
    }
}

// free and plan expired plan
@Composable
fun PlanDetailForFreeAndPlanExpiredUser(
    navStatus: SubscriptionState
) {

    // Read again here independently of PlanDetailView, and only used in the planExpired branch
    // below.
    val subScreneEndDate =
        RevenueCatBilling.purchaseObject.subscriptionEndDate ?: Date()
    // view for Free and Expired plan user
    Column(
        modifier = Modifier.padding(top = 32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {


        // Only planExpired shows the ended-on date. Free users see just the message below, because
        // this whole block is skipped for them.
        if (navStatus == SubscriptionState.planExpired) {

            Text(
                modifier = Modifier.padding(top = 6.dp),
                text = "Your subscription ended on:",
                color = UrbanHealthColors.gray15,
                textAlign = TextAlign.Center,
                style = UrbanHealthTypography.h12Regular
            )

            val expiredDate = MySubscriptionHelper.getTodaysDay(
                forHomeScreen = false,
                date = subScreneEndDate
            )

            Text(
                text = expiredDate,
                color = Color.White,
                textAlign = TextAlign.Center,
                style = UrbanHealthTypography.h12Regular
            )
        }
        // Shown for both free and expired users. The embedded newlines fix where the centered text
        // breaks.
        Text(
            modifier = Modifier.padding(top = 48.dp),
            text = "You have a free Urban account. You can\npurchase a Urban Premium to access\nour full library of content & features.",
            color = Color.White,
            textAlign = TextAlign.Center,
            style = UrbanHealthTypography.para3
        )
    }
}

// plan detail subview
@Composable
fun PlanDetailSubView(
    heading1: String,
    date1: String,
    heading2: String,
    date2: String,
) {
    // Lays out two heading/value pairs vertically. Headings are gray15 and values white, with a
    // 20dp gap before the second pair.
    Column(
        modifier = Modifier.padding(top = 6.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = heading1,
            color = UrbanHealthColors.gray15,
            style = UrbanHealthTypography.h12Regular
        )

        Text(
            text = date1,
            color = Color.White,
            style = UrbanHealthTypography.h12Regular
        )

        Text(
            modifier = Modifier.padding(top = 20.dp),
            text = heading2,
            color = UrbanHealthColors.gray15,
            style = UrbanHealthTypography.h12Regular
        )

        Text(
            text = date2,
            color = Color.White,
            style = UrbanHealthTypography.h12Regular
        )
    }

}

// bottom view
@SuppressLint("UnrememberedMutableState")
@Composable
fun NavHostController.BottomView(
    modifier: Modifier,
    buttonText1: String,
    buttonText2: String,
    navStatus: SubscriptionState,
    showLoader: MutableState<Boolean>
) {

    // context
    val mContext = LocalContext.current

    // view
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // button
        CustomOutlinedButton(
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp)
                .padding(top = 12.dp)
                .padding(horizontal = 17.dp),
            backgroundColor = UrbanHealthColors.gray4,
            borderColor = Color.White,
            textColor = Color.White,
            icDrawable = null,
            onClick = {
                // button functionality
                when (navStatus) {
                    // For free and expired users the first button restores purchases, which runs
                    // asynchronously through RevenueCat.
                    SubscriptionState.freeUser, SubscriptionState.planExpired -> {

                        // The loader is raised before the restore call, and each callback lowers
                        // it again, so it clears on both failure and success.
                        showLoader.value = true

                        // restore purchase
                        val onReceiveCustomerInfoCallback = object : ReceiveCustomerInfoCallback {
                            // On failure only a retry toast is shown. purchaseObject is left
                            // unchanged.
                            override fun onError(error: PurchasesError) {
                                ly.blissful.bliss.common.toast("Please try again!")
                                showLoader.value = false
                            }

                            override fun onReceived(customerInfo: CustomerInfo) {
                                // The returned customer info is stored on the shared purchase
                                // object before the toast, so later reads of purchaseObject see
                                // the restored state.
                                RevenueCatBilling.purchaseObject.purchaserInfo = customerInfo

                                // The toast depends on active entitlements: none gives "No record
                                // found!", and one or more gives "Purchase restored!".
                                ly.blissful.bliss.common.toast(
                                    if (customerInfo.entitlements.active.isEmpty()) "No record found!" else "Purchase restored!"
                                )

                                showLoader.value = false
                            }
                        }

                        // The callback object built above receives the outcome, so this call
                        // returns before the result is known.
                        RevenueCatBilling.restorePurchases(onReceiveCustomerInfoCallback)

                    }

                    // During a trial, the first button explains how the trial works instead of
                    // offering a restore.
                    SubscriptionState.trial -> {
                        // navigate to how trial works
                        navigateToHowTrialWorksView()
                    }

                    // Paid, cancelled-trial and coupon users get support through Intercom, tagged
                    // with "settings" as the origin.
                    SubscriptionState.paid, SubscriptionState.trialCancelled, SubscriptionState.coupon -> {
                        startIntercom("settings")
                    }

                    else -> {}
                }
            },
            text = buttonText1,
            style = UrbanHealthTypography.h10Bold
        )
    }
    // button 2
    CTAButton(
        modifier = Modifier
            .padding(top = 16.dp, bottom = 24.dp)
            .padding(horizontal = 17.dp),
        text = buttonText2,
        onClick = {

            // button functionality
            when (navStatus) {
                // The second button sends free and expired users to the billing screen, passing
                // "settings" as the entry point.
                SubscriptionState.freeUser, SubscriptionState.planExpired -> {
                    // upgrade plan
                    payBillingScreen("settings")
                }

                // Cancelling a trial first routes to the feedback screen with CANCEL_TRIAL, not to
                // a direct cancellation.
                SubscriptionState.trial -> {
                    // cancel trial
                    navigateToFeedbackScreen(FeedbackType.CANCEL_TRIAL)
                }

                // Paid users are routed to the same feedback screen, with CANCEL_SUBSCRIPTION as
                // the type.
                SubscriptionState.paid -> {
                    // cancel subscription
                    navigateToFeedbackScreen(FeedbackType.CANCEL_SUBSCRIPTION)
                }

                // onClick is not composable and cannot read LocalContext itself, so it uses
                // mContext, captured during composition, to open the LEVEL_UP typeform URL in a
                // web view.
                SubscriptionState.coupon -> {
                    // level up
                    openTypeformWebView(
                        context = mContext,
                        url = TypeFormType.LEVEL_UP.getUrlFromTypeFormType()
                    )
                }

                // For a cancelled trial both buttons open Intercom with the same "settings" tag.
                SubscriptionState.trialCancelled -> {
                    startIntercom("settings")
                }

                else -> {}
            }
        },
        textColor = Color.Black,
        textStyle = UrbanHealthTypography.h10Bold,
        backgroundColor = UrbanHealthColors.green7
    )
}
