/*
 * Draws the paywall plan picker. For the monthly-and-yearly variant it shows two equal-width
 * cards, each with a plan name and the formatted store price taken from the RevenueCat offering. A
 * remembered boolean decides which card gets the border and selected background. Tapping a card
 * flips that boolean, writes the card's package into the caller-owned selectedPackage, and then
 * calls onClick.
 */
package ly.blissful.bliss.ui.main.pro.modules

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.Package

import ly.blissful.bliss.ui.main.pro.PaywallVariant
import ly.blissful.bliss.ui.oasis.CTAButtonTextColor
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.ColorBlue4 as colorBlue4
import ly.blissful.bliss.ui.oasis.PlanTextColor as planTextColor
import ly.blissful.bliss.ui.oasis.SelectedPlanColor as selectedPlanColor
import ly.blissful.bliss.ui.oasis.UnselectedRadioButtonBg as unselectedRadioButtonBg

/**
 * The caller owns selectedPackage and reads the chosen plan from it. offering may be null, for
 * example before the offering has loaded, and every read of it below is null-tolerated. onClick
 * runs after each tap, once the new package is stored.
 */
@Composable
fun PlanView(
    modifier: Modifier = Modifier,
    variant: PaywallVariant,
    offering: Offering?,
    selectedPackage: MutableState<Package?>,
    onClick: () -> Unit = {},
) {
    // Any other PaywallVariant emits no UI here, so the caller gets an empty slot rather than a
    // fallback layout.
    if (variant == PaywallVariant.MONTHLY_AND_YEARLY) {
        // true while the monthly plan is selected
        val selectedPlan = remember {
            // Starting at false means the yearly card is highlighted on first display.
            // selectedPackage is only written on a tap, so its initial value is whatever the
            // caller passed in. remember has no key, so the choice survives recomposition but
            // resets if this composable leaves and re-enters the composition.
            mutableStateOf(false)
        }
        // Both cards use weight(1f), so they split the row width equally after the 18dp side
        // padding and the 14dp spacer.
        Row(
            modifier = modifier
                .padding(horizontal = 18.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // The 8dp top padding plus the 144dp height match the yearly card's 152dp box, which
            // keeps both card faces level. Clipping before the conditional modifier confines the
            // background to the rounded shape.
            Box(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .height(144.dp)
                    .weight(1f)
                    .clip(RoundedCornerShape(12.dp))
                    .then(
                        if (selectedPlan.value) {
                            Modifier
                                .border(
                                    2.dp,
                                    colorBlue4, RoundedCornerShape(12.dp)
                                )
                                .background(selectedPlanColor)
                        } else {
                            Modifier
                                .background(unselectedRadioButtonBg)
                        }
                    )
                    .composed {
                        // composed is needed because LocalHapticFeedback can only be read inside a
                        // composable scope, and a plain Modifier chain does not provide one.
                        val haptic = LocalHapticFeedback.current
                        clickable {
                            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                            // The selection flag and the package are set before onClick, so the
                            // callback already sees the new package. If the offering is null or
                            // has no monthly package, the stored package becomes null.
                            selectedPlan.value = true
                            selectedPackage.value = offering?.monthly
                            onClick()
                        }
                    }
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = "Monthly",
                        color = Color.White,
                        style = UrbanHealthTypography.para2
                    )

                    Row(
                        modifier = Modifier.padding(top = 11.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // A null offering shows "0". A loaded offering without a monthly package
                        // gives a null price, so the price Text is skipped and only " / month" is
                        // shown.
                        val price = if (offering == null) "0" else offering.monthly?.product?.price?.formatted
                        price?.let {
                            Text(
                                text = price,
                                color = Color.White,
                                style = UrbanHealthTypography.title1
                            )
                        }
                        // The 9dp top padding drops the small caption down toward the bottom of
                        // the larger title1 price text.
                        Text(
                            text = " / month",
                            modifier = Modifier.padding(start = 1.dp, top = 9.dp),
                            color = planTextColor,
                            style = UrbanHealthTypography.caption1
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.width(14.dp))
            // This outer box is 8dp taller than the card it holds, which leaves room above the
            // card for the badge to overlap the top border.
            Box(
                modifier = Modifier
                    .height(152.dp)
                    .weight(1f)
                    .clip(RoundedCornerShape(12.dp))
            ) {
                // The yearly card's highlight uses the inverse of the same flag, so exactly one
                // card shows the border at any time.
                Column(
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .height(144.dp)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .then(
                            if (selectedPlan.value.not()) {
                                Modifier
                                    .border(
                                        2.dp,
                                        colorBlue4, RoundedCornerShape(12.dp)
                                    )
                                    .background(selectedPlanColor)
                            } else {
                                Modifier
                                    .background(unselectedRadioButtonBg)
                            }
                        )
                        .composed {
                            val haptic = LocalHapticFeedback.current
                            clickable {
                                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                                selectedPlan.value = false
                                // As with the monthly card, a missing annual package or a null
                                // offering stores null in selectedPackage.
                                selectedPackage.value = offering?.annual
                                onClick()
                            }
                        },
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = "Yearly",
                        color = Color.White,
                        style = UrbanHealthTypography.para2
                    )
                    Row(
                        modifier = Modifier.padding(top = 11.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The same null handling as the monthly price applies here, but it reads
                        // the annual package.
                        val price = if (offering == null) "0" else offering.annual?.product?.price?.formatted
                        price?.let {
                            Text(
                                text = price,
                                color = Color.White,
                                style = UrbanHealthTypography.title1
                            )
                        }
                        Text(
                            text = " / year",
                            modifier = Modifier.padding(start = 1.dp, top = 9.dp),
                            color = planTextColor,
                            style = UrbanHealthTypography.caption1
                        )
                    }
                }
                // The badge aligns TopCenter within the 152dp box and is 20dp tall. It therefore
                // sits 8dp above the card and overlaps 12dp of the card's top edge. It is drawn
                // last, so it appears over the card's border.
                Text(
                    text = "BEST VALUE", modifier = Modifier
                        .align(Alignment.TopCenter)
                        .height(20.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(colorBlue4)
                        .padding(horizontal = 16.dp, vertical = 4.dp),
                    color = CTAButtonTextColor,
                    style = UrbanHealthTypography.caption2,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
