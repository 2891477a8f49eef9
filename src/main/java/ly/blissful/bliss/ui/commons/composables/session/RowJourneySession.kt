/*
 * Draws one row of a journey's session list, whose look and tap action depend on how the row's
 * index compares with the count of completed sessions. A row whose index is below that count is
 * shown as completed, one equal to it is the current session and gets a highlighted border, and
 * one above it is treated as locked. Tapping a reachable row runs the caller's onClick, while
 * tapping a later row only shows a locked-session toast. A preview renders three rows covering
 * these cases.
 */
package ly.blissful.bliss.ui.commons.composables.session

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import ly.blissful.bliss.R
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.isLocked
import ly.blissful.bliss.common.toast
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.ColorBlue4 as colorBlue4
import ly.blissful.bliss.ui.oasis.ColorFill3 as colorFill3
import ly.blissful.bliss.ui.oasis.ColorLabel2 as colorLabel2
import ly.blissful.bliss.ui.oasis.ColorLabel3 as colorLabel3
import ly.blissful.bliss.ui.oasis.RowCurrentSessionOfJourneyColor as rowCurrentSessionOfJourneyColor

/**
 * The three rows are (showLock true, count 1, index 0), which is completed; (false, 1, 1), which
 * is current; and (false, 0, 1), which is locked because its index exceeds the count.
 */
@Preview()
@Composable
private fun RowJourneyPreview(){
    Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        RowJourneySession(
            session = Session(),
            true,
            1,
            0,
            { }
        )

        RowJourneySession(
            session = Session(),
            false,
            1,
            1,
            { }
        )


        RowJourneySession(
            session = Session(),
            false,
            0,
            1,
            { }
        )


    }
}

/**
 * completedSessionSize works as the index of the current session, so with a count of 2, indices 0
 * and 1 are completed, 2 is current, and 3 onward are locked.
 */
@Composable
fun RowJourneySession(
    session: Session,
    showLock: Boolean,
    completedSessionSize: Int,
    index: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
   // The context is captured here because the toast's click lambda runs outside composition and
   // cannot read LocalContext there.
   val context = LocalContext.current
    // Since && binds tighter than ||, this reads as (showLock and isLocked(session)) or an index
    // beyond the count; for example, showLock false, count 1 and index 2 still give locked.
    val locked  = showLock && isLocked(session) || (index > completedSessionSize)
    // Order matters here. The clip comes before both backgrounds and the border so they stay
    // inside the 12dp rounded corners, and the current row's second background paints over
    // colorFill3.
    Row(
        modifier = modifier

            .padding(bottom = 16.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(colorFill3)
            .then(
                if (index == completedSessionSize) Modifier
                    .border(
                        1.dp,
                        colorBlue4,
                        RoundedCornerShape(12.dp)
                    )
                    .background(rowCurrentSessionOfJourneyColor) else Modifier
            )
            .then(
                // Clicks give a long-press haptic before acting
                if (index <= completedSessionSize) Modifier
                    .composed {
                        // The modifier is built inside composed so LocalHapticFeedback can be read
                        // where the modifier is applied.
                        val haptic = LocalHapticFeedback.current
                        clickable {
                            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                            // The choice of tap action depends only on the index. A row locked
                            // through showLock and isLocked, but with an index at most the count,
                            // still calls onClick while its icon shows a lock.
                            onClick()
                        }
                    } else Modifier
                    .composed {
                        val haptic = LocalHapticFeedback.current
                        clickable {
                            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                            // Rows past the current one never call onClick; tapping them only
                            // shows the locked message.
                            toast(context.getString(R.string.journey_session_locked_msg))
                        }
                    }
            )
            .padding(vertical = 20.dp)
            .padding(start = 16.dp, end = 24.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Rows after the current one get the dimmer colorLabel2 title, while completed and
            // current rows are white.
            Text(
                text = session.data.details.name,
                color = if (index > completedSessionSize) colorLabel2 else Color.White,
                style = UrbanHealthTypography.para3
            )




            // The comparison is strictly less than, so the current row, whose index equals the
            // count, gets no completed suffix.
            val isCompleted = index < completedSessionSize
                Text(
                    text = session.sessionId.isEmpty().let {
                        // An empty sessionId leaves the subtitle blank instead of showing a
                        // duration.
                        if (it) ""
                        else {
                            // Formats durationDescription into the duration string and, for
                            // completed rows, appends the completed label directly after it.
                            stringResource(
                                id = R.string.duration_description,
                                session.data.details.durationDescription
                            ).plus(
                                if (isCompleted) stringResource(id = R.string.completed_row_journey) else ""
                            )
                        }
                    },
                    modifier = Modifier.padding(top = 6.dp),
                    color = colorLabel2,
                    style = UrbanHealthTypography.para3
                )

        }

            // A tint is applied only to the lock icon: white on the current row and colorLabel3 on
            // other rows, while the play icon keeps its own colours.
            Image(painter = painterResource(id = if(locked) R.drawable.ic_lock_fill else R.drawable.ic_play_new), contentDescription = "Start Session", modifier = Modifier
                .size(36.dp)
                .align(Alignment.CenterVertically), colorFilter = if(locked) if(index == completedSessionSize) ColorFilter.tint(Color.White) else ColorFilter.tint(colorLabel3) else null)




    }
}
