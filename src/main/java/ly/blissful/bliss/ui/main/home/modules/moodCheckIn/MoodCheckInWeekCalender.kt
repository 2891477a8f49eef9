/*
 * Shows a one-week strip of mood check-in history, with arrows to move between weeks and a dialog
 * raised from day taps. MoodCheckInWeekCalender reads journal entries from the view model, works
 * out the calendar range, owns the dialog state, and hands everything to
 * MoodCheckInWeekCalenderUI, which draws the title row and the calendar. Each day cell receives
 * only the entries whose timestamp falls on its date and marks them with colour dots. The dialog
 * opens when the shared message string becomes non-empty and closes when it is cleared; that
 * string is also passed to the day click handler.
 */
package ly.blissful.bliss.ui.main.home.modules.moodCheckIn

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.kizitonwose.calendar.compose.WeekCalendar
import com.kizitonwose.calendar.compose.weekcalendar.WeekCalendarState
import com.kizitonwose.calendar.compose.weekcalendar.rememberWeekCalendarState
import com.kizitonwose.calendar.core.Week
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ly.blissful.bliss.R
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.MoodCheckInJournalEntry
import ly.blissful.bliss.common.DateTimeUtils
import ly.blissful.bliss.common.DateTimeUtils.displayText
import ly.blissful.bliss.ui.commons.composables.dialog.CustomAlertDialog
import ly.blissful.bliss.ui.commons.composables.ripple.clickable
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

/**
 * Builds the state and the date range, then delegates all drawing. The range runs from 500 days
 * before the first composed date to the Saturday on or after currentDate, and the first visible
 * week is the one holding currentDate. For example, on Wednesday the 10th the last date is
 * Saturday the 13th.
 */
@SuppressLint("NewApi")
@Composable
fun NavHostController.MoodCheckInWeekCalender(modifier: Modifier) {
    val viewModel: MoodCheckInViewModel = viewModel()

    // Holds the last successfully loaded list. While the view model reports Loading or any other
    // non-Success state, the previous list stays on screen instead of being cleared; it starts out
    // empty.
    val journalEntriesListState = remember { mutableStateOf(listOf<MoodCheckInJournalEntry>()) }
    val journalEntriesListFromDb = viewModel.allJournalEntries.collectAsState().value
    when (journalEntriesListFromDb) {
        is FirestoreState.Loading -> {}

        is FirestoreState.Success -> {
            journalEntriesListState.value = journalEntriesListFromDb.data
        }

        else -> {}
    }

    val currentDate = remember { mutableStateOf(LocalDate.now()) }
    // SATURDAY is 6 and Monday to Sunday are 1 to 7, so this counts days left until Saturday.
    // Wednesday gives 3, Monday gives 5, and Sunday wraps to 6, the following Saturday.
    val daysToFind = (DayOfWeek.SATURDAY.value - currentDate.value.dayOfWeek.value + 7) % 7
    // Remembered only once, so the start date stays fixed at 500 days before the first composed
    // date even if currentDate.value changes later. endDate, by contrast, is recomputed from
    // currentDate on every recomposition.
    val starMonth = remember { mutableStateOf(currentDate.value.minusDays(500)) }
    val endDate = currentDate.value.plusDays(daysToFind.toLong())

    val startDate = starMonth.value
    val currentDateToDetermineNavigation: LocalDate = currentDate.value
    // daysUntil equals daysToFind, so with the values above it ranges from 0 (Saturday) to 6
    // (Sunday).
    val daysUntil = ChronoUnit.DAYS.between(currentDateToDetermineNavigation, endDate)
    // Passed to the title, where it only picks the tint of the next-week chevron; it does not stop
    // that chevron from being clicked.
    val isWithinOneWeek = daysUntil <= 7

    val state = rememberWeekCalendarState(
        startDate,
        endDate = endDate,
        firstVisibleWeekDate = currentDate.value
    )

    // The week returned here is what the title row labels and passes to getWeekPageTitle.
    val visibleWeek = rememberFirstVisibleWeekAfterScroll(state)

    val coroutineScope = rememberCoroutineScope()
    val alertDialogString = remember { mutableStateOf("") }
    // Starts false because the message starts empty. After that, only the effect below and the
    // dialog callbacks change it.
    val showAlertDialog = remember { mutableStateOf(alertDialogString.value.isNotEmpty()) }
    // Keyed on the message, so the effect reruns each time the text changes. Both dialog buttons
    // clear the message back to "", so the same message can open the dialog again later: going
    // from "" back to that text changes the key.
    LaunchedEffect(alertDialogString.value) {
        showAlertDialog.value = alertDialogString.value.isNotEmpty()
    }
    if (showAlertDialog.value) {
        // showAlertDialog is passed in as well, so the dialog shares the same visibility flag that
        // both button callbacks reset.
        CustomAlertDialog(
            Modifier,
            stringResource(id = R.string.mood_check_in_txt),
            alertDialogString.value,
            stringResource(id = R.string.cancel),
            stringResource(id = R.string.okay_txt),
            showAlertDialog,
            {
                showAlertDialog.value = false
                alertDialogString.value = ""
            },
            {
                showAlertDialog.value = false
                alertDialogString.value = ""
            }
        )

    }


    MoodCheckInWeekCalenderUI(
        modifier,
        visibleWeek,
        coroutineScope,
        currentDate,
        state,
        journalEntriesListState,
        alertDialogString,
        isWithinOneWeek,
    )
}

/**
 * Lays out a rounded grey card with the title row above the calendar. The arrows call
 * previousWeekUpdate and nextWeekUpdate, with currentDate and the calendar state, inside
 * coroutines from the caller's scope. Each click starts its own coroutine, and no click queues or
 * cancels another.
 */
