/*
 * Shows a scrolling page of mood check-in journal entries with a back button at the top.
 * MoodCheckInListView is an extension on NavHostController, so the back button's click can call
 * navigateUp on it. Each entry is drawn by MoodCheckInListItemView, with dividers only between
 * entries. A null list draws just the back button and the spacers.
 */
package ly.blissful.bliss.ui.main.home.modules.moodCheckIn

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController

import ly.blissful.bliss.api.dataModals.MoodCheckInJournalEntry
import ly.blissful.bliss.common.DateTimeUtils
import ly.blissful.bliss.common.DateTimeUtils.getFormattedDate
import ly.blissful.bliss.ui.commons.composables.buttons.BackIconButton
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

@Composable
fun NavHostController.MoodCheckInListView(list: List<MoodCheckInJournalEntry>?) {
    // verticalScroll makes the whole column scroll, so every entry is composed at once rather than
    // lazily.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(start = 17.dp, end = 17.dp, top = 58.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BackIconButton(
            modifier = Modifier.size(24.dp), source = "MoodCheckInScreenUI"
        ) {
            // this@MoodCheckInListView points to the NavHostController receiver, not to the
            // Column's scope.
            this@MoodCheckInListView.navigateUp()
        }
        Spacer(modifier = Modifier.height(36.dp))
        list?.forEachIndexed { index, entry ->
            MoodCheckInListItemView(
                modifier = Modifier
                    .fillMaxWidth(),
                entry = entry
            )
            // Divider between entries, not after the last one
            if (index != list.size - 1) {
                // With three entries, indexes 0 and 1 get a divider and index 2 (size - 1) does
                // not.
                Divider(
                    modifier = Modifier.padding(vertical = 16.dp),
                    thickness = 1.dp,
                    color = UrbanHealthColors.gray2
                )
            }
        }
        // Adds 60dp of empty space after the last entry, so it can scroll up past the bottom edge.
        Spacer(modifier = Modifier.height(60.dp))
    }
}

/**
 * Draws one entry as four stacked texts: a fixed phrase, the emotion, the date and the journal
 * text.
 */
@Composable
fun MoodCheckInListItemView(modifier: Modifier, entry: MoodCheckInJournalEntry) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "I’m feeling",
            style = UrbanHealthTypography.italicH12.copy(fontSize = 30.sp).copy(color = Color.White)
        )
        Text(
            text = entry.emotion.text,
            modifier = Modifier.padding(top = 4.dp),
            style = UrbanHealthTypography.serifBold28.copy(color = entry.feeling.getMoodCheckInType().getColor()),
        )
        Text(
            text = entry.timestamp?.let {
                // A null timestamp gives an empty string, but the 8dp top padding still applies.
                it.getFormattedDate(DateTimeUtils.DATE_TIME_FORMATTOR_E_MMM_DD)
            } ?: "",
            modifier = Modifier.padding(top = 8.dp),
            style = UrbanHealthTypography.smallRegular.copy(color = UrbanHealthColors.gray11)
        )
        Text(
            text = entry.text,
            modifier = Modifier.padding(top = 16.dp),
            style = UrbanHealthTypography.bodyRegular
        )
    }
}
