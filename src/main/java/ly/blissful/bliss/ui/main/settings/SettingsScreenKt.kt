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
import com.revenuecat.purchases.Purchases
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

// Lays out the settings page with its account, subscription and support sections, and its
// logout and delete-account confirmation dialogs.
@Composable
fun NavHostController.SettingsScreen(source: String) {
    // Inside the anonymous action objects below, `this` means the object, so the NavHostController
    // is kept under its own name for the navigation calls.
    val controller = this
    val baseViewModel = viewModel<BaseViewModel>()
    // Until the flow emits, the user counts as non-pro, so an early tap on the coach card takes
    // the non-pro branch.
    val isPro = baseViewModel.isProStateFlow().collectAsState(false)
    // The cast throws if this screen is composed outside an Activity context. The Activity is
    // needed for onBackPressed, startActivity and the webview and Play Store helpers.
    val context = (LocalContext.current as Activity)
    // These flags live only through recomposition via remember, so an open dialog or loader is not
    // kept across an Activity recreation.
    val logoutAlertDialog = remember { mutableStateOf(false) }
    val deleteAccountDialog = remember { mutableStateOf(false) }
    val showLoader = remember { mutableStateOf(false) }
    // Show logout alert dialog
    if (logoutAlertDialog.value) {
        // The dialog is composed only while its flag is true. The same state is passed as
        // openDialogCustom so the dialog can close itself as well as through the button actions.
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
        // The delete button does not delete anything here; it opens the feedback screen with the
        // DELETE_ACCOUNT type.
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
    val scrollState = rememberScrollState()
    Box(
        contentAlignment = Alignment.TopStart, modifier = Modifier
            .fillMaxSize()
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .background(UrbanHealthColors.gray1_0d7)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Back goes through the Activity's onBackPressed rather than popping this
            // NavHostController.
            TopInfoPart {
                context.onBackPressed()
            }
            TopCardsView(controller)
            Spacer(modifier = Modifier.height(8.dp))
            // Each settings row navigates first and then logs its analytics event under a fixed
            // name.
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
                    // The loader goes up before the restore call, and both callbacks clear it, so
                    // a failed restore does not leave the overlay blocking the screen. The error
                    // itself is not shown to the user.
                    showLoader.value = true
                    // Hide the loader once the restore finishes
                    Purchases.sharedInstance.restorePurchases(object : ReceiveCustomerInfoCallback {
                        override fun onReceived(customerInfo: CustomerInfo) {
                            showLoader.value = false
                        }

                        override fun onError(error: PurchasesError) {
                            showLoader.value = false
                        }
                    })
                }

                override fun onRedeemCouponClicked() {
                    controller.navigateToRedeemCouponScreen()
                }
            })
            SettingsConnectWithUsView(object : SettingsConnectWithUsActions {
                override fun onContactUsClicked() {
                    openTypeformWebView(
                        context = context,
                        urlInput = getUrlFromTypeFormType(TypeFormType.CONTACT_US)
                    )
                    logSettingSubViewEvent("contactUs")
                }

                override fun onShareFeedbackClicked() {
                    openTypeformWebView(
                        context = context,
                        urlInput = getUrlFromTypeFormType(TypeFormType.LEVEL_UP)
                    )
                    logSettingSubViewEvent("levelUp")
                }

                override fun onFollowOnInstagramClicked() {
                    // The event is logged before the intent is built and started, so it is
                    // recorded even if startActivity throws because no app can handle the intent.
                    logSettingSubViewEvent("followUs")
                    val instaIntent = getInstagramProfileIntent(
                        packageManager = context.packageManager,
                        webUrl = "http://instagram.com/${RC.instagramHandle}"
                    )
                    context.startActivity(instaIntent)
                }

            })

            Column(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                ImageCard(
                    imageRes = R.drawable.we_are_here,
                    heading = "We are here for you",
                    description = "Chat with specialized coaches about your journey to healthy habits, restful sleep, and overall well-being.",
                    buttonText = "Talk with coach",
                    onClick = {
                        logSettingSubViewEvent("talkWithCoach")
                        if (getTimeZoneOffset() == 19800 && !isPro.value) {
                            // Only a non-pro user whose getTimeZoneOffset() is exactly 19800 gets
                            // the COACH_PROMPT paywall. Every other case, including a pro user at
                            // that offset, opens Intercom.
                            controller.payBillingScreen("settings",
                                paywallVariant = PaywallVariant.COACH_PROMPT)
                        } else {
                            startIntercom("settings")
                        }
                    }
                )

                Spacer(modifier = Modifier.height(16.dp))

                ImageCard(
                    imageRes = R.drawable.invite_friends,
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


            // This is checked again on every recomposition, and the update card appears only while
            // it returns true.
            if (isAppUpdateAvailable()) {
                AppUpdateView(
                    modifier = Modifier,
                    onAppUpdateClicked = {
                        openPlayStoreForUpdate(context)
                    }
                )
            }
            DeleteAccountCell {
                deleteAccountDialog.value = true
            }
            LogoutCell {
                logoutAlertDialog.value = true
            }
            // The large top padding separates the footer from the logout row at the end of the
            // scrollable column.
            BottomView(Modifier.padding(top = 64.dp, bottom = 16.dp))
        }
        // This is drawn after the Column inside the Box, so it sits on top of the settings content
        // and covers the full screen while shown.
        if (showLoader.value) LoadingThreeDots(Modifier.fillMaxSize())
    }
}
