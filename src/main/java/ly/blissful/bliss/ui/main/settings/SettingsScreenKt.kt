/*
 * Builds the settings screen as a Compose extension on the navigation controller, together with
 * the delete-account row and the "connect with us" card it uses. SettingsScreen keeps three
 * remembered flags: one for the logout dialog, one for the delete dialog and one for a loading
 * overlay. Rows set these flags, and the next recomposition draws the matching dialog or overlay.
 * Each section gets an anonymous actions object whose handlers mostly navigate through the
 * controller and log an analytics event naming the tapped row. Restoring purchases goes through
 * the billing helper, whose callbacks clear the overlay, while the coach card chooses between a
 * paywall and a chat session.
 */
package ly.blissful.bliss.ui.main.settings

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.revenuecat.purchases.CustomerInfo
import ly.blissful.bliss.app.initialization.RevenueCatBilling
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import ly.blissful.bliss.R
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.analytics.logSettingSubViewEvent
import ly.blissful.bliss.common.getTimeZoneOffset
import ly.blissful.bliss.common.logoutUser
import ly.blissful.bliss.common.openTypeformWebView
import ly.blissful.bliss.common.startIntercom
import ly.blissful.bliss.common.settingsHelper.FeedbackType
import ly.blissful.bliss.common.settingsHelper.ReminderType
import ly.blissful.bliss.common.settingsHelper.TypeFormType
import ly.blissful.bliss.common.settingsHelper.getUrlFromTypeFormType
import ly.blissful.bliss.common.settingsHelper.getInstagramProfileIntent
import ly.blissful.bliss.common.settingsHelper.isAppUpdateAvailable
import ly.blissful.bliss.common.settingsHelper.openPlayStoreForUpdate
import ly.blissful.bliss.ui.payBillingScreen
import ly.blissful.bliss.ui.commons.BaseViewModel
import ly.blissful.bliss.ui.commons.composables.dialog.CustomAlertDialog
import ly.blissful.bliss.ui.commons.composables.loading.LoadingThreeDots
import ly.blissful.bliss.ui.main.pro.PaywallVariant
import ly.blissful.bliss.ui.main.settings.controller.navigateToEditProfileScreen
import ly.blissful.bliss.ui.main.settings.controller.navigateToFeedbackScreen
import ly.blissful.bliss.ui.main.settings.controller.navigateToInviteFriendsScreen
import ly.blissful.bliss.ui.main.settings.controller.navigateToMeditationReminderView
import ly.blissful.bliss.ui.main.settings.controller.navigateToMySubscriptionView
import ly.blissful.bliss.ui.main.settings.controller.navigateToRedeemCouponScreen
import ly.blissful.bliss.ui.main.settings.modules.AppUpdateView
import ly.blissful.bliss.ui.main.settings.modules.TopInfoPart
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.text.style.TextAlign
import ly.blissful.bliss.ui.main.settings.modules.SettingsCellView

