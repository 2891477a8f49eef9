/*
 * Draws a tappable rounded card with a gradient background, a title and description on the left
 * and a small arrow icon on the right. Tapping it triggers a long-press haptic, then runs the
 * caller's onClick.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import ly.blissful.bliss.R
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.TalkToExpertsBackground as talkToExpertsBackground
import ly.blissful.bliss.ui.oasis.YellowColorFFE082 as yellowColorFFE082

@Composable
fun HealthAssessmentPopup(modifier: Modifier, onClick: () -> Unit) {
    // The caller's modifier comes first, and clip comes before the click modifier, so the press
    // ripple is cut to the same 8dp rounded corners as the background.
    Box(
        modifier
            .background(brush = talkToExpertsBackground, shape = RoundedCornerShape(8.dp))
            .clip(RoundedCornerShape(8.dp))
            .composed {
                // composed gives this modifier a composition context, which is needed to read the
                // LocalHapticFeedback composition local here.
                val haptic = LocalHapticFeedback.current
                // Click with a long-press haptic before the caller's action
                clickable {
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    onClick()
                }
            },
        contentAlignment = Alignment.TopStart,
    ) {
        // The column is weighted, so it takes all leftover width and pushes the arrow to the far
        // end.
        Row(
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // For a 360dp-wide card: 360 − 40 horizontal row padding = 320dp, minus the 16dp icon
            // = 304dp for the column, and 288dp for text after the end padding.
            Column(
                modifier = Modifier.padding(end = 16.dp).fillMaxHeight(1f).weight(1f),
                verticalArrangement =  Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "Your weekly check-in!",
                    color = yellowColorFFE082,
                    style = UrbanHealthTypography.title1
                )
                // The 12dp top padding keeps a fixed gap below the title when the column has no
                // extra height to spread.
                Text(
                    modifier = Modifier.padding(top = 12.dp),
                    text = "Complete the 1 minute check-in to know your well-being score for the week.",
                    style = UrbanHealthTypography.para3,
                    color = Color.White
                )
            }
            // The fixed size keeps the icon's width constant, so only the text column changes with
            // card width.
            Image(
                modifier = Modifier.size(16.dp),
                painter = painterResource(id = R.drawable.ic_right_accordion),
                contentDescription = "MoodCheckInHomePopup"
            )
        }
    }
}
