/*
 * Compose paywall screen that sells a subscription through RevenueCat. BillingUI gets the offering
 * from the RevenueCatBilling cache, or fetches it when the cache is empty. It then picks a
 * starting package and layout variant once, either from the passed variant or from the remote
 * paywall version, and runs the purchase and analytics flow. PaywallUI only renders that state. It
 * reads and shares the selectedPackage MutableState with child views such as PlanView, and it
 * sends every button tap back through PaywallActions. The offering must be assigned before
 * setupSubscriptionPlans runs, because the packages are read from it.
 */
package ly.blissful.bliss.ui.main.pro

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.Package
import ly.blissful.bliss.R
import ly.blissful.bliss.api.updateUserProStats
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.analytics.logProceedToPayEvent
import ly.blissful.bliss.api.analytics.logProceedToPayTappedEvent
import ly.blissful.bliss.api.analytics.logPurchasesEvent
import ly.blissful.bliss.api.analytics.logShowBillingActivityEvent
import ly.blissful.bliss.api.analytics.logBillingError
import ly.blissful.bliss.api.analytics.logUserCancelledPayment
import ly.blissful.bliss.app.initialization.RevenueCatBilling
import ly.blissful.bliss.common.isPurchasedSKUTriggeredSP
import ly.blissful.bliss.common.proHelper.headingInTryFreeForFewDays
import ly.blissful.bliss.common.proHelper.subHeadingInTryFreeForFewDays
import ly.blissful.bliss.common.proHelper.openWebView
import ly.blissful.bliss.ui.main.pro.modules.CancelAnyTimeView
import ly.blissful.bliss.ui.main.pro.modules.HorizontalBarView
import ly.blissful.bliss.ui.main.pro.modules.HowToCancelTrialView
import ly.blissful.bliss.ui.main.pro.modules.NewTermAndPolicyViewInterface
import ly.blissful.bliss.ui.main.pro.modules.NewTermAndPolicyView
import ly.blissful.bliss.ui.main.pro.modules.PayButton
import ly.blissful.bliss.ui.main.pro.modules.PerksView
import ly.blissful.bliss.ui.main.pro.modules.PlanView
import ly.blissful.bliss.ui.main.pro.modules.RevealText
import ly.blissful.bliss.ui.main.pro.modules.TopPart
import ly.blissful.bliss.ui.main.pro.modules.TryForAFewDaysView
import ly.blissful.bliss.ui.main.pro.modules.TryTimelineView
import ly.blissful.bliss.ui.main.pro.modules.UserReviewView
import ly.blissful.bliss.ui.main.pro.modules.MillionsOfUsersView
import ly.blissful.bliss.ui.oasis.PaywallBackgroundColor as paywallBackgroundColor
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

