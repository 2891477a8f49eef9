/*
 * Shows a card where the user picks a reminder time, starting from the time the session was
 * played, and then schedules that reminder. Two vertical pagers hold the 12-hour hour and the
 * minute, and a remembered boolean holds AM or PM. All three are read only when the button is
 * pressed. The click handler turns the 12-hour choice into a 24-hour hour, fills an Alarm, passes
 * it to setAlarmForReminder, logs the time with the source tag end_wrapper and shows a toast.
 */
package ly.blissful.bliss.ui.commons.player.endwrapper.modules

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.VerticalPager
import com.google.accompanist.pager.rememberPagerState

import java.util.Calendar.AM
import java.util.Calendar.AM_PM
import java.util.Calendar.HOUR
import java.util.Calendar.MINUTE
import java.util.Date
import java.util.GregorianCalendar

import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logReminderSet
import ly.blissful.bliss.api.dataModals.Alarm
import ly.blissful.bliss.common.getAppContext
import ly.blissful.bliss.common.setAlarmForReminder
import ly.blissful.bliss.common.toast
import ly.blissful.bliss.ui.commons.composables.buttons.WrappedCTAButton
import ly.blissful.bliss.ui.oasis.ColorDarkBackground
import ly.blissful.bliss.ui.oasis.ColorFill3
import ly.blissful.bliss.ui.oasis.ColorLabel2
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

@ExperimentalPagerApi
@Composable
fun SetReminder(modifier: Modifier = Modifier, playedAtDate: Date) {

    // The calendar is rebuilt on every recomposition, but its values only seed remembered pager
    // and toggle state, so a later playedAtDate does not move pickers that already exist.
    val calendar = GregorianCalendar()
    calendar.time = playedAtDate
    // HOUR is the 12-hour field, from 0 to 11 with noon and midnight as 0. Subtracting one maps it
    // to a zero-based page for the labels 1 to 12, so 3 gives page 2, which is labelled 03.
    val hour = calendar.get(HOUR) - 1
    val min = calendar.get(MINUTE)
    val amPm = calendar.get(AM_PM)

    // Hour 0 becomes -1 above and is sent to the last page, which is labelled 12.
    val hourPagerState = rememberPagerState(initialPage = if (hour == -1) 11 else hour)
    // Minute pages map one to one onto minutes 0 to 59.
    val minPagerState = rememberPagerState(initialPage = min)
    // Starts true when the played time fell before noon; after that, only the AM and PM chips
    // change it.
    val isAm = remember { mutableStateOf(amPm == AM) }
    // Haptic handle shared by both chips' click handlers.
    val haptic = LocalHapticFeedback.current
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(6.dp))
            .background(ColorFill3)
            .padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(id = R.string.make_a_habit),
            color = Color.White,
            style = UrbanHealthTypography.title3
        )
        Text(
            text = stringResource(id = R.string.todays_time_worked),
            modifier = Modifier.padding(top = 8.dp),
            color = ColorLabel2,
            style = UrbanHealthTypography.para2
        )
        Row(
            modifier = Modifier.padding(top = 40.dp, bottom = 30.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {

            Text(
                text = stringResource(id = R.string.time_text),
                color = Color.White,
                style = UrbanHealthTypography.para2
            )
            //Dont remove this spacer
            Spacer(modifier = Modifier.weight(1f))
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(9.dp))
                    .background(ColorFill3),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Twelve pages, one for each hour label.
                VerticalPager(
                    count = 12,
                    modifier = Modifier
                        .padding(vertical = 6.dp)
                        .height(50.dp),
                    state = hourPagerState
                ) { page ->
                    val num = with(page + 1) {
                        if (this > 9) this.toString() else "0$this"
                    }
                    // Only the page the pager has settled on is drawn white. Neighbouring pages
                    // that show inside the 50 dp window use the dimmer label colour.
                    val color =
                        if (hourPagerState.currentPage == page) Color.White else ColorLabel2
                    Text(
                        text = num,
                        modifier = Modifier.padding(start = 12.dp, end = 4.dp),
                        color = color,
                        textAlign = TextAlign.Center,
                        style = UrbanHealthTypography.title1
                    )
                }
                Text(text = ":", color = Color.White, style = UrbanHealthTypography.title1)
                // Sixty pages, where the page index is the minute itself.
                VerticalPager(
                    count = 60,
                    modifier = Modifier
                        .padding(vertical = 6.dp)
                        .height(50.dp),
                    state = minPagerState
                ) { page ->
                    val num = with(page) {
                        if (this > 9) this.toString() else "0$this"
                    }
                    val color =
                        if (minPagerState.currentPage == page) Color.White else ColorLabel2
                    Text(
                        text = num,
                        modifier = Modifier.padding(start = 4.dp, end = 12.dp),
                        color = color,
                        textAlign = TextAlign.Center,
                        style = UrbanHealthTypography.title1
                    )
                }
            }
            // Segmented AM/PM toggle. The chip that matches isAm gets a white rounded fill.
            Row(
                modifier = Modifier
                    .padding(start = 16.dp)
                    .clip(RoundedCornerShape(9.dp))
                    .background(Color(0xFF314459))
                    .padding(3.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = "AM",
                    modifier = Modifier
                        .then(
                            if (isAm.value) Modifier
                                .clip(RoundedCornerShape(6.dp))
                                .background(Color.White)
                            else Modifier
                        )
                        .clickable {
                            // Writing the state recomposes both chips, which moves the highlight
                            // to the tapped one.
                            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                            isAm.value = true
                        }
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                    color = ColorDarkBackground,
                    style = UrbanHealthTypography.para2
                )
                Text(
                    text = "PM",
                    modifier = Modifier
                        .then(
                            if (!isAm.value) Modifier
                                .clip(RoundedCornerShape(6.dp))
                                .background(Color.White)
                            else Modifier
                        )
                        .clickable {
                            // Same as the AM chip, with the opposite value.
                            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                            isAm.value = false
                        }
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                    color = ColorDarkBackground,
                    style = UrbanHealthTypography.para2
                )
            }
        }
        WrappedCTAButton(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            text = stringResource(id = R.string.set_reminder),
            onClick = {
                val hr = hourPagerState.currentPage + 1
                val min = minPagerState.currentPage
                val alarm = Alarm(122, true, true, true, true, true, true, true, isEnabled = true, type = "type_meditation")

                if (isAm.value) {
                    if (hr == 12) {
                        alarm.hour = 0
                    } else {
                        alarm.hour = hr
                    }
                } else {
                    if (hr == 12) {
                        alarm.hour = 12
                    } else {
                        alarm.hour = hr + 12
                    }
                }
                alarm.minute = min
                setAlarmForReminder(alarm)
                logReminderSet(alarm.hour, alarm.minute, "end_wrapper")
                getAppContext().toast(getAppContext().getString(R.string.reminder_set))
            }
        )
    }
}
