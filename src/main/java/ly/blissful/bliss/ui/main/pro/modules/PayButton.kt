/*
 * Renders a paywall's purchase area. While either loading flag is set, it shows only a white
 * spinner. Otherwise it shows a call-to-action button whose label and spacing depend on the
 * paywall variant, with a star and rating line above it for the yearly variant. The caller
 * supplies the flags and the click handler, and the composable keeps no state of its own.
 */
package ly.blissful.bliss.ui.main.pro.modules

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.R
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.ui.commons.composables.buttons.CTAButton
import ly.blissful.bliss.ui.main.pro.PaywallVariant
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

@Composable
fun PayButton(
    modifier: Modifier = Modifier,
    loading: Boolean,
    revenueCatLoading: Boolean,
    variant: PaywallVariant,
    showCancelText: Boolean = true,
    onClick: () -> Unit
) {
    // Any variant not named here, YEARLY included, gets the trial label built from RC.trialDays; a
    // value of 7 would give "START 7-DAY FREE TRIAL".
    val buttonText = when (variant) {
        PaywallVariant.DOLLAR_A_MONTH -> "UNLOCK UNLIMITED ACCESS"
        PaywallVariant.MONTHLY_AND_YEARLY -> "TRY FREE & SUBSCRIBE"
        else -> "START ${RC.trialDays}-DAY FREE TRIAL"
    }
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        // While either flag is true no button is composed, so onClick cannot be triggered until
        // both are false.
        if (loading || revenueCatLoading) {
            CircularProgressIndicator(
                modifier = Modifier
                    .padding(top = 24.dp)
                    .size(48.dp),
                color = Color.White
            )
        } else {
            // The rating line shows only when both conditions hold; any other variant, or a false
            // showCancelText, leaves just the button.
            if (variant == PaywallVariant.YEARLY && showCancelText) {
                Row(
                    modifier = Modifier.padding(start = 40.dp, top = 10.dp, end = 40.dp, bottom = 24.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(painter = painterResource(R.drawable.ic_star_yellow), contentDescription = "", modifier = Modifier.size(13.dp))
                    Text(
                        text = stringResource(R.string.rated_4_8_millions_happy_users),
                        modifier = Modifier.padding(start = 6.dp),
                        color = Color.White,
                        textAlign = TextAlign.Center,
                        style = UrbanHealthTypography.para3
                    )
                }

            }
            // The caller's modifier is applied to the Column and again to the button, so any
            // padding or size in it counts twice. MONTHLY_AND_YEARLY puts the 16dp gap below the
            // button, while every other variant puts it above.
            CTAButton(modifier
                .padding(horizontal = 30.dp)
                .then(if (variant == PaywallVariant.MONTHLY_AND_YEARLY) {
                    Modifier.padding(bottom = 16.dp)
                } else {
                    Modifier.padding(top = 16.dp)
                }), text = buttonText, textStyle = UrbanHealthTypography.paywallCTAButton, onClick = onClick)
        }
    }
}
