/*
 * Shows a screen for choosing a reminder time and repeat days for either the bedtime or the
 * mindfulness reminder, then saves them and schedules an alarm. MeditationReminderView waits for
 * the view model's response LiveData. Once it reports Success, it loads the stored time and days
 * for the chosen reminder type into a remembered Date state and a remembered day list, and wires
 * up the day-toggle and save callbacks. ReminderContentView draws the hour, minute and AM/PM
 * pickers plus the day row, and its button converts the picked time to 24-hour form before calling
 * back. setReminder writes the days and time into the shared reminder settings, schedules an
 * Alarm, logs analytics, shows a toast and navigates up.
 */
package ly.blissful.bliss.ui.main.settings.settingsSubScreens

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.google.accompanist.pager.VerticalPager
import com.google.accompanist.pager.rememberPagerState
import java.util.Calendar
import java.util.Date
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logReminderSet
import ly.blissful.bliss.api.analytics.logSetAlarmCompleted
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Alarm
import ly.blissful.bliss.common.bedTimeReminderTime
import ly.blissful.bliss.common.bedtimeReminderDays
import ly.blissful.bliss.common.mindfulReminderDays
import ly.blissful.bliss.common.mindfulReminderTime
import ly.blissful.bliss.common.settingsHelper.MeditationReminderHelper
import ly.blissful.bliss.common.settingsHelper.ReminderType
import ly.blissful.bliss.common.setAlarmForReminder
import ly.blissful.bliss.common.capitalize
import ly.blissful.bliss.common.getScreenWidth
import ly.blissful.bliss.common.toast
import ly.blissful.bliss.ui.commons.composables.buttons.CircularBorderTextButton
import ly.blissful.bliss.ui.commons.composables.buttons.CTAButton
import ly.blissful.bliss.ui.main.settings.modules.TopNavigationBarView
import ly.blissful.bliss.ui.main.settings.viewModule.MeditationReminderViewModel
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.ColorFill3 as colorFill3
import ly.blissful.bliss.ui.oasis.ColorLabel2 as colorLabel2

/**
 * Entry composable for one reminder type. The same ReminderContentView is shown whether or not
 * loading has finished, but it only gets working callbacks after a Success.
 */
@Composable
fun MeditationReminderView(
    controller: NavHostController,
    reminderType: ReminderType
) {
    // A plain remembered list, not snapshot state, so Compose does not see changes to it.
    // toggleDay bumps refreshLayout instead to force the day row to redraw.
    val selectedDayArray = remember { mutableListOf<Int>() }
    // Starts at the current time and is replaced by the stored reminder time once the view model
    // reports Success.
    val selectedDate = remember { mutableStateOf(Date()) }
    val viewModel: MeditationReminderViewModel = viewModel()
    val refreshLayout = remember { mutableStateOf(0) }
    // Before the LiveData emits, the observed value is null and the else branch runs, so the day
    // buttons and the Set Reminder button do nothing until a Success arrives.
    when (viewModel.response.observeAsState().value) {
        is FirestoreState.Success<*> -> {
            // Runs on every recomposition of this branch. Each time, it reloads the stored time
            // into selectedDate and refills selectedDayArray from the stored days.
            checkForExistingReminder(reminderType, selectedDate, selectedDayArray)
            ReminderContentView(controller, reminderType, selectedDayArray, selectedDate, refreshLayout, {
                toggleDay(selectedDayArray, refreshLayout, it)
            }, {
                setReminder(selectedDayArray, reminderType, controller, it)
            })
        }
        else ->{
            // This call sits in a different when branch from the Success call, so it is a separate
            // composition group. When Success arrives, a fresh ReminderContentView is composed and
            // its pager states start from the just-loaded time.
            ReminderContentView(controller, reminderType, selectedDayArray, selectedDate, refreshLayout, {}, {})
        }
    }
}

/**
 * Picks the stored time and day set for the given type. Time text that
 * MeditationReminderHelper.toDate cannot turn into a Date (null) falls back to now.
 */
