/*
 * Holds paywall copy and helpers for the premium offer screens. Fixed text lists supply benefit
 * headings, subheadings and a three-step trial timeline. Two composable functions build the
 * heading and subheading from string resources and switch wording when the variant is
 * DOLLAR_A_MONTH. openWebView hands a URL to whatever app handles viewing it.
 */
package ly.blissful.bliss.common.proHelper

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat

import com.revenuecat.purchases.Package
import com.revenuecat.purchases.models.Period

import ly.blissful.bliss.R
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.ui.main.pro.PaywallVariant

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
    "24*7 mental health coaches"
)

val premiumBenefits = listOf(
    "Daily new sessions by top experts",
    "1000+ guided meditations covering anxiety, affirmations, gratitude & more",
    "Sleep Sessions, with new sessions added every week",
    "Weekly chat with coach for guidance & to keep you motivated",
    "Access the app through multiple devices"
)

// array for 7 days trial
val trialDayTimeline = listOf("Today","Day 5", "Day 7")
/**
 * trialDayTimeline, trialDayTimelineImages and trialDayTimelineBenefit each hold three entries, so
 * one index can pick a step's label, icon and text.
 */
val trialDayTimelineImages = listOf(R.drawable.ic_lock_right,R.drawable.ic_bell_fill, R.drawable.ic_star_yellow )
val trialDayTimelineBenefit = listOf(
    "Get instant access and see how it changes your life",
    "We shall remind you with an email & notification that your trial is ending",
    "Your free trial ends and you get charged for your 1-year subscription",
)

/**
 * This is composable because stringResource reads resources from the current composition.
 * DOLLAR_A_MONTH formats price into get_first_month. Any other variant ignores price and formats
 * RC.trialDays into try_for_free.
 */
@Composable
fun headingInTryFreeForFewDays(paywallVariant: PaywallVariant, price: String): String {
    return if (paywallVariant == PaywallVariant.DOLLAR_A_MONTH)
        stringResource(R.string.get_first_month, price)
    else
        stringResource(R.string.try_for_free, RC.trialDays)
}

@Composable
fun subHeadingInTryFreeForFewDays(paywallVariant: PaywallVariant, p: Package?): String {

    val text =
        if (paywallVariant == PaywallVariant.DOLLAR_A_MONTH)
            R.string.then_per_month_text
        else
            R.string.cancel_anytime_text
    // A null package, product or price leaves the price argument empty. Only a YEAR period unit
    // yields "year", so a null package or any other unit reads "month".
    return stringResource(
        text,
        p?.product?.price?.formatted ?: "",
        if (p?.product?.period?.unit == Period.Unit.YEAR) "year" else "month"
    )
}

fun openWebView(context: Context, url: String){

    val  i =  Intent (Intent.ACTION_VIEW).apply {
        data =Uri. parse ( url )
    }
    // The empty Bundle is passed as start options. The intent names no package, so Android
    // resolves the handling app from the URL.
    ContextCompat. startActivity (context,i, Bundle() )
}
