/*
 * Draws one course session as a tappable rounded card row, with the session name and a duration
 * line stacked on the left and a play or lock icon on the right. The lock icon appears only when
 * the session's own isLocked check and the caller's showLock flag both hold. Completed sessions
 * get a blue border, a second background layered over the base fill and a muted title colour. A
 * tap plays a long-press haptic and then hands the session back through onClick.
 */
package ly.blissful.bliss.ui.commons.composables.session

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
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
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.R
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.isLocked
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.ColorBlue4 as colorBlue4
import ly.blissful.bliss.ui.oasis.ColorFill3 as colorFill3
import ly.blissful.bliss.ui.oasis.ColorLabel2 as colorLabel2
import ly.blissful.bliss.ui.oasis.RowCurrentSessionOfJourneyColor as rowCurrentSessionOfJourneyColor

@Composable
public fun RowCourseSession(
  onClick: (Session) -> Unit,
  session: Session = Session(),
  showLock: Boolean,
  modifier: Modifier = Modifier,
  isCompleted: Boolean = false,
) {
  val context: Context = LocalContext.current
  // Both must be true: a locked session passed with showLock false still shows the play icon.
  val isLocked: Boolean = session.isLocked() && showLock
  // Modifier order matters here: the bottom padding comes first, so that 16 dp gap lies outside
  // the clip, the backgrounds and the click area. The clip comes before the backgrounds so their
  // fills get rounded corners. The click sits before the inner padding, so the padded space inside
  // the card is tappable too.
  Row(
      modifier =
          modifier
              .padding(bottom = 16f.dp)
              .fillMaxWidth()
              .clip(RoundedCornerShape(12f.dp))
              .background(colorFill3)
              .then(if (isCompleted) Modifier.border(
                      width = 1.dp,
                      color = colorBlue4,
                      shape = RoundedCornerShape(12f.dp),
                  )
                  .background(rowCurrentSessionOfJourneyColor) else Modifier)
              .composed {
                // Click with a long-press haptic before notifying the caller
                val haptic = LocalHapticFeedback.current
                clickable {
                  haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                  // The session passed to the caller is the same object the row was drawn from.
                  onClick(session)
                }
              }
              .padding(vertical = 20f.dp)
              .padding(start = 16f.dp, end = 24f.dp),
      verticalAlignment = Alignment.CenterVertically,
      horizontalArrangement = Arrangement.SpaceBetween,
  ) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
      Text(
          text = session.data.details.name,
          color = if (isCompleted) colorLabel2 else Color.White,
          style = UrbanHealthTypography.para3,
      )
      // An empty sessionId gives a blank line. Otherwise the formatted duration is shown, followed
      // by the completed suffix only when isCompleted is true.
      Text(
          text =
              (if (session.sessionId.isNotEmpty()) stringResource(
                      R.string.duration_description,
                      session.data.details.durationDescription,
                  ) +
                  (if (isCompleted) stringResource(R.string.completed_row_journey) else "")
              else ""),
          color = colorLabel2,
          style = UrbanHealthTypography.para3,
          modifier = Modifier.padding(top = 6.dp),
      )
    }
    // The icon follows the combined isLocked value, not session.isLocked() alone.
    Image(
        painter =
            painterResource(if (isLocked) R.drawable.ic_lock_fill else R.drawable.ic_play_new),
        contentDescription = "Play Icon",
        modifier =
            Modifier
                .size(36f.dp)
                .align(Alignment.CenterVertically),
    )
  }
}