private fun checkForExistingReminder(reminderType: ReminderType, selectedDate: MutableState<Date>, selectedDayArray: MutableList<Int>) {
    if (reminderType == ReminderType.bedtime) {
        val date = MeditationReminderHelper.toDate(bedTimeReminderTime)
        if (date != null) {
            selectedDate.value = date
        } else {
            selectedDate.value = Date()
        }
        // The list is cleared before refilling, so repeated calls never accumulate duplicate day
        // indices.
        selectedDayArray.clear()
        selectedDayArray.addAll(MeditationReminderHelper.toIntList(bedtimeReminderDays))
    } else {
        val date = MeditationReminderHelper.toDate(mindfulReminderTime)
        if (date != null) {
            selectedDate.value = date
        } else {
            selectedDate.value = Date()
        }
        selectedDayArray.clear()
        selectedDayArray.addAll(MeditationReminderHelper.toIntList(mindfulReminderDays))
    }
}

/**
 * Flips one day index in or out of the selection. For example, [1, 3] toggled with 3 becomes [1],
 * and the counter goes from 0 to 1.
 */
private fun toggleDay(selectedDayArray: MutableList<Int>, refreshLayout: MutableState<Int>, index: Int) {
    if (selectedDayArray.contains(index)) {
        selectedDayArray.remove(index)
    } else {
        selectedDayArray.add(index)
    }
    // The only change Compose can observe here. Reading it inside ReminderContentView makes the
    // day buttons recompose with the new colours.
    refreshLayout.value += 1
}

/**
 * Saves the picked days and time for the reminder type, or clears the days when none are picked.
 * Both paths end with navigateUp.
 */
private fun setReminder(
    selectedDayArray: MutableList<Int>,
    reminderType: ReminderType,
    controller: NavHostController,
    date: Date
) {
    // With no days selected, the stored days become an empty set and the stored time is reset to
    // the current moment's Date.toString() text. No Alarm is built on this path.
    if (selectedDayArray.size == 0) {
        if (reminderType == ReminderType.bedtime) {
            bedtimeReminderDays = mutableSetOf()
            bedTimeReminderTime = Date().toString()
        } else {
            mindfulReminderDays = mutableSetOf()
            mindfulReminderTime = Date().toString()
        }
        toast("Reminder removed")
    } else {
        // The alarmType string set below also decides the analytics label: "type_meditation" maps
        // to "mindfulness" and anything else to "bedtime".
        val alarm = Alarm()
        if (reminderType == ReminderType.bedtime) {
            alarm.alarmType = "type_sleep"
            bedtimeReminderDays = MeditationReminderHelper.toMutableStringSet(selectedDayArray)
            // The time is stored as Date.toString() text, which checkForExistingReminder later
            // reads back through MeditationReminderHelper.toDate.
            bedTimeReminderTime = date.toString()
            MeditationReminderHelper.handleRepetitiveAlarms(selectedDayArray, alarm)
        } else {
            alarm.alarmType = "type_meditation"
            mindfulReminderDays = MeditationReminderHelper.toMutableStringSet(selectedDayArray)
            mindfulReminderTime = date.toString()
            MeditationReminderHelper.handleRepetitiveAlarms(selectedDayArray, alarm)
        }
        val calendar = Calendar.getInstance()
        calendar.time = date
        // Hour and minute are read in the device's default calendar. For example, a date at 19:30
        // gives hour 19 and minute 30.
        alarm.hour = calendar.get(Calendar.HOUR_OF_DAY)
        alarm.minute = calendar.get(Calendar.MINUTE)
        alarm.active = true
        // Scheduling happens only after type, repeat days (via handleRepetitiveAlarms), hour,
        // minute and active are all set on the Alarm.
        setAlarmForReminder(alarm)
        logSetAlarmCompleted(alarm.alarmType)
        if (selectedDayArray.isEmpty()) {
            logReminderSet(
                    alarm.hour, alarm.minute, "--",
                    if (alarm.alarmType != "type_meditation") "bedtime" else "mindfulness"
            )
        } else {
            // Sends one analytics event per selected day. For example, days [0, 2] produce two
            // events, each labelled with MeditationReminderHelper.convertToDay for its index.
            for (d in selectedDayArray) {
                logReminderSet(
                        alarm.hour,
                        alarm.minute,
                        MeditationReminderHelper.convertToDay(d),
                        if (alarm.alarmType == "type_meditation") "mindfulness" else "bedtime"
                )
            }
        }

        // Calendar.HOUR gives the 12-hour value, and the suffix comes from HOUR_OF_DAY. For
        // example, 19:30 shows "Reminder set at 7:30 PM".
        toast("Reminder set at ${calendar.get(Calendar.HOUR)}:${alarm.minute} ${if (calendar.get(Calendar.HOUR_OF_DAY) >= 12) "PM" else "AM"}")    }
    controller.navigateUp()
}

