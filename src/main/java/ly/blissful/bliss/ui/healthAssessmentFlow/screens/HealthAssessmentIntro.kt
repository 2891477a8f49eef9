/*
 * Renders the opening screen of the health assessment flow: a title, a short description, an
 * optional follow-up prompt and a Personalize button on a gray background. The screen performs no
 * navigation itself; back presses and the button tap are passed to the
 * HealthAssessmentIntroActions supplied by the caller. Analytics for the screen view and the
 * button click are logged here, before the matching callback runs.
 */
package ly.blissful.bliss.ui.healthAssessmentFlow.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.api.analytics.logContinueClickedEvent
import ly.blissful.bliss.api.analytics.logViewOnBoardingScreen
import ly.blissful.bliss.common.showFollowUpAssessment
import ly.blissful.bliss.ui.commons.composables.BackHandler
import ly.blissful.bliss.ui.commons.composables.buttons.CTAButton
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

@Composable
fun HealthAssessmentIntro(actions: HealthAssessmentIntroActions) {
  // Back presses are forwarded to the caller, with the flag set to true for as long as this screen
  // is composed.
  BackHandler(true) { actions.onBackClicked() }

  // A constant key means the view event is logged once when the screen enters composition, not
  // again on recomposition.
  LaunchedEffect(key1 = "HealthAssessmentIntro") {
    logViewOnBoardingScreen("Personalize")
  }

  Column(
    modifier = Modifier
      .fillMaxSize()
      .background(
        UrbanHealthColors.gray1
      ),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    // This spacer and the one after the description have equal weight, so they split the leftover
    // height evenly around the text block.
    Spacer(modifier = Modifier.weight(1f))
    Text(
      text = "Personalize your\nUrban Health Journey",
      color = Color.White,
      style = UrbanHealthTypography.h7ExtraBold,
      modifier = Modifier
        .padding(top = 44.dp)
        .padding(horizontal = 16.dp)
    )
    Text(
      text = "Complete 1-minute anxiety check-in to know your anxiety score and get a personalised anxiety relief plan.",
      color = Color.White,
      style = UrbanHealthTypography.serifRegular18,
      modifier = Modifier.padding(start = 16.dp, end = 80.dp, top = 8.dp)
    )
    Spacer(modifier = Modifier.weight(1f))
    // When the shared showFollowUpAssessment flag is true, an extra centered prompt appears just
    // above the button.
    if (showFollowUpAssessment) {
      Text(
        text = "It’s time for your next assessment!",
        color = Color.White,
        style = UrbanHealthTypography.bodySemibold,
        textAlign = TextAlign.Center,
        modifier = Modifier
          .padding(horizontal = 24.dp)
          .fillMaxWidth()
      )
    }
    // The click is logged before onNextClicked runs, so the event is recorded even if the callback
    // navigates away.
    CTAButton(
      modifier = Modifier.padding(horizontal = 16.dp, vertical = 24.dp),
      text = "Personalize",
      onClick = {
        logContinueClickedEvent("Personalize")
        actions.onNextClicked()
      },
      textColor = Color.Black,
      textStyle = UrbanHealthTypography.h10Bold,
      backgroundColor = UrbanHealthColors.green7
    )
  }
}