// Lays out the settings page with its account, subscription and support sections, and its
// logout and delete-account confirmation dialogs.
@Composable
fun NavHostController.SettingsScreen(source: String) {
    // Captures the receiver so the nested object expressions can reach it by name, since inside
    // those objects `this` would mean the object instead.
    val controller = this
    val baseViewModel = viewModel<BaseViewModel>()
    // Starts as false until the view model's flow emits, so until then the coach card treats the
    // user as non-pro.
    val isPro = baseViewModel.isProStateFlow.collectAsState(false)
    // The cast requires the screen to be hosted directly in an Activity context, because the back
    // handling and startActivity calls below use it as one.
    val context = (LocalContext.current as Activity)
    // Held with remember so the flags survive recomposition; each one alone decides whether its
    // dialog or the overlay is drawn.
    val logoutAlertDialog = remember { mutableStateOf(false) }
    val deleteAccountDialog = remember { mutableStateOf(false) }
    val showLoader = remember { mutableStateOf(false) }
    // Show logout alert dialog
    if (logoutAlertDialog.value) {
        // Drawn only while its flag is true; the stay button just clears the flag, while "see you
        // soon" clears it and then calls logoutUser.
        CustomAlertDialog(
            modifier = Modifier,
            title = stringResource(R.string.sure_to_logout),
            description = "",
            defaultButtonText = stringResource(R.string.no_i_will_stay),
            secondaryButtonText = stringResource(R.string.see_you_soon),
            openDialogCustom = logoutAlertDialog,
            primaryButtonAction = {
                logoutAlertDialog.value = false
            },
            secondaryButtonAction = {
                logoutAlertDialog.value = false
                logoutUser()
            }
        )
    }

    // Show delete account alert dialog
    if (deleteAccountDialog.value) {
        // Confirming here deletes nothing directly; it only navigates to the feedback screen with
        // the DELETE_ACCOUNT type.
        CustomAlertDialog(
            modifier = Modifier,
            title = stringResource(R.string.sure_to_delete),
            description = stringResource(R.string.sure_to_delete_text),
            defaultButtonText = stringResource(R.string.cancel),
            secondaryButtonText = stringResource(R.string.delete),
            openDialogCustom = deleteAccountDialog,
            primaryButtonAction = {
                deleteAccountDialog.value = false
            },
            secondaryButtonAction = {
                logoutAlertDialog.value = false
                controller.navigateToFeedbackScreen(FeedbackType.DELETE_ACCOUNT)
            }
        )
    }
    // Remembered so the scroll position persists across recompositions of this screen.
    val scrollState = rememberScrollState()
    Box(
        contentAlignment = Alignment.TopStart, modifier = Modifier
            .fillMaxSize()
    ) {
        // The background comes before verticalScroll in the chain, so it paints the fixed viewport
        // rather than moving with the scrolled content.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .background(UrbanHealthColors.gray1_0d7)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The header's back action goes through the Activity's back handling rather than
            // popping the nav controller directly.
            TopInfoPart {
                context.onBackPressed()
            }
            controller.TopCardsView()
            Spacer(modifier = Modifier.height(8.dp))
            // Each handler navigates first and then logs an event whose name identifies the row;
            // both reminder rows share one destination and differ only by ReminderType.
            SettingsAccountView(object : SettingsAccountActions {
                override fun onEditProfileClicked() {
                    controller.navigateToEditProfileScreen()
                    logSettingSubViewEvent("editProfile")
                }

                override fun onMindfulReminderClicked() {
                    controller.navigateToMeditationReminderView(ReminderType.mindful)
                    logSettingSubViewEvent("mindfulReminder")
                }

                override fun onBedtimeReminderClicked() {
                    controller.navigateToMeditationReminderView(ReminderType.bedtime)
                    logSettingSubViewEvent("bedtimeReminder")
                }
            })
            SettingsSubscriptionView(object : SettingsSubscriptionsActions {
                override fun onMySubscriptionsClicked() {
                    controller.navigateToMySubscriptionView()
                    logSettingSubViewEvent("mySubscription")
                }

                override fun onRestorePurchaseClicked() {
                    // The overlay is raised before the asynchronous restore starts. Both the
                    // success and the error callback clear it, so a finished call never leaves it
                    // showing. The returned customer info is not otherwise used here.
                    showLoader.value = true
                    // Hide the loader once the restore finishes
                    RevenueCatBilling.restorePurchases(object : ReceiveCustomerInfoCallback {
                        override fun onReceived(customerInfo: CustomerInfo) {
                            showLoader.value = false
                        }

                        override fun onError(error: PurchasesError) {
                            showLoader.value = false
                        }
                    })
                }

                // Unlike its sibling handlers, this one logs no analytics event.
                override fun onRedeemCouponClicked() {
                    controller.navigateToRedeemCouponScreen()
                }
            })
            SettingsConnectWithUsView(object : SettingsConnectWithUsActions {
                override fun onContactUsClicked() {
                    // Both support rows open a web view whose address comes from the TypeForm
                    // type; the two handlers differ only in that type and in the event name.
                    openTypeformWebView(
                        context = context,
                        url = getUrlFromTypeFormType(TypeFormType.CONTACT_US)
                    )
                    logSettingSubViewEvent("contactUs")
                }

                override fun onShareFeedbackClicked() {
                    openTypeformWebView(
                        context = context,
                        url = getUrlFromTypeFormType(TypeFormType.LEVEL_UP)
                    )
                    logSettingSubViewEvent("levelUp")
                }

                override fun onFollowOnInstagramClicked() {
                    logSettingSubViewEvent("followUs")
                    // The event is logged before the intent is built. The profile URL is the
                    // Instagram host joined with the remotely supplied handle, and it is handed to
                    // the helper along with the package manager.
                    val instaIntent = getInstagramProfileIntent(
                        pm = context.packageManager,
                        url = "http://instagram.com/${RC.instagramHandle}"
                    )
                    context.startActivity(instaIntent)
                }

            })

            // Adds a 16dp side inset and 8dp vertical inset around the two image cards, aligned to
            // the start edge.
            Column(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                ImageCard(
                    id = R.drawable.we_are_here,
                    heading = "We are here for you",
                    description = "Chat with specialized coaches about your journey to healthy habits, restful sleep, and overall well-being.",
                    buttonText = "Talk with coach",
                    onClick = {
                        logSettingSubViewEvent("talkWithCoach")
                        if (getTimeZoneOffset() == 19800 && !isPro.value) {
                            // The paywall with the COACH_PROMPT variant opens only when the
                            // timezone offset is exactly 19800 and the user is not pro. For
                            // example, a pro user at that offset, or any user at another offset,
                            // goes straight to Intercom with the "settings" source.
                            controller.payBillingScreen("settings",
                                plan = PaywallVariant.COACH_PROMPT)
                        } else {
                            startIntercom("settings")
                        }
                    }
                )

                Spacer(modifier = Modifier.height(16.dp))

                ImageCard(
                    id = R.drawable.invite_friends,
                    heading = "Better together!",
                    description = "Invite friends and spark a change. Have a calmer life, together.",
                    buttonText = "Invite friends",
                    onClick = {
                        logSettingSubViewEvent("recommend")
                        controller.navigateToInviteFriendsScreen()
                    }
                )

                Spacer(modifier = Modifier.height(8.dp))
            }


            // Checked on every recomposition, so the update banner shows only while the helper
            // reports true.
            if (isAppUpdateAvailable()) {
                AppUpdateView(
                    modifier = Modifier,
                    onUpdateClick = {
                        openPlayStoreForUpdate(context)
                    }
                )
            }
            // These two rows only raise flags; the dialogs declared at the top of the function do
            // the actual work on the next recomposition.
            DeleteAccountCell {
                deleteAccountDialog.value = true
            }
            LogoutCell {
                logoutAlertDialog.value = true
            }
            BottomView(Modifier.padding(top = 64.dp, bottom = 16.dp))
        }
        // Declared after the Column inside the same Box, so it draws above the settings content
        // and covers the whole screen while a restore is running.
        if (showLoader.value) LoadingThreeDots(Modifier.fillMaxSize())
    }
}