@Composable
fun BillingUI(source: String, variant: PaywallVariant?, onBackPressed: (Boolean) -> Unit) {

    // Keyed on source, so the event is logged once per entry into composition and again only if
    // source changes; nothing is logged when variant is null.
    LaunchedEffect(key1 = source) {
        variant?.let { logShowBillingActivityEvent(source, it.name) }
    }

    // Starts from the shared cache, which may still be null on first entry.
    var offering by remember { mutableStateOf(RevenueCatBilling.offerings) }
    var revenueCatLoading by remember { mutableStateOf(true) }
    // Layout shown until setupSubscriptionPlans picks the real one.
    var paywallVariant by remember { mutableStateOf(PaywallVariant.MONTHLY_AND_YEARLY) }
    // Guard that makes the package choice happen once. setupSubscriptionPlans is called on every
    // recomposition, and without this flag a package the user picked in PlanView would be reset to
    // the default.
    var isPlanSetUp by remember { mutableStateOf(false) }

    // Held as a MutableState object rather than a delegated var so the same state can be passed
    // down and changed by child views.
    val selectedPackage = remember { mutableStateOf<Package?>(null) }

    // The cast throws ClassCastException if this is hosted by a Context that is not an Activity;
    // the purchase flow needs the Activity.
    val activity = LocalContext.current as Activity
    var loading by remember { mutableStateOf(false) }

    // Maps the requested variant to a starting package and a layout variant; an explicit variant
    // wins over the remote paywall version.
    fun setupSubscriptionPlans() {
        if (!isPlanSetUp) {
            val yearlySubscription = offering?.annual
            val monthlySubscription = offering?.monthly
            // Looked up by package identifier; it is null if the offering has no package with that
            // identifier, and then nothing can be bought.
            val subsidizedMonthlyPlan = offering?.get("Subsidised Monthly")

            variant?.let {
                when (variant) {
                    PaywallVariant.MONTHLY_AND_YEARLY -> {
                        selectedPackage.value = yearlySubscription
                        paywallVariant = PaywallVariant.MONTHLY_AND_YEARLY
                    }
                    PaywallVariant.YEARLY -> {
                        selectedPackage.value = yearlySubscription
                        paywallVariant = PaywallVariant.YEARLY
                    }
                    PaywallVariant.MONTHLY -> {
                        selectedPackage.value = monthlySubscription
                        paywallVariant = PaywallVariant.MONTHLY
                    }
                    // Coach prompt sells the monthly package but renders the plain MONTHLY layout.
                    PaywallVariant.COACH_PROMPT -> {
                        selectedPackage.value = monthlySubscription
                        paywallVariant = PaywallVariant.MONTHLY
                    }
                    PaywallVariant.DOLLAR_A_MONTH -> {
                        selectedPackage.value = subsidizedMonthlyPlan
                        paywallVariant = PaywallVariant.DOLLAR_A_MONTH
                    }
                    else -> {
                        // Any other variant falls back to the yearly package with the combined
                        // layout.
                        selectedPackage.value = yearlySubscription
                        paywallVariant = PaywallVariant.MONTHLY_AND_YEARLY
                    }
                }
            } ?: run {
                // No variant given: use the remotely configured paywall version
                when (RC.getPaywallVersion) {
                    "E" -> {
                        // Remote version "E" gives the yearly package with the YEARLY layout; "G"
                        // uses the same package but the combined layout.
                        selectedPackage.value = yearlySubscription
                        paywallVariant = PaywallVariant.YEARLY
                    }
                    "F" -> {
                        selectedPackage.value = monthlySubscription
                        paywallVariant = PaywallVariant.MONTHLY
                    }
                    "G" -> {
                        selectedPackage.value = yearlySubscription
                        paywallVariant = PaywallVariant.MONTHLY_AND_YEARLY
                    }
                    "H" -> {
                        selectedPackage.value = subsidizedMonthlyPlan
                        paywallVariant = PaywallVariant.DOLLAR_A_MONTH
                    }
                    "I" -> {
                        selectedPackage.value = monthlySubscription
                        // Here the layout stays COACH_PROMPT, unlike the explicit COACH_PROMPT
                        // variant above, which is mapped to MONTHLY.
                        paywallVariant = PaywallVariant.COACH_PROMPT
                    }
                    else -> {
                        // Unknown or unset versions default to yearly.
                        selectedPackage.value = yearlySubscription
                        paywallVariant = PaywallVariant.YEARLY
                    }
                }
            }
            // Set even when the packages came back null, so the selection is not retried on later
            // recompositions.
            isPlanSetUp = true
        }
    }

    // Starts a purchase of the currently selected package; tappedSource names the button that was
    // pressed.
    fun subscribe(tappedSource: String) {
        // Switches every PayButton into its loading state until a callback resets it.
        loading = true
        selectedPackage.value?.let { selectedPlan ->
            logProceedToPayTappedEvent(tappedSource)
            // Logs the product together with the screen source, not the tapped button.
            logProceedToPayEvent(selectedPlan.product, source)
            // Both callbacks clear loading and refresh the cached pro status, so the app's pro
            // flag tracks the store result either way.
            RevenueCatBilling.purchasePackageWith(
                activity = activity,
                packageToPurchase = selectedPlan,
                onError = { error, userCancelled ->
                    loading = false
                    RevenueCatBilling.updateRevenueCatPro()

                    if (userCancelled) {
                        // A user cancel is logged separately from a real billing error.
                        logUserCancelledPayment()
                    } else {
                        logBillingError(error.message)
                    }
                },
                onSuccess = { product, purchaserInfo ->
                    loading = false
                    RevenueCatBilling.updateRevenueCatPro()
                    if (!isPurchasedSKUTriggeredSP()) {
                        // The purchase event is logged only when isPurchasedSKUTriggeredSP returns
                        // false.
                        logPurchasesEvent()
                    }
                    updateUserProStats(true)
                    onBackPressed(true)
                }
            )
        }
    }

    // Runs on every recomposition. Once the cache holds an offering, this branch reassigns the
    // state and calls the guarded setup, which does nothing after the first time.
    RevenueCatBilling.offerings?.let {
        revenueCatLoading = false
        offering = it
        setupSubscriptionPlans()
    } ?: run {
        // On success the current offering is written to the shared cache, so later paywalls skip
        // the fetch. The state writes trigger a recomposition, which then goes through the cached
        // branch above.
        RevenueCatBilling.getOfferingsWith(
            onError = {
            },
            onSuccess = {
                RevenueCatBilling.offerings = it.current
                offering = it.current
                revenueCatLoading = false
                setupSubscriptionPlans()
            }
        )
    }

    // System back closes with false; onBackPressed gets true only from the purchase success path.
    BackHandler {
        onBackPressed(false)
    }

    // Passes plain values plus the shared selectedPackage state; PaywallUI reports taps back only
    // through actions.
    PaywallUI(
        source = source,
        loading = loading,
        offering = offering,
        revenueCatLoading = revenueCatLoading,
        variant = paywallVariant,
        selectedPackage = selectedPackage,
        actions = object : PaywallActions {
            override fun onBackClicked() {
                onBackPressed(false)
            }

            override fun onSubscribe(source: String) {
                subscribe(tappedSource = source)
            }
        },
    )

}

