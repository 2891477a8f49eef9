/*
 * Renders a vertical list of four perks, each an icon beside a white heading and, when the boolean
 * RC.showPaywall14July is true, a subheading beneath it. PerksView picks the heading list by that
 * boolean, pairs entries 0 to 3 with the subheading list and a fixed icon, and hands each trio to
 * PerkRow for layout. Both lists need at least four entries, since they are read by index.
 */
package ly.blissful.bliss.ui.main.pro.modules

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import ly.blissful.bliss.R
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.common.proHelper.premiumBenefits
import ly.blissful.bliss.common.proHelper.premiumBenefitsHeading
import ly.blissful.bliss.common.proHelper.premiumBenefitsSubHeading
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.ColorLabel2 as colorLabel2

@Composable
fun PerksView(
    modifier: Modifier = Modifier
) {

    // When the flag is true headings come from premiumBenefitsHeading, otherwise from
    // premiumBenefits; subheadings always come from one list but are shown only under the flag.
    val perkHeadings = if (RC.showPaywall14July) premiumBenefitsHeading else premiumBenefits
    val perkSubheadings = premiumBenefitsSubHeading

    Column(
        modifier = modifier.padding(horizontal = 30.dp, 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Rows are fixed by index: entry 0 pairs with the stone icon, 1 lotus, 2 sleep, 3
        // chat-with-coach, so reordering a list moves its text to another icon.
        PerkRow(icon = R.drawable.ic_stone, heading = perkHeadings[0], subHeading = perkSubheadings[0])
        PerkRow(icon = R.drawable.ic_lotus, heading = perkHeadings[1], subHeading = perkSubheadings[1])
        PerkRow(icon = R.drawable.ic_sleep, heading = perkHeadings[2], subHeading = perkSubheadings[2])
        PerkRow(icon = R.drawable.ic_chat_with_coach, heading = perkHeadings[3], subHeading = perkSubheadings[3])
    }
}

@Composable
private fun PerkRow(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int,
    heading: String,
    subHeading: String
) {
    Row(
        modifier = modifier.padding(bottom = 20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Padding comes before size, so the image draws at 32dp while taking 48dp of row width.
        Image(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier
                .padding(end = 16.dp)
                .size(32.dp)
        )
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = heading,
                color = Color.White,
                style = UrbanHealthTypography.title3
            )

            // The flag is read again here rather than passed in, so subheadings follow the same
            // flag that chose the heading list.
            if (RC.showPaywall14July) {
                Text(
                    text = subHeading,
                    modifier = Modifier.padding(top = 4.dp),
                    color = colorLabel2,
                    style = UrbanHealthTypography.para2
                )
            }
        }
    }
}