/**
 * Draws a tappable row with a white delete icon, a label and a trailing chevron, and triggers a
 * long-press haptic pulse before calling onClick.
 */
@Composable
fun DeleteAccountCell(onClick: () -> Unit) {
    Box(
        // Clicking gives haptic feedback before running the callback
        modifier = Modifier.composed {
            val haptic = LocalHapticFeedback.current
            clickable(onClick = {
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                onClick()
            })
        },
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            Modifier.padding(start = 16.dp, top = 10.dp, end = 22.dp, bottom = 20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.ic_delete),
                contentDescription = "delete account",
                modifier = Modifier
                    .size(24.dp),
                colorFilter = ColorFilter.tint(Color.White)
            )
            // weight(1f) takes the leftover row width after the icons, pushing the chevron to the
            // far edge.
            Text(
                text = stringResource(R.string.delete_account),
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 24.dp),
                style = UrbanHealthTypography.largeSemibold
            )
            Image(
                painterResource(R.drawable.ic_chevron_right_black),
                contentDescription = "See More",
                colorFilter = ColorFilter.tint(UrbanHealthColors.gray12)
            )
        }
    }
}



// Draws the "connect with us" card: a rounded, tinted panel holding a heading
// and three tappable rows for contact, feedback and Instagram.
@Composable
fun SettingsConnectWithUsView(actions: SettingsConnectWithUsActions) {
    // Padding comes before background in the chain, so the 16dp outer padding acts as a margin
    // outside the rounded grey panel.
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .background(UrbanHealthColors.gray2, shape = RoundedCornerShape(14.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier
                .padding(start = 24.dp, top = 18.dp, end = 10.dp, bottom = 18.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.connect_with_us),
                modifier = Modifier.padding(bottom = 10.dp),
                style = UrbanHealthTypography.largeSemibold,
                textAlign = TextAlign.Start
            )

            // Each row gets a method reference bound to the actions object, so a tap calls
            // straight into the handler that SettingsScreen supplied.
            SettingsCellView(Modifier, R.drawable.ic_contact_us, stringResource(R.string.contact_us), false, actions::onContactUsClicked)
            SettingsCellView(Modifier, R.drawable.ic_share_feedback, stringResource(R.string.level_up_experience), false, actions::onShareFeedbackClicked)
            SettingsCellView(Modifier, R.drawable.ic_instagram, stringResource(R.string.follow_us_on_instagram), false, actions::onFollowOnInstagramClicked)
        }
    }
}
