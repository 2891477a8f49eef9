/*
 * Renders a breathwork's start screen: its name, a row of breath-sequence step cards, an
 * Overview/Science tab switch with its text, a duration picker and a start button. Two remembered
 * integer states drive the screen: descriptionSelected picks the visible text and the highlighted
 * tab, and timerSelected picks the highlighted duration chip. Picking a tab or a chip writes that
 * state and logs an analytics event. The start button passes the current timerSelected value to
 * actions.onBreathingStarted, and both the on-screen back button and system back call
 * actions.onBackPressed.
 */
package ly.blissful.bliss.ui.main.home.modules.breathWorks

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.api.analytics.logBreathworkDescriptionClicked
import ly.blissful.bliss.api.analytics.logBreathworkTimerSelected
import ly.blissful.bliss.api.dataModals.Breathwork
import ly.blissful.bliss.api.dataModals.convertToBreathStateList
import ly.blissful.bliss.common.getScreenWidth
import ly.blissful.bliss.ui.commons.composables.buttons.BackIconButton
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

/**
 * Both parameters have defaults, a default Breathwork and an action object whose methods do
 * nothing, so the function can be called with no arguments.
 */
@Composable
fun BreathWorkStartWrapperView(
    breathwork: Breathwork = Breathwork(),
    actions: BreathWorkStartWrapperViewActions = object : BreathWorkStartWrapperViewActions {
        override fun onBackPressed() {}

        override fun onBreathingStarted(minutes: Int) {}
    },
) {
    // Tab index, where 0 shows the overview and 1 shows the science text; it starts on Overview
    // and is kept across recompositions by remember.
    val descriptionSelected = remember {
        mutableStateOf(0)
    }
    // Selected duration in minutes, always one of the timers values; it starts at 1, so "1 min" is
    // highlighted and tapping start without choosing passes 1.
    val timerSelected = remember {
        mutableStateOf(1)
    }
    val configuration = LocalConfiguration.current
    // Ninety percent of the screen width, shared evenly by the sequence cards below; its .value is
    // read as a dp count, so a width of 400 gives 360.
    val screenWidth = configuration.getScreenWidth() * 0.9f
    // Minute options for the chips; 60 is labelled "Custom" rather than "60 min", but it is still
    // the number handed to onBreathingStarted.
    val timers = listOf(1, 2, 5, 60)
    // Enabled unconditionally, so every system back press while this screen is composed goes only
    // to onBackPressed instead of the default back handling.
    BackHandler(true) {
        actions.onBackPressed()
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(UrbanHealthColors.gray1),
    ) {
        BackIconButton(
            modifier = Modifier.padding(top = 24.dp),
            source = "BreathWork",
            24.dp,
            onClick = actions::onBackPressed,
        )

        // weight(1f) gives this column the height left under the back button, which bounds the
        // scrollable area so the button stays fixed while the content scrolls.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
        ) {
            Text(
                breathwork.data.details.name,
                modifier = Modifier.padding(
                    start = 17.dp,
                    top = 20.dp,
                    end = 17.dp,
                    bottom = 0.dp,
                ),
                style = UrbanHealthTypography.h6ExtraBold,
            )
            Text(
                "Breath sequence",
                modifier = Modifier.padding(
                    start = 17.dp,
                    top = 10.dp,
                    end = 17.dp,
                    bottom = 0.dp,
                ),
                style = UrbanHealthTypography.h11Regular,
            )
            // The !! throws if breathSequence is null, so the caller must supply a non-null
            // sequence; the raw list's size sets the card widths, while the converted list
            // supplies each icon and label.
            val sequenceList = breathwork.data.details.breathSequence!!
            val sequenceListInText = sequenceList.convertToBreathStateList()
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 17.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // One card per converted step, each width screenWidth divided by the step count:
                // 360dp over 4 steps gives 90dp, and because the 6dp side padding comes before
                // clip and background it stays as a gap between the gray cards, while the 16dp
                // vertical padding after background sits inside the fill.
                sequenceListInText.forEach {
                    Column(
                        modifier = Modifier
                            .width((1.0f / sequenceList.size * screenWidth.value).dp)
                            .padding(horizontal = 6.dp)
                            .clip(RoundedCornerShape(16.dp))
                            .background(UrbanHealthColors.gray2)
                            .padding(vertical = 16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // icon is used as a drawable resource id and, like text, must be non-null,
                        // or the !! throws during composition.
                        Image(
                            painter = painterResource(id = it.icon!!),
                            contentDescription = it.text,
                            modifier = Modifier.size(48.dp),
                        )
                        Text(
                            it.text!!,
                            modifier = Modifier.padding(top = 6.dp),
                            style = UrbanHealthTypography.h12Bold,
                        )
                    }
                }
            }
            Row(
                modifier = Modifier
                    .padding(horizontal = 17.dp, vertical = 20.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The key is the MutableState object, which remember returns unchanged on every
                // recomposition, so this lambda is built once and reused; it selects index 0 and
                // logs "Overview".
                val onOverviewClick = remember(descriptionSelected) {
                    {
                        descriptionSelected.value = 0
                        logBreathworkDescriptionClicked("Overview")
                    }
                }
                Column(
                    modifier = Modifier
                        .clickable(onClick = onOverviewClick)
                        .padding(end = 10.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The active tab is marked by bold text and a 70 by 4 dp rounded green bar;
                    // the bar is composed only for the selected tab, so the unselected column is
                    // shorter.
                    Text(
                        "Overview",
                        modifier = Modifier.padding(top = 6.dp),
                        style = if (descriptionSelected.value == 0) {
                            UrbanHealthTypography.h11Bold
                        } else {
                            UrbanHealthTypography.h11Regular
                        },
                    )
                    if (descriptionSelected.value == 0) {
                        Spacer(
                            modifier = Modifier
                                .padding(top = 6.dp)
                                .width(70.dp)
                                .height(4.dp)
                                .clip(RoundedCornerShape(30.dp))
                                .background(UrbanHealthColors.green8),
                        )
                    }
                }
                // Same pattern as Overview, writing index 1 and logging "Science".
                val onScienceClick = remember(descriptionSelected) {
                    {
                        descriptionSelected.value = 1
                        logBreathworkDescriptionClicked("Science")
                    }
                }
                Column(
                    modifier = Modifier
                        .clickable(onClick = onScienceClick)
                        .padding(start = 10.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        "Science",
                        modifier = Modifier.padding(top = 6.dp),
                        style = if (descriptionSelected.value == 1) {
                            UrbanHealthTypography.h11Bold
                        } else {
                            UrbanHealthTypography.h11Regular
                        },
                    )
                    if (descriptionSelected.value == 1) {
                        Spacer(
                            modifier = Modifier
                                .padding(top = 6.dp)
                                .width(70.dp)
                                .height(4.dp)
                                .clip(RoundedCornerShape(30.dp))
                                .background(UrbanHealthColors.green8),
                        )
                    }
                }
            }

            // Only 0 and 1 are ever written, and any value other than 0 shows the science text.
            val descriptionText = if (descriptionSelected.value == 0) {
                breathwork.data.details.overview
            } else {
                breathwork.data.details.science
            }
            Text(
                descriptionText,
                modifier = Modifier.padding(horizontal = 17.dp, vertical = 6.dp),
                style = UrbanHealthTypography.bodyRegular,
            )
            Column {
                Text(
                    "Select time",
                    modifier = Modifier.padding(
                        start = 17.dp,
                        top = 20.dp,
                        bottom = 16.dp,
                    ),
                    style = UrbanHealthTypography.h11Bold,
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 17.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Each chip draws its outline first, then clips, so the white fill appears as
                    // a rounded pill only on the selected chip; the padding after the background
                    // keeps the label inside that fill.
                    timers.forEach { timer ->
                        val timerText =
                            if (timer == 60) "Custom" else "$timer min"
                        Text(
                            text = timerText,
                            modifier = Modifier
                                .border(
                                    width = 1.dp,
                                    color = UrbanHealthColors.gray6,
                                    shape = RoundedCornerShape(100.dp),
                                )
                                .clickable(
                                    onClick = remember(timerSelected, timer, timerText) {
                                        {
                                            // The lambda is remembered per chip, keyed on the
                                            // state, the minutes and the label, so each of the
                                            // four chips keeps its own; a tap on the last chip
                                            // stores 60 and logs "Custom".
                                            timerSelected.value = timer
                                            logBreathworkTimerSelected(timerText)
                                        }
                                    },
                                )
                                .clip(RoundedCornerShape(100.dp))
                                .background(
                                    if (timerSelected.value == timer) Color.White else Color.Transparent,
                                )
                                .padding(horizontal = 20.dp, vertical = 10.dp),
                            color = if (timerSelected.value == timer) {
                                // Selected chips show black text on white, and the others show
                                // white text on a transparent background over the gray1 screen
                                // color.
                                Color.Black
                            } else {
                                Color.White
                            },
                            style = if (timerSelected.value == timer) {
                                UrbanHealthTypography.smallBold
                            } else {
                                UrbanHealthTypography.smallRegular
                            },
                        )
                    }
                }
                // The 21dp side padding is applied before clip and background, so the green pill
                // is inset from the screen edges; clickable comes after height, so the whole 48dp
                // pill takes taps.
                Row(
                    Modifier
                        .padding(horizontal = 21.dp, vertical = 36.dp)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(100.dp))
                        .background(UrbanHealthColors.green7)
                        .height(48.dp)
                        .clickable {
                            // timerSelected is read at click time, not during composition, so the
                            // chip chosen last is the one passed; with Custom selected this passes
                            // 60.
                            actions.onBreathingStarted(timerSelected.value)
                        },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        "Start breathing",
                        color = Color.Black,
                        style = UrbanHealthTypography.h10Bold,
                    )
                }
            }
        }
    }
}
