/*
 * Draws a profile card that sums up one month of activity: a sentence plus two counters for active
 * weeks and logged days, then a calendar for that month in which logged days are circled. A map of
 * event logs keyed by day of month drives every part. Its entries are grouped by week to count
 * weeks, its size gives the day count, and lookups by day number decide how each calendar cell is
 * drawn. The shown month lives in a caller-owned MutableState, which the calendar arrows move by
 * one month before they call the caller's callbacks.
 */
package ly.blissful.bliss.ui.commons.profile.modules

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import java.util.Calendar
import java.util.Date
import java.util.Locale

import ly.blissful.bliss.R
import ly.blissful.bliss.api.dataModals.EventLog
import ly.blissful.bliss.ui.commons.composables.calendar.Calpose
import ly.blissful.bliss.ui.commons.composables.calendar.model.CalposeActions
import ly.blissful.bliss.ui.commons.composables.calendar.model.CalposeDate
import ly.blissful.bliss.ui.commons.composables.calendar.model.CalposeWidgets
import ly.blissful.bliss.ui.commons.composables.calendar.widgets.DefaultDay
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.Black20 as black20
import ly.blissful.bliss.ui.oasis.ColorBlue3 as colorBlue3
import ly.blissful.bliss.ui.oasis.ColorBlue4 as colorBlue4
import ly.blissful.bliss.ui.oasis.ColorFill4 as colorFill4
import ly.blissful.bliss.ui.oasis.ColorStreakDataBG as colorStreakDataBG
import ly.blissful.bliss.ui.oasis.SecondaryTextColor as secondaryTextColor

import org.threeten.bp.YearMonth

/**
 * The map is looked up only by day number, so it must hold logs for the month in month.value, or
 * days from another month would be marked. The map is re-read on every recomposition.
 */
