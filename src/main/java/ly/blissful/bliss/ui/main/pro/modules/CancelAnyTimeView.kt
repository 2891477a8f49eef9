/*
 * Renders one centered white line of paywall text that shows either a free-trial price message or
 * a fixed cancellation note, depending on the paywall variant and the selected package.
 */
package ly.blissful.bliss.ui.main.pro.modules

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.Package

import ly.blissful.bliss.api.RC
import ly.blissful.bliss.ui.main.pro.PaywallVariant
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

@Composable
fun CancelAnyTimeView(
    modifier: Modifier,
    variant: PaywallVariant,
    selectedPackage: MutableState<Package?>,
    offering: Offering?
) {

    // The period word is "year" only when an offering exists and the selected package equals its
    // annual package; for example, a null offering or a selected monthly package gives "month".
    val text =
        if (variant == PaywallVariant.YEARLY || variant == PaywallVariant.MONTHLY_AND_YEARLY) {
            "Try ${RC.trialDays} days for free,\n" +
                    "then just ${selectedPackage.value?.product?.price?.formatted} " +
                    "per ${if (offering == null || selectedPackage.value != offering.annual) "month" else "year"}. Cancel anytime.\n"
        } else {
            "*Cancel anytime within 30 days \n" +
                    "and we won\u2019t charge you for the next month."
        }

    // The padding is added to the caller's modifier, leaving 20dp above the text.
    Text(
        modifier = modifier.padding(top = 20.dp),
        textAlign = TextAlign.Center,
        text = text,
        color = Color.White,
        style = UrbanHealthTypography.para3
    )
}
