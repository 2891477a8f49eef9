/*
 * Renders a home-screen module made of a title and two tappable stat cards, one for health points
 * and one for the current streak, both read from userDetails. The card row stays hidden until the
 * user already has nonzero health points or a one-second effect has run, and then it animates in.
 * Tapping a card logs an analytics event tagged with the caller's source and records which sheet
 * to show in the shared bottomSheetType state. It then toggles the caller-owned
 * ModalBottomSheetState from the caller's coroutine scope. HealthStatCard draws one rounded,
 * bordered card: a large value with a small suffix, above an icon and a colored label.
 */
package ly.blissful.bliss.ui.main.home.modules.healthPointAndStreak

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ly.blissful.bliss.R
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.analytics.logCustomEventWithSourceOnly
import ly.blissful.bliss.api.userDetails
import ly.blissful.bliss.ui.commons.composables.text.DrawableWrapper
import ly.blissful.bliss.ui.health.screens.HealthDataAndStreakSheet
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

@Composable
fun HealthPointsAndStreakView(
    modifier: Modifier,
    sheetState: ModalBottomSheetState,
    bottomSheetType: MutableState<HealthDataAndStreakSheet>,
    coroutineScope: CoroutineScope,
    source:String,
) {
    // The flag starts true only when health points are already nonzero, so such users see the
    // cards at once; remember keeps it across recompositions.
    val healthPointsOpacity = remember {
        mutableStateOf(
            userDetails.healthPoints != 0L
        )
    }
    // Reveal the cards after a short delay even when there are no health points yet
    LaunchedEffect("HealthPointsAndStreakView") {
        // The constant key makes the effect run once per entry into composition; after 1000 ms the
        // flag becomes true, and setting it when it is already true changes nothing.
        delay(1_000)
        healthPointsOpacity.value = true
    }
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically,horizontalArrangement = Arrangement.Center
        ) {
            Text(
                text = RC.healthModuleTitle.uppercase(),
                style = UrbanHealthTypography.extraSpacing.copy(color = UrbanHealthColors.gray11),
            )
        }
        AnimatedVisibility(visible = healthPointsOpacity.value) {
            // IntrinsicSize.Min height, together with fillMaxHeight on both cards, makes the two
            // cards as tall as the taller one even when their content differs.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min)
                    .padding(horizontal = 17.dp)
                    .padding(top = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                HealthStatCard(modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .padding(end = 6.dp)
                    .clickable {
                        logCustomEventWithSourceOnly("data_module_clicked",source + ".health_points")
                        // The sheet type is switched before the toggle, so a visible sheet is
                        // hidden with this card's type already stored, and a hidden sheet opens
                        // showing this card's content.
                        bottomSheetType.value = HealthDataAndStreakSheet.healthPointsSheet
                        // show and hide are suspend functions, so they must run in the passed
                        // scope rather than directly in the click handler.
                        coroutineScope.launch {
                            if (sheetState.isVisible) sheetState.hide() else sheetState.show()
                        }
                    },
                    color = UrbanHealthColors.lime9,
                    text = "Health Points",
                    value = "${userDetails.healthPoints}",
                    icon = R.drawable.ic_star,
                    subValue = ""
                )
                // The streak shows max(1, streakDay), so a streakDay of 0 is displayed as "1 day";
                // the " day" suffix stays singular for every value.
                HealthStatCard(modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .padding(start = 6.dp)
                    .clickable {
                        logCustomEventWithSourceOnly("data_module_clicked",source + ".streaks")
                        bottomSheetType.value = HealthDataAndStreakSheet.currentStreakSheet
                        coroutineScope.launch {
                            if (sheetState.isVisible) sheetState.hide() else sheetState.show()
                        }
                    },
                    color = UrbanHealthColors.yellow9,
                    text = "Current Streak",
                    value = "${max(1L,userDetails.streakDay)}",
                    icon = R.drawable.ic_streak,
                    subValue = " day"
                )
            }
        }
    }
}

@Composable
fun HealthStatCard(
    modifier: Modifier,
    color: Color,
    text: String,
    value: String,
    icon: Int,
    subValue: String
){
    // radius sets both the corner radius and the horizontal and bottom inner padding in dp, and
    // topPadding sets both the card's top inset and the gap above the label.
    val radius = 16
    val topPadding = 12
    // The background is drawn with the shape first, then the content is clipped and the border
    // drawn, and the padding comes last, so the content sits inside the border.
    Column(
        modifier = modifier
            .background(UrbanHealthColors.gray1,shape = RoundedCornerShape(radius.dp))
            .clip(RoundedCornerShape(radius.dp))
            .border(
                width = 1.dp,
                color = UrbanHealthColors.gray3,
                shape = RoundedCornerShape(radius.dp)
            )
            .padding(horizontal = radius.dp)
            .padding(top = topPadding.dp, bottom = radius.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Bottom alignment lines up the small suffix with the bottom edge of the larger value
        // text.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom

        ) {
            Text(
                text = value,
                style = UrbanHealthTypography.h8Bold
            )
            Text(
                text = subValue,
                modifier = Modifier.padding(start = 2.dp),
                style = UrbanHealthTypography.h11Bold
            )
        }
        // The icon resource is passed as drawableStart, and the label takes the card's accent
        // color.
        DrawableWrapper(
            modifier = Modifier.padding(top = topPadding.dp),
            drawableStart = icon,
        ) {
            Text(
                text = text,
                modifier = Modifier.padding(start = 8.dp),
                style = UrbanHealthTypography.h11Bold.copy(color = color)
            )
        }
    }
}
