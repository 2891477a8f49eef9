/*
 * Renders a share-progress card from its parameters: a rounded gradient panel with a logo-and-date
 * header, a centered encouraging message and two stat columns for mindful minutes and streak, with
 * a share button below the panel. The composable keeps no state of its own. The button only
 * forwards taps to onShareProgress, so the caller decides what sharing does.
 */
package ly.blissful.bliss.ui.commons.player.endwrapper.modules

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ly.blissful.bliss.R
import ly.blissful.bliss.common.getWeekDayWithDate
import ly.blissful.bliss.ui.commons.composables.buttons.WrappedCTAButton
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.ColorCAEF as colorCAEF
import ly.blissful.bliss.ui.oasis.ShareProgressBgGradient as shareProgressBgGradient

@Composable
fun Progress(
  modifier: Modifier = Modifier,
  encouragingText:String = "Great going!",
  mindfulMins : Long = 1,
  streak: Long = 1,
  onShareProgress: () -> Unit = {},
) {
  Column(modifier = modifier.fillMaxWidth()) {
    // Modifier order matters here: the bottom padding comes before clip and background, so the
    // 24dp gap stays outside the painted card. The later padding sits inside the gradient and
    // insets the content.
    Column(
      modifier = Modifier
        .fillMaxWidth()
        .padding(bottom = 24.dp)
        .clip(RoundedCornerShape(6.dp))
        .background(shareProgressBgGradient)
        .padding(horizontal = 16.dp, vertical = 20.dp)
    ) {
      Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Image(
          painter = painterResource(id = R.drawable.uy_logo_white_horizontal),
          contentDescription = "Lumen Wellness",
          modifier = Modifier.height(32.dp),
          contentScale = ContentScale.Inside
        )
        // The weighted Spacer takes all leftover row width, which keeps the logo at the left edge
        // and pushes the date text to the right edge.
        Spacer(Modifier.weight(1f))
        Text(
          text = getWeekDayWithDate(),
          color = colorCAEF,
          style = UrbanHealthTypography.subHeadline
        )
      }
      // An explicit fontSize of 24.sp overrides the size carried by the display style, while the
      // style's other attributes still apply.
      Text(
        text =  encouragingText,
        modifier = Modifier
          .fillMaxWidth()
          .padding(vertical = 50.dp),
        color = Color.White,
        fontSize = 24.sp,
        textAlign = TextAlign.Center,
        style = UrbanHealthTypography.display
      )
      // Bottom alignment lines the two stat columns up by their lower edges.
      Row(
        modifier = Modifier
          .padding(bottom = 40.dp)
          .align(Alignment.CenterHorizontally),
        verticalAlignment = Alignment.Bottom
      ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
          Text(
            text = mindfulMins.toString(),
            color = Color.White,
            fontSize = 28.sp,
            style = UrbanHealthTypography.display
          )
          // Only values above 1 get the plural, so 5 gives "mindful", then "minutes" on the next
          // line. 1, 0 and negative values give "minute".
          Text(
            text = "mindful\n${if (mindfulMins > 1) "minutes" else "minute"}",
            modifier = Modifier.padding(top = 6.dp),
            color = Color(0xFF8BB9D7),
            textAlign = TextAlign.Center,
            style = UrbanHealthTypography.para3,
          )
        }
        Column(
          modifier = Modifier.padding(start = 40.dp),
          horizontalAlignment = Alignment.CenterHorizontally
        ) {
          Text(
            text = streak.toString(),
            color = Color.White,
            fontSize = 28.sp,
            style = UrbanHealthTypography.display
          )
          // The streak label comes from a string resource and does not change with the streak
          // value.
          Text(
            text = stringResource(R.string.streak_text),
            modifier = Modifier.padding(top = 6.dp),
            color = Color(0xFF8BB9D7),
            textAlign = TextAlign.Center,
            style = UrbanHealthTypography.para3
          )
        }
      }
    }
    // The button sits outside the gradient card and is centered in the outer column. Its lambda
    // calls onShareProgress with no arguments.
    WrappedCTAButton(
      Modifier.align(Alignment.CenterHorizontally),
      stringResource(R.string.share_progress),
      { onShareProgress() }
    )
  }
}