@SuppressLint("NewApi")
@Composable
private fun NavHostController.MoodCheckInWeekCalenderUI(
    modifier: Modifier,
    week: Week,
    scope: CoroutineScope,
    currentDate: MutableState<LocalDate>,
    state: WeekCalendarState,
    journalEntriesListState: MutableState<List<MoodCheckInJournalEntry>>,
    alertDialogString: MutableState<String>,
    isWithinOneWeek: Boolean,
) {
    val context = LocalContext.current
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                UrbanHealthColors.gray2,
                RoundedCornerShape(16.dp)
            )
            .clip(
                RoundedCornerShape(16.dp)
            )
            .padding(
                vertical = 26.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        WeekCalenderTitle(week, isWithinOneWeek, onPreviousClicked = {
            scope.launch {
                previousWeekUpdate(currentDate, state)
            }
        }, onNextClicked = {
            scope.launch {
                nextWeekUpdate(currentDate, state)
            }
        })

        // Unpaged, the calendar sizes a week by its days, so each day is given a seventh of the width.
        BoxWithConstraints { val dayWidth = maxWidth / 7
        // dayContent runs for each visible day and filters the full entry list each time, skipping
        // entries whose timestamp is null, so each day gets its own sublist. A click passes this
        // NavHostController, the day, that sublist, the dialog message state and the Android
        // context to dayClickHandler.
        WeekCalendar(
            modifier = Modifier.padding(
                top = 26.dp
            ),
            state = state,
            // The served calendar (2.5.0) pages with Compose 1.6's SnapPositionInLayout, which Compose 1.7 removed.
            calendarScrollPaged = false,
            dayContent = { day ->


                Day(Modifier.width(dayWidth), date = day.date, list = journalEntriesListState.value.filter { entry ->
                    val timestamp = entry?.timestamp
                    // The whole date is compared, year included, since the range spans 500 days.
                    timestamp != null && DateTimeUtils.toLocalDate(timestamp) == day.date
                }, onDayClicked = {
                    dayClickHandler(this@MoodCheckInWeekCalenderUI, day, it, alertDialogString, context)
                })


            },
        )
        }
    }
}

/* title header part of the calender */
@SuppressLint("NewApi")
@Composable
private fun WeekCalenderTitle(
    week: Week,
    isenabled: Boolean,
    onPreviousClicked: () -> Unit,
    onNextClicked: () -> Unit,

    ) {
    // SpaceBetween puts the chevrons at the two ends with the title between them. Both arrows stay
    // clickable whatever the value of isenabled.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = 14.dp
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_chevron_left),
            contentDescription = "previous week",
            modifier = Modifier
                .size(14.dp)
                .clickable { onPreviousClicked() },
        )

        Text(
            text = getWeekPageTitle(LocalContext.current, week),
            style = UrbanHealthTypography.bodyRegular
        )

        // When isenabled is false this chevron is tinted white; otherwise it uses gray11.
        Image(
            painter = painterResource(id = R.drawable.ic_chevron_right),
            contentDescription = "next week",
            modifier = Modifier
                .size(14.dp)
                .clickable { onNextClicked() },
            colorFilter = ColorFilter.tint(
                if (isenabled)
                    UrbanHealthColors.gray11
                else
                    Color.White
            )
        )
    }
}

/**
 * Draws one day as a weekday label above a square date cell. A non-empty list gives the square a
 * rounded dark background and adds a row of colour dots under the day number.
 */
@Composable
private fun Day(
    modifier: Modifier,
    date: LocalDate,
    list: List<MoodCheckInJournalEntry>,
    onDayClicked: (List<MoodCheckInJournalEntry>) -> Unit,
) {

    // This outer box and the inner square both call onDayClicked with the same list, so tapping
    // the weekday label or the date has the same effect.
    Box(
        modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable { onDayClicked(list) },
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = date.dayOfWeek.displayText(),
                style = UrbanHealthTypography.tinyRegular.copy(color = UrbanHealthColors.gray11),
            )


            Box(
                modifier = Modifier
                    .aspectRatio(1f) // This is important for square-sizing!
                    .testTag("MonthDay")
                    .padding(6.dp)
                    .then(
                        if (list.isNotEmpty()) Modifier.background(
                            colorResource(R.color.black_40),
                            RoundedCornerShape(8.dp)
                        ) else Modifier
                    )
                    .clickable { onDayClicked(list) },
                contentAlignment = Alignment.Center
            ) {
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = date.dayOfMonth.toString(),
                        style = UrbanHealthTypography.smallRegular
                    )


                    if (list.isNotEmpty()) {
                        Row(
                            modifier = Modifier.padding(top = 2.dp),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // At most three dots are drawn, one for each colour returned for the
                            // list, in the order they are returned.
                            list.getAllColorsForCalender().take(3).forEachIndexed { index, it ->
                                Box(
                                    Modifier
                                        .size(4.dp)
                                        .background(it, RoundedCornerShape(100))
                                        .clipToBounds()

                                )
                                if (index != list.size - 1) Spacer(modifier = Modifier.width(2.dp))
                            }
                            // The colour list is computed a second time here. When it holds more
                            // than three colours, a plus icon follows the three dots; for example,
                            // five colours give three dots and a plus.
                            if (list.getAllColorsForCalender().size > 3)
                                Image(
                                    painter = painterResource(id = R.drawable.ic_plus),
                                    contentDescription = "plus icon",
                                    modifier = Modifier.size(4.dp)
                                )
                        }
                    }
                }

            }
        }
    }
}
