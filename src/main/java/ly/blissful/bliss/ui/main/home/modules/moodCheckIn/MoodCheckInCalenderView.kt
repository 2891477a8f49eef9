/*
 * Shows a mood check-in calendar card. Journal entries from MoodCheckInViewModel are copied into a
 * remembered list, and each day cell filters that list down to the entries whose timestamp falls
 * on its date. A title row shows the month returned by rememberFirstMostVisibleMonth, with
 * previous and next chevrons that animate the shared calendar state by one month. Tapping a day
 * that has entries opens the list screen with them. Tapping an empty day sets a message string,
 * and a LaunchedEffect turns that string into a visible alert dialog. MonthHeader and Day fill
 * HorizontalCalendar's header and day slots.
 */
package ly.blissful.bliss.ui.main.home.modules.moodCheckIn

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.kizitonwose.calendar.compose.HorizontalCalendar
import com.kizitonwose.calendar.compose.rememberCalendarState
import com.kizitonwose.calendar.core.CalendarDay
import com.kizitonwose.calendar.core.DayPosition
import com.kizitonwose.calendar.core.daysOfWeek
import com.kizitonwose.calendar.core.firstDayOfWeekFromLocale
import com.kizitonwose.calendar.core.nextMonth
import com.kizitonwose.calendar.core.previousMonth
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import kotlinx.coroutines.launch
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logCustomEventWithSourceOnly
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.MoodCheckInJournalEntry
import ly.blissful.bliss.common.DateTimeUtils
import ly.blissful.bliss.common.DateTimeUtils.displayText
import ly.blissful.bliss.ui.commons.composables.dialog.CustomAlertDialog
import ly.blissful.bliss.ui.navigateToMoodCheckInListViewScreen
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

/**
 * Must be called on a NavHostController because day taps navigate through it and read its context
 * for the dialog strings. The Column modifier comes from the caller.
 */