/**
 * Stateless layout. It reads and writes the caller's state objects, and reports day taps and the
 * final time only through the two callbacks.
 */
@Composable
fun ReminderContentView(
    controller: NavHostController,
    reminderType: ReminderType,
    selectedDayArray: MutableList<Int>,
    selectedDate: MutableState<Date>,
    refreshLayout: MutableState<Int>,
    onDayToggled: (Int) -> Unit,
    setReminderCallback: (Date) -> Unit
) {
    val calendar = Calendar.getInstance()
    calendar.time = selectedDate.value

    // Calendar.HOUR (0–11), MINUTE and AM_PM (0 for AM, 1 for PM) line up with the pager page
    // indices. For example, 19:30 opens at hour page 7, minute page 30 and AM/PM page 1.
    val hourPagerState = rememberPagerState(initialPage = calendar.get(Calendar.HOUR))
    val minPagerState = rememberPagerState(calendar.get(Calendar.MINUTE))
    val amPmPagerState = rememberPagerState(calendar.get(Calendar.AM_PM))
    val windowSize = LocalConfiguration.current
    val screenWidth = getScreenWidth(windowSize)

    Column(modifier = Modifier
        .fillMaxWidth()
        .fillMaxHeight()
        .background(color = UrbanHealthColors.gray1)
        .verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        // Back leaves the screen without saving anything.
        TopNavigationBarView(modifier = Modifier, heading = MeditationReminderHelper.heading(reminderType), onBackClick = {controller.navigateUp()})
        Text(text = MeditationReminderHelper.description(reminderType), modifier = Modifier.padding(start = 52.dp, top = 52.dp, end = 52.dp), color = Color.White, style = UrbanHealthTypography.largeRegular, textAlign = TextAlign.Center)
        Text(text = MeditationReminderHelper.question(reminderType), modifier = Modifier.padding(start = 52.dp, top = 52.dp, end = 52.dp), color = UrbanHealthColors.gray15, style = UrbanHealthTypography.bodyRegular, textAlign = TextAlign.Center)
        Row(modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp), horizontalArrangement = Arrangement.SpaceAround, verticalAlignment = Alignment.CenterVertically) {
            Spacer(modifier = Modifier.weight(1f))
            Image(painter = painterResource(id = R.drawable.ic_notification_bell), contentDescription = "reminder", modifier = Modifier
                    .size(32.dp)
                    .padding(end = 16.dp))
            Row(modifier = Modifier
                    .clip(RoundedCornerShape(9.dp))
                    .background(colorFill3), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                // Twelve pages, indexed 0–11 and labelled "00" to "11". The page index is the
                // 12-hour value that the button later converts.
                VerticalPager(count = 12, modifier = Modifier
                        .padding(vertical = 6.dp)
                        .height(40.dp), state = hourPagerState) { page ->
                    val hour = if (page <= 9) "0$page" else page.toString()
                    // The page currently settled on is drawn in white and the others in
                    // colorLabel2, which marks the picked value.
                    Text(text = hour, modifier = Modifier.padding(start = 12.dp, end = 4.dp), color = if (hourPagerState.currentPage == page) Color.White else colorLabel2, style = UrbanHealthTypography.bodyRegular, textAlign = TextAlign.Center)
                }
                Text(text = ":", color = Color.White, style = UrbanHealthTypography.title1)
                // Sixty pages, one per minute, each zero-padded to two digits.
                VerticalPager(count = 60, modifier = Modifier
                        .padding(vertical = 6.dp)
                        .height(40.dp), state = minPagerState) { page ->
                    val min = if (page <= 9) {
                        "0$page"
                    } else {
                        page.toString()
                    }
                    Text(text = min, modifier = Modifier.padding(start = 4.dp, end = 4.dp), color = if (minPagerState.currentPage == page) Color.White else colorLabel2, style = UrbanHealthTypography.bodyRegular, textAlign = TextAlign.Center)
                }
                // Two pages, where page 0 means AM and page 1 means PM, matching Calendar.AM_PM.
                VerticalPager(count = 2, modifier = Modifier
                        .padding(vertical = 6.dp)
                        .height(40.dp), state = amPmPagerState) { page ->
                    val amPm = if (page == 0) "AM" else "PM"
                    Text(text = amPm, modifier = Modifier.padding(start = 4.dp, end = 12.dp), color = if (amPmPagerState.currentPage == page) Color.White else colorLabel2, style = UrbanHealthTypography.bodyRegular, textAlign = TextAlign.Center)
                }
            }
            Spacer(modifier = Modifier.weight(1f))
        }
        // Reading refreshLayout here subscribes this scope, so a toggle through toggleDay redraws
        // the day row.
        if (refreshLayout.value >= 0) {
            Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 52.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(text = "Repeat", color = Color.White, style = UrbanHealthTypography.smallRegular)
                Row(modifier = Modifier.padding(top = 16.dp), horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.CenterVertically) {
                    // Each entry in MeditationReminderHelper.dayArray becomes a round button
                    // labelled with its capitalised first letter. The day's position in that array
                    // is the index that gets stored.
                    MeditationReminderHelper.dayArray.forEachIndexed { index, s ->
                        CircularBorderTextButton(
                                modifier = Modifier.padding(end = 16.dp),
                                size = (screenWidth / 7) - 21.dp,
                                borderColor = Color.White,
                                backgroundColor = if (selectedDayArray.contains(index)) Color.White else Color.Transparent,
                                text = capitalize(s.substring(0, 1)),
                                textStyle = UrbanHealthTypography.tinyRegular,
                                textColor = if (selectedDayArray.contains(index)) Color.Black else Color.White
                        ) {
                            // Forwards the array index. Before Success this is the no-op lambda,
                            // so taps leave the selection unchanged.
                            onDayToggled(index)
                        }
                    }
                }
            }
        }
        Spacer(modifier = Modifier.weight(1f))
        // Seven buttons share the width at screenWidth / 7 minus 21.dp each. For example, a 392.dp
        // wide screen gives 56.dp − 21.dp = 35.dp.
        CTAButton(modifier = Modifier
            .padding(horizontal = 17.dp, vertical = 48.dp)
            , text = "Set Reminder",
            onClick = {
                val hour = hourPagerState.currentPage
                val min = minPagerState.currentPage
                if (amPmPagerState.currentPage == 0) {
                    if (hour == 12) {
                        selectedDate.value.hours = 0
                    } else {
                        // An AM page keeps its index as the hour of day, so page 7 gives 07:xx.
                        selectedDate.value.hours = hour
                    }
                } else {
                    if (hour == 12) {
                        selectedDate.value.hours = 12
                    } else {
                        // A PM page adds 12, so page 7 gives 19:xx and page 0 gives 12:xx. The
                        // held Date is changed in place through its setters, and that same object
                        // is passed to the callback.
                        selectedDate.value.hours = hour + 12
                    }
                }
                selectedDate.value.minutes = min
                setReminderCallback(selectedDate.value)
            },
            textColor = Color.Black,
            textStyle = UrbanHealthTypography.h10Bold,
            backgroundColor = UrbanHealthColors.green7)
    }
}
