/*
 * Renders a bordered card with a weekly average for either sleep or walking, chosen by the single
 * isSleep flag. The flag selects the icon, title, colour, label, figure and unit, so they all
 * switch together in one composition. The figures and the summary sentence are literal strings in
 * the layout, not parameters. No state is held, so recomposing with the other flag value simply
 * swaps every branch.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.R
import ly.blissful.bliss.ui.commons.composables.text.DrawableWrapper
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.BlueBackground01203C as blueBackground01203C
import ly.blissful.bliss.ui.oasis.BlueBorder024078 as blueBorder024078
import ly.blissful.bliss.ui.oasis.SleepInsightColor as sleepInsightColor
import ly.blissful.bliss.ui.oasis.StepInsightColor as stepInsightColor

@Composable
fun AverageHealthInsightsView(isSleep: Boolean) {
    // The same 8dp RoundedCornerShape goes to background, clip and border, so the fill, the
    // clipped content and the 1dp outline share corners. Padding comes first, so it acts as
    // spacing outside the card.
    Box(
        modifier = Modifier
            .padding(vertical = 8.dp)
            .background(blueBackground01203C, RoundedCornerShape(8.dp))
            .clip(RoundedCornerShape(8.dp))
            .border(BorderStroke(1.dp, blueBorder024078), RoundedCornerShape(8.dp))
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            // Icon and title both branch on isSleep. True gives ic_sleep_icon, "Sleep insights"
            // and sleepInsightColor, and false gives ic_steps_icon, "Walk insights" and
            // stepInsightColor.
            DrawableWrapper(
                drawableStart = if (isSleep) {
                    R.drawable.ic_sleep_icon
                } else {
                    R.drawable.ic_steps_icon
                }
            ) {
                Text(
                    text = if (isSleep) "Sleep insights" else "Walk insights",
                    modifier = Modifier.padding(start = 8.dp),
                    color = if (isSleep) sleepInsightColor else stepInsightColor,
                    style = UrbanHealthTypography.title3
                )
            }
            // This sentence does not depend on isSleep, so it reads the same in walk mode.
            Text(
                text = "Over the last 7 days, you took an average of 7.3 hours.",
                modifier = Modifier.padding(vertical = 10.dp),
                color = Color.White,
                style = UrbanHealthTypography.title2
            )

            // The Row holds one Column, so the Start arrangement pins the stat block to the left
            // of the card's 16dp inner padding.
            Row(
                modifier = Modifier.padding(vertical = 20.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = if (isSleep) "Average sleep" else "Average Steps",
                        color = Color.White,
                        style = UrbanHealthTypography.label2
                    )
                    // With isSleep true this shows "7.3" above "Hours", and with false it shows
                    // "5547" above "Steps".
                    Text(
                        text = if (isSleep) "7.3" else "5547",
                        modifier = Modifier.padding(top = 16.dp),
                        color = Color.White,
                        style = UrbanHealthTypography.headline3
                    )
                    Text(
                        text = if (isSleep) "Hours" else "Steps",
                        modifier = Modifier.padding(top = 4.dp),
                        color = Color.White,
                        style = UrbanHealthTypography.button1
                    )
                }
            }
        }
    }
}
