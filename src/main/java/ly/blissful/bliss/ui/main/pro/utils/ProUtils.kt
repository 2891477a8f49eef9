/*
 * Supplies the copy and helpers for the paywall screens: fixed lists of benefit headings,
 * sub-headings and trial timeline text and icons, plus composable functions that build a heading
 * or sub-heading from string resources depending on the paywall variant. There is also a helper
 * that opens a URL through the system. The three timeline lists hold three entries each.
 */
package ly.blissful.bliss.ui.main.pro.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import com.revenuecat.purchases.Package
import ly.blissful.bliss.R
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.ui.main.pro.PaywallVariant

/**
 * Holds four entries, in the same order as the four entries of premiumBenefitsHeading.
 */
val premiumBenefitsSubHeading = listOf(
    "Personalised daily plan and insights to help you with sleep, activity and mental health",
    "A library of exclusive sleep sounds & hypnosis sessions to fall asleep quickly",
    "1000+ guided meditations, covering stress, anxiety, focus, gratitude and positive affirmations",
    "No appointments needed. Talk to expert mental health coaches on chat anytime"
)

val premiumBenefitsHeading = listOf(
    "10-minute daily plan, just for you",
    "Sleep like a baby",
    "Meditation for every need",
    "24*7 mental health coaches",
)
val premiumBenefits = listOf(
    "Daily new sessions by top experts",
    "1000+ guided meditations covering anxiety, affirmations, gratitude & more",
    "Sleep Sessions, with new sessions added every week",
    "Weekly chat with coach for guidance & to keep you motivated",
    "Access the app through multiple devices",
)

val trialDayTimeline = listOf(
    "Today",
    "Day 5",
    "Day 7"
)
val trialDayTimelineImages = listOf(
    R.drawable.ic_lock_right,
    R.drawable.ic_bell_fill,
    R.drawable.ic_star_yellow
)
val trialDayTimelineBenefit = listOf(
    "Get instant access and see how it changes your life",
    "We shall remind you with an email & notification that your trial is ending",
    "Your free trial ends and you get charged for your 1-year subscription"
)

@Composable
fun headingInTryFreeForFewDays(paywallVariant: PaywallVariant, price: String): String {
    // Only the DOLLAR_A_MONTH variant uses price; every other variant ignores it and shows the
    // trial length from RC.trialDays.
    return if (paywallVariant == PaywallVariant.DOLLAR_A_MONTH) {
        stringResource(R.string.get_first_month, price)
    } else {
        stringResource(R.string.try_for_free, RC.trialDays)
    }
}

/**
 * Sends a generic view intent, so the system picks which installed app handles the URL, and passes
 * an empty Bundle as the start options.
 */
fun openWebView(context: Context, url: String) {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = Uri.parse(url)

    ContextCompat.startActivity(context, intent, Bundle())
}

@Composable
fun subHeadingInTryFreeForFewDays(paywallVariant: PaywallVariant, pkg: Package?): String {
    val txt = if (paywallVariant == PaywallVariant.DOLLAR_A_MONTH) {
        R.string.then_per_month_text
    } else {
        R.string.cancel_anytime_text
    }

    // "P1Y" is the ISO 8601 period of a yearly subscription
    val args = arrayOf(
        pkg?.product?.price?.formatted ?: "", (if (pkg?.product?.period?.iso8601 == "P1Y") "year" else "month")
    )
    // The price and unit fill the chosen template's placeholders. A null package gives an empty
    // price and the unit "month", and any period other than P1Y, such as P1M, also gives "month".
    return stringResource(txt, *args)
}