@Composable
fun NavHostController.MoodCheckInCalenderView(modifier: Modifier) {
    val model = viewModel<MoodCheckInViewModel>()
    // Holds the last successfully loaded entries. Loading and any other state leave it unchanged,
    // so the calendar keeps its previous dots instead of going blank while data reloads.
    val moodCheckInJournalItems = remember { mutableStateOf<List<MoodCheckInJournalEntry>>(listOf()) }
    when (val moodCheckInJournalItemsRes = model.allJournalEntries.collectAsState().value) {
        is FirestoreState.Loading -> {

        }
        is FirestoreState.Success -> {
            // Writes state during composition. Each new Success value replaces the whole list, and
            // the day cells recompose against it.
            moodCheckInJournalItems.value = moodCheckInJournalItemsRes.data
        }
        else -> {}
    }

    val currentMonth = remember { YearMonth.now() }
    // The calendar can page from 100 months back up to the current month, 101 months in all. The
    // current month is both the end and the first visible month, so the view opens on the newest
    // page.
    val startMonth = remember { currentMonth.minusMonths(100) }
    val firstDayOfWeek = remember { firstDayOfWeekFromLocale() }
    val scope = rememberCoroutineScope()
    val daysOfWeek = remember { daysOfWeek() }
    val state = rememberCalendarState(
        startMonth = startMonth,
        endMonth = currentMonth,
        firstVisibleMonth = currentMonth,
        firstDayOfWeek = firstDayOfWeek
    )

    // The title and the in-month check in dayContent both follow this month, not
    // state.firstVisibleMonth. Both therefore update together as the user swipes.
    val visibleMonth = rememberFirstMostVisibleMonth(state, viewportPercent = 90f)
    // True only on the newest page. It dims the next chevron there, because no later month exists
    // in the range.
    val isLastVisible = visibleMonth.yearMonth == currentMonth

    val alertDialogString = remember { mutableStateOf("") }
    // Starts false because the message starts empty. The effect below keeps the flag in step with
    // later messages.
    val showAlertDialog = remember { mutableStateOf(alertDialogString.value.isNotEmpty()) }

    // Keyed on the message text, so the dialog opens each time a new non-empty message is set.
    // Both dialog callbacks reset the text to empty. This matters when the same message is wanted
    // twice in a row: without the reset, the key would not change and the effect would not run
    // again.
    LaunchedEffect(key1 = alertDialogString.value, block = {
        showAlertDialog.value = alertDialogString.value.isNotEmpty()
    })

    // The dialog is only composed while the flag is true. Dismiss and OK do the same thing: close
    // it and clear the message.
    if (showAlertDialog.value) {
        CustomAlertDialog(
            modifier = Modifier,
            title = stringResource(R.string.mood_check_in_txt),
            text = alertDialogString.value,
            okString = stringResource(R.string.okay_txt),
            cancelString = stringResource(R.string.cancel),
            isDialogOpen = showAlertDialog,
            onDismissRequest = {
                showAlertDialog.value = false
                alertDialogString.value = ""
            },
            onOkClick = {
                showAlertDialog.value = false
                alertDialogString.value = ""
            }
        )
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "Mood Check-in",
            style = UrbanHealthTypography.h9Bold,
        )

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .padding(top = 13.dp)
                .background(UrbanHealthColors.gray2, RoundedCornerShape(16.dp))
                .clip(RoundedCornerShape(16.dp))
        ) {
            // The chevron callbacks log an analytics event and then launch a coroutine. The month
            // animation suspends and cannot run inside a click handler directly.
            SimpleCalendarTitle(
                modifier = Modifier
                    .fillMaxWidth()
                    .clipToBounds()
                    .padding(top = 44.dp, bottom = 16.dp)
                    .padding(horizontal = 16.dp),
                currentMonth = visibleMonth.yearMonth,
                isLastMonth = isLastVisible,
                goToPrevious = {
                    logCustomEventWithSourceOnly("previous_button_clicked", "Calendar")
                    scope.launch {
                        // Steps back from the calendar state's own first visible month, not from
                        // the title's month. One tap always moves exactly one page from where the
                        // pager actually is.
                        state.animateScrollToMonth(state.firstVisibleMonth.yearMonth.previousMonth)
                    }
                },
                goToNext = {
                    logCustomEventWithSourceOnly("next_button_clicked", "Calendar")
                    scope.launch {
                        state.animateScrollToMonth(state.firstVisibleMonth.yearMonth.nextMonth)
                    }
                },
            )
            // The calendar shares its state with the title row, so swipes and chevron taps stay in
            // step.
            HorizontalCalendar(
                modifier = Modifier,
                state = state,
                // The served calendar (2.5.0) pages with Compose 1.6's SnapPositionInLayout, which Compose 1.7 removed.
                calendarScrollPaged = false,
                dayContent = { day ->
                    // Days outside the visible month are left blank
                    if (day.date.month != visibleMonth.yearMonth.month) {
                        // Skips rendering entirely, so leading and trailing days from neighbouring
                        // months take no Day composable and receive no taps.
                        return@HorizontalCalendar
                    }
                    Day(day,
                        moodCheckInJournalItems.value.filter { journalEntry ->
                            journalEntry?.timestamp?.let { DateTimeUtils.toLocalDate(it) } == day.date
                        }) { dayItems ->
                        if (dayItems.isNotEmpty()) {
                            logCustomEventWithSourceOnly("journal_open", "profile")
                            // Passes only the tapped day's entries to the list screen. The early
                            // return keeps the message branches from running.
                            this@MoodCheckInCalenderView.navigateToMoodCheckInListViewScreen(
                                entries = dayItems
                            )
                            return@Day
                        }
                        else if (day.date.isBefore(LocalDate.now())) {
                            alertDialogString.value =
                                this@MoodCheckInCalenderView.context.getString(R.string.no_check_in_txt)
                        }
                        else if (day.date.isAfter(LocalDate.now())) {
                            alertDialogString.value =
                                this@MoodCheckInCalenderView.context.getString(R.string.future_date_check_in_txt)
                        }
                        else {
                            alertDialogString.value =
                                this@MoodCheckInCalenderView.context.getString(R.string.no_check_in_txt)
                        }
                    }
                },
                monthHeader = {
                    MonthHeader(daysOfWeek = daysOfWeek)
                },
            )
        }

    }
}

@Composable
private fun MonthHeader(daysOfWeek: List<DayOfWeek>) {
    // Each weekday label takes weight 1f, so the seven labels split the width evenly. They line up
    // with the equal-width day cells below.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 32.dp, bottom = 16.dp)
            .testTag("MonthHeader"),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Order comes from daysOfWeek(), a locale-based start day like the calendar's
        // firstDayOfWeek, so headers and day columns begin on the same weekday.
        for (dayOfWeek in daysOfWeek) {
            Text(
                modifier = Modifier.weight(1f),
                textAlign = TextAlign.Center,
                text = dayOfWeek.displayText(),
                style = UrbanHealthTypography.tinyRegular.copy(color = UrbanHealthColors.gray11),
            )
        }
    }
}

