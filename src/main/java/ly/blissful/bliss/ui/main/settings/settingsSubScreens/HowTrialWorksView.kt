/*
 * Renders a scrollable subscription screen that shows the trial timeline, explains how to cancel,
 * links to the privacy and terms pages and offers a restore-purchases action. One remembered
 * boolean, showLoader, ties the restore flow to a loading overlay. The restore click sets it,
 * either RevenueCat callback clears it, and the outer Box draws a full-screen loader above the
 * column while it is true. Back navigation pops this controller's back stack.
 */
package ly.blissful.bliss.ui.main.settings.settingsSubScreens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.app.initialization.RevenueCatBilling
import ly.blissful.bliss.common.proHelper.openWebView
import ly.blissful.bliss.common.toast
import ly.blissful.bliss.ui.commons.composables.loading.LoadingThreeDots
import ly.blissful.bliss.ui.main.pro.modules.HorizontalBarView
import ly.blissful.bliss.ui.main.pro.modules.HowToCancelTrialView
import ly.blissful.bliss.ui.main.pro.modules.NewTermAndPolicyView
import ly.blissful.bliss.ui.main.pro.modules.NewTermAndPolicyViewInterface
import ly.blissful.bliss.ui.main.pro.modules.TryTimelineView
import ly.blissful.bliss.ui.main.settings.modules.TopNavigationBarView
import ly.blissful.bliss.ui.oasis.SleepScreenGradient as sleepScreenGradient

@Composable
fun NavHostController.HowTrialWorksView() {
    // Remembered so the flag survives recomposition. Writes from the RevenueCat callbacks trigger
    // recomposition of the overlay check at the bottom.
    val showLoader = remember {
        mutableStateOf(false)
    }
    // The outer Box lets the loader overlay stack on top of the scrolling column, since later Box
    // children draw above earlier ones.
    Box(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .background(sleepScreenGradient),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            TopNavigationBarView(Modifier,
                "My subscription") {
                // this@HowTrialWorksView names the NavHostController receiver, so the back action
                // pops this screen.
                this@HowTrialWorksView.navigateUp()
            }
            // HorizontalBarView and TryTimelineView share this Box, so they are layered over each
            // other rather than stacked vertically, and both sit 80 dp below the top bar.
            Box(modifier = Modifier
                .fillMaxHeight()
                .padding(top = 80.dp)) {
                HorizontalBarView(Modifier)
                TryTimelineView(Modifier)
            }
            HowToCancelTrialView(
                Modifier
                    .padding(start = 24.dp, end = 24.dp, top = 48.dp),
                false
            )
            Spacer(modifier = Modifier
                .weight(1f))
            NewTermAndPolicyView(
                Modifier
                    .padding(start = 24.dp, end = 24.dp, top = 48.dp, bottom = 24.dp), object :
                    NewTermAndPolicyViewInterface {
                    override fun onPrivacyClicked() {
                        // The context comes from the NavHostController receiver, and the URL is
                        // held in RC.
                        openWebView(this@HowTrialWorksView.context, RC.privacyPolicyURL)
                    }

                    override fun onTermsClicked() {
                        openWebView(this@HowTrialWorksView.context, RC.termsOfServiceURL)
                    }

                    override fun onRestoreClicked() {
                        // Set before the restore call so the overlay appears while the request is
                        // pending. Both onError and onReceived reset it to false.
                        showLoader.value = true
                        RevenueCatBilling.restorePurchases(object :
                            ReceiveCustomerInfoCallback {
                            override fun onError(error: PurchasesError) {
                                toast( "Please try again!")
                                showLoader.value = false
                            }

                            override fun onReceived(customerInfo: CustomerInfo) {
                                // Stores the returned info on the shared purchase object whether
                                // or not any entitlement is active.
                                RevenueCatBilling.purchaseObject.purchaserInfo =
                                    customerInfo
                                // An empty active-entitlements map means nothing was restored. For
                                // example, an account with no active entitlement gets "No record
                                // found!".
                                toast( if (customerInfo.entitlements.active.isEmpty()) "No record found!" else "Purchase restored!" )
                                showLoader.value = false
                            }
                        })
                    }

                })
        }
        // Drawn last in the Box so it covers the whole screen while a restore is in flight.
        if (showLoader.value)
            LoadingThreeDots(modifier = Modifier.fillMaxSize())
    }
}