/**
 * Every parameter except source and offering has a default; the default actions do nothing.
 */
@Composable
private fun PaywallUI(
    source: String,
    loading: Boolean = false,
    offering: Offering?,
    revenueCatLoading: Boolean = false,
    variant: PaywallVariant = PaywallVariant.MONTHLY,
    selectedPackage: MutableState<Package?> = mutableStateOf(null),
    actions: PaywallActions = object : PaywallActions {
        override fun onBackClicked() {

        }

        override fun onSubscribe(source: String) {

        }
    }
) {
    val context = LocalContext.current

    // Formatted price of the selected package's introductory phase, or null if there is no package
    // or no intro offer.
    val annualSubscriptionIntroductoryPrice =
        selectedPackage.value?.product?.subscriptionOptions?.introOffer?.introPhase?.price?.formatted
    // Falls back to the regular price when there is no intro price. For example, a package with an
    // intro phase shows that intro price, one without shows its full price, and with no package
    // the value is null.
    val annualTrialPrice: String? = if (annualSubscriptionIntroductoryPrice.isNullOrEmpty()) {
        selectedPackage.value?.product?.price?.formatted
    } else {
        annualSubscriptionIntroductoryPrice
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = paywallBackgroundColor)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The onboarding flag is true only when source equals "onboarding".
        TopPart(Modifier, variant, annualTrialPrice, source == "onboarding", actions)
        PerksView(modifier = Modifier.padding(top = 32.dp))
        // Only MONTHLY_AND_YEARLY gets the plan picker; DOLLAR_A_MONTH gets only the trial box.
        // Every other variant gets the trial box and, unless the remote flag is set, the
        // user-count view.
        if (variant == PaywallVariant.MONTHLY_AND_YEARLY || variant == PaywallVariant.DOLLAR_A_MONTH) {
            if (variant == PaywallVariant.MONTHLY_AND_YEARLY) {
                PlanView(modifier = Modifier.padding(vertical = 16.dp), variant, offering, selectedPackage)
                TryForAFewDaysView(
                    modifier = Modifier.padding(top = 16.dp),
                    heading = headingInTryFreeForFewDays(variant, annualSubscriptionIntroductoryPrice ?: ""),
                    subHeading = subHeadingInTryFreeForFewDays(
                        variant,
                        selectedPackage.value
                    ),
                )
            } else if (variant == PaywallVariant.DOLLAR_A_MONTH) {
                TryForAFewDaysView(
                    modifier = Modifier.padding(top = 16.dp),
                    heading = headingInTryFreeForFewDays(variant, annualSubscriptionIntroductoryPrice ?: ""),
                    subHeading = subHeadingInTryFreeForFewDays(
                        variant,
                        selectedPackage.value
                    ),
                )
            }
        } else {
            TryForAFewDaysView(
                modifier = Modifier.padding(top = 16.dp),
                heading = headingInTryFreeForFewDays(variant, annualSubscriptionIntroductoryPrice ?: ""),
                subHeading = subHeadingInTryFreeForFewDays(
                    variant,
                    selectedPackage.value
                ),
            )

            // Remote-config flag that hides the user-count view on these layouts.
            if (!RC.showPaywall14July) {
                MillionsOfUsersView(modifier = Modifier.padding(top = 16.dp))
            }
        }
        // Each PayButton passes its own label, so analytics can tell which button was tapped.
        PayButton(
            modifier = Modifier,
            loading = loading,
            revenueCatLoading = revenueCatLoading,
            variant = variant,
            onClick = { actions.onSubscribe("benefitScreen") }
        )

        // Only the subsidised plan shows the cancel-anytime block.
        if (variant == PaywallVariant.DOLLAR_A_MONTH) {
            CancelAnyTimeView(
                modifier = Modifier,
                variant = variant,
                selectedPackage = selectedPackage,
                offering = offering
            )
        }

        // YEARLY and DOLLAR_A_MONTH get the long page with reviews, the trial timeline and two
        // more pay buttons; the other layouts end after the first button.
        if (variant == PaywallVariant.YEARLY || variant == PaywallVariant.DOLLAR_A_MONTH) {

            RevealText(modifier = Modifier, text = stringResource(id = R.string.read_people_say))

            Text(
                stringResource(R.string.some_transformational_reviews),
                modifier = Modifier.padding(top = 48.dp),
                color = Color.White,
                textAlign = TextAlign.Center,
                style = UrbanHealthTypography.title1
            )

            UserReviewView()

            PayButton(
                modifier = Modifier.padding(top = 24.dp),
                loading = loading,
                revenueCatLoading = revenueCatLoading,
                variant = variant,
                onClick = { actions.onSubscribe("reviewScreen") }
            )

            RevealText(modifier = Modifier, text = stringResource(id = R.string.check_how_trial_works))

            Text(
                text = stringResource(id = R.string.how_trial_works),
                modifier = Modifier.padding(top = 48.dp, bottom = 16.dp),
                color = Color.White,
                style = UrbanHealthTypography.title1
            )

            // The Box stacks the bar and the timeline at the same top-start origin, so the
            // timeline draws over the bar.
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .fillMaxHeight(1.0f),
            ) {
                HorizontalBarView(Modifier)
                TryTimelineView(Modifier)
            }

            // The trial box is repeated under the timeline with the same heading and subheading as
            // above.
            TryForAFewDaysView(
                modifier = Modifier,
                heading = headingInTryFreeForFewDays(variant, annualSubscriptionIntroductoryPrice ?: ""),
                subHeading = subHeadingInTryFreeForFewDays(
                    variant,
                    selectedPackage.value
                ),
            )

            HowToCancelTrialView(
                modifier = Modifier.padding(start = 24.dp, top = 48.dp, end = 24.dp),
                onPaywall = true,
            )

            PayButton(
                modifier = Modifier.padding(top = 32.dp, bottom = 8.dp),
                loading = loading,
                revenueCatLoading = revenueCatLoading,
                variant = variant,
                onClick = { actions.onSubscribe("howTrialWorksScreen") }
            )
        }

        // Privacy and terms links come from remote config and open in a web view.
        NewTermAndPolicyView(modifier = Modifier.padding(top = 16.dp, bottom = 40.dp), object : NewTermAndPolicyViewInterface {
            override fun onPrivacyClicked() {
                openWebView(context, RC.privacyPolicyURL)
            }

            override fun onTermsClicked() {
                openWebView(context, RC.termsOfServiceURL)
            }

            override fun onRestoreClicked() {
                // Restore goes through the same subscribe path with the tapped source "restore",
                // so it starts a purchase of the selected package.
                actions.onSubscribe("restore")
            }
        })
    }
}