@Composable
fun SimpleCalendarTitle(
    modifier: Modifier,
    currentMonth: YearMonth,
    isLastMonth: Boolean,
    goToPrevious: () -> Unit,
    goToNext: () -> Unit,
) {
    // SpaceBetween pushes the month title to the left edge and the chevron group to the right,
    // inside a fixed 40dp height.
    Row(
        modifier = modifier
            .height(40.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(
            modifier = Modifier.testTag("MonthTitle"),
            text = currentMonth.displayText(),
            textAlign = TextAlign.Start,
            style = UrbanHealthTypography.bodyRegular
        )

        // The 76dp width fits exactly two 20dp chevrons plus the 36dp spacer between them (20 + 36
        // + 20).
        Row(
            modifier = Modifier.width(76.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                modifier = Modifier
                    .size(20.dp)
                    .clickable(onClick = goToPrevious),
                painter = painterResource(id = R.drawable.ic_chevron_left),
                contentDescription = "Previous",
            )

            Spacer(modifier = Modifier.width(36.dp))

            Image(
                modifier = Modifier
                    .size(20.dp)
                    .clickable(onClick = goToNext),
                painter = painterResource(id = R.drawable.ic_chevron_right),
                contentDescription = "Previous",
                colorFilter = ColorFilter.tint(if (isLastMonth) UrbanHealthColors.gray11 else Color.White)
            )
        }
    }
}

@Composable
private fun Day(
    day: CalendarDay,
    moodCheckInJournalItems: List<MoodCheckInJournalEntry>,
    onClick: (List<MoodCheckInJournalEntry>) -> Unit,
) {
    // Days with at least one entry get a rounded dark highlight behind the number. Empty days get
    // none.
    val modifier = if (moodCheckInJournalItems.isNotEmpty()) Modifier.background(color = colorResource(
        id = R.color.black_40), RoundedCornerShape(8.dp)) else Modifier
    // aspectRatio(1f) makes cells square. Padding is applied before the highlight, so the
    // highlight sits 6dp inside the cell edges. Taps are enabled only for days in the cell's own
    // month.
    Box(
        modifier = Modifier
            .aspectRatio(1f)
            .testTag("MonthDay")
            .padding(6.dp)
            .then(modifier)
            .clickable(
                enabled = day.position == DayPosition.MonthDate,
                onClick = { onClick(moodCheckInJournalItems) },
            ),
        contentAlignment = Alignment.Center
    ) {
        // In-dates and out-dates use gray2, the same colour as the card background, so their
        // numbers do not stand out against it.
        val textColor = when (day.position) {
            DayPosition.MonthDate -> Color.White
            DayPosition.InDate, DayPosition.OutDate -> UrbanHealthColors.gray2
        }
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = day.date.dayOfMonth.toString(),
                style = UrbanHealthTypography.smallRegular.copy(color = textColor)
            )
            if (moodCheckInJournalItems.isNotEmpty()) {
               // At most three mood dots, with a plus icon when there are more
               Row(modifier = Modifier.padding(top = 2.dp), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                   // Only the first three colours from getAllColorsForCalender become 4dp round
                   // dots. For example, five colours give three dots followed by the plus icon.
                   moodCheckInJournalItems.getAllColorsForCalender().take(3).forEachIndexed {i, r ->
                       Box(
                           modifier = Modifier
                               .size(4.dp)
                               .background(r, RoundedCornerShape(100))
                               .clipToBounds()
                       )
                       if (i != moodCheckInJournalItems.size - 1) {
                           Spacer(modifier = Modifier.width(2.dp))
                       }
                   }
                   // The plus icon appears only when there are more than three colours. It signals
                   // the dots that take(3) left out.
                   if (moodCheckInJournalItems.getAllColorsForCalender().size > 3) {
                       Image(
                           modifier = Modifier.size(4.dp),
                           painter = painterResource(id = R.drawable.ic_plus),
                           contentDescription = "plus icon",
                       )
                   }
               }
            }
        }
    }
}