@Composable
fun StreaksView(
    modifier: Modifier = Modifier,
    selectedMonthStreaks: Map<Int, EventLog>,
    month: MutableState<YearMonth>,
    onPreviousClicked: () -> Unit,
    onNextClicked: () -> Unit
) {
    // Distinct weeks of the month that have at least one logged day
    val streaks = LinkedHashMap<Int, Date>()
    // Only the key matters: each week keeps the last created_at seen for it, and only streaks.size
    // is read later. For example, logs on three days, two of them in week 2 and one in week 4,
    // give two keys and so "2 weeks".
    selectedMonthStreaks.values.forEach {
        // A fresh Calendar uses the default time zone and locale, so the first weekday and the
        // week boundaries, and so the week count, depend on the device settings.
        val calendar = Calendar.getInstance()
        calendar.time = it.created_at
        val weekOfMonth = calendar.get(Calendar.WEEK_OF_MONTH)
        streaks[weekOfMonth] = calendar.time
    }
    // clip comes before the backgrounds so both fills take the 8dp rounded corners, and colorFill4
    // is drawn over black20.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(black20)
            .background(colorFill4)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.streaks_title),
            color = colorBlue4,
            style = UrbanHealthTypography.para4
        )
        // The plural "s" is dropped only for exactly one week, and "Keep it up." is added only
        // when some week exists. With no logs the text reads "You've been active for 0 weeks. "
        // with a trailing space.
        Text(
            text = "You've been active for ${streaks.size} week${if (streaks.size == 1) "" else "s"}. ${if (!streaks.isEmpty()) "Keep it up." else ""}",
            modifier = Modifier.padding(top = 12.dp, end = 50.dp, bottom = 12.dp),
            color = Color.White,
            style = UrbanHealthTypography.para2
        )

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
        ) {
            // Equal-weight spacers on both sides centre the two fixed 90dp counter cards, which
            // sit 16dp apart.
            Spacer(modifier = Modifier.weight(1f))

            Column(
                modifier = Modifier
                    .padding(end = 16.dp)
                    .width(90.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(colorStreakDataBG),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "Weeks",
                    modifier = Modifier.padding(top = 16.dp, bottom = 8.dp),
                    color = Color.White,
                    style = UrbanHealthTypography.para2
                )
                // Number of distinct weeks of month found in the loop above.
                Text(
                    text = streaks.size.toString(),
                    modifier = Modifier.padding(bottom = 16.dp),
                    color = Color.White,
                    style = UrbanHealthTypography.title1
                )
            }

            Column(
                modifier = Modifier
                    .width(90.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(colorStreakDataBG),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "Days",
                    modifier = Modifier.padding(top = 16.dp, bottom = 8.dp),
                    color = Color.White,
                    style = UrbanHealthTypography.para2
                )
                // Number of map entries, one per logged day of month, not the number of events.
                Text(
                    text = selectedMonthStreaks.size.toString(),
                    modifier = Modifier.padding(bottom = 16.dp),
                    color = Color.White,
                    style = UrbanHealthTypography.title1
                )
            }

            Spacer(modifier = Modifier.weight(1f))
        }

        // A 1dp divider line: padding comes before height and background, so the 20dp above and
        // below stays clear and only the line itself is coloured.
        Spacer(
            modifier = Modifier
                .padding(vertical = 20.dp)
                .fillMaxWidth()
                .height(1.dp)
                .background(secondaryTextColor)
        )

        // Each action changes the shared month state first and only then calls the caller's
        // callback, so the callback already sees the new month.
        Calpose(
            month = month.value,
            actions = CalposeActions(
                onPreviousClicked = {
                    month.value = month.value.minusMonths(1)
                    onPreviousClicked()
                },
                onNextClicked = {
                    month.value = month.value.plusMonths(1)
                    onNextClicked()
                }
            ),
            widgets = CalposeWidgets(
                header = { currentMonth, _, actions ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Clickable "<" that calls the previous action the header receives.
                        // padding comes after clickable, so the 8dp padding is part of the touch
                        // area.
                        Text(
                            text = "<",
                            modifier = Modifier
                                .clickable { actions.onPreviousClicked() }
                                .padding(8.dp),
                            color = Color.White,
                            style = UrbanHealthTypography.para2
                        )
                        // Full month name in the default locale followed by the year, centred in
                        // the space between the two arrows.
                        Text(
                            text = "${currentMonth.month.getDisplayName(org.threeten.bp.format.TextStyle.FULL, Locale.getDefault())} ${currentMonth.year}",
                            modifier = Modifier.weight(1f),
                            color = Color.White,
                            textAlign = TextAlign.Center,
                            style = UrbanHealthTypography.para2
                        )
                        Text(
                            text = ">",
                            modifier = Modifier
                                .clickable { actions.onNextClicked() }
                                .padding(8.dp),
                            color = Color.White,
                            style = UrbanHealthTypography.para2
                        )
                    }
                },
                headerDayRow = { weekDays ->
                    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
                        // Each weekday handed over gets one narrow label in an equal-weight
                        // column, so the columns line up with the weighted day cells below.
                        weekDays.forEach { day ->
                            Text(
                                text = day.getDisplayName(org.threeten.bp.format.TextStyle.NARROW, Locale.getDefault()),
                                modifier = Modifier.weight(1f),
                                color = secondaryTextColor,
                                textAlign = TextAlign.Center,
                                style = UrbanHealthTypography.para3
                            )
                        }
                    }
                },
                day = { date, today ->
                    // Built in the row scope so its weight applies to the calendar row
                    val widget = @Composable {
                        // The weight depends on whether the day is logged: 1f when the cell is
                        // drawn inside the circle, 1/7 when it sits straight in the calendar row
                        // and must take one seventh of the width.
                        DefaultDay(
                            text = date.day.toString(),
                            modifier = Modifier
                                .padding(4.dp)
                                .weight(if (selectedMonthStreaks[date.day] != null) 1f else 1f / 7.0f)
                                .fillMaxWidth(),
                            textStyle = UrbanHealthTypography.para3,
                            textColor = Color.White
                        )
                    }
                    if (selectedMonthStreaks[date.day] != null) {
                        // A logged day is wrapped in a column that takes the one-seventh row
                        // weight itself, so the circle is centred within that slot.
                        Column(
                            modifier = Modifier.weight(1f / 7.0f),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // clip comes before background so the fill is a 28dp circle, and the
                            // padding after them moves the number 2dp down inside it.
                            Box(
                                modifier = Modifier
                                    .size(28.dp)
                                    .clip(CircleShape)
                                    .background(colorBlue3)
                                    .padding(top = 2.dp)
                            ) {
                                widget()
                            }
                        }
                    } else {
                        // A day with no log is drawn as plain text with no circle.
                        widget()
                    }
                },
                priorMonthDay = {
                    Spacer(modifier = Modifier.weight(1f / 7.0f))
                },
                headerContainer = { header ->
                    header()
                }
            )
        )
    }
}
