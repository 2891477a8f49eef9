/*
 * Renders the screen shown before the assessment questions: a header with a back button and
 * progress bar, the "over the last 2 weeks" prompt, and a start button. Navigation is left to the
 * actions object. Both the system back gesture and the back icon call onBackClicked, and the start
 * button calls onNextClicked after logging. The global showFollowUpAssessment flag picks
 * "start_reAssessment" or "start_Assessment" as the analytics screen name and also sets the
 * progress bar's count.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import ly.blissful.bliss.ui.commons.composables.TopProgressView
import ly.blissful.bliss.ui.commons.composables.buttons.BackIconButton
import ly.blissful.bliss.ui.commons.composables.buttons.CTAButton
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

@Composable
fun HealthAssessmentContextScreen(
    actions: HealthAssessmentContextActions
) {
    // With enabled set to true, the system back press is caught and sent down the same path as the
    // back icon, instead of the default back navigation.
    BackHandler(enabled = true) {
        actions.onBackClicked()
    }

    // The constant key makes the view event fire once when the screen enters composition, not on
    // every recomposition. It fires again only if the screen leaves composition and comes back.
    LaunchedEffect(key1 = "HealthAssessmentContextScreen") {
        logViewOnBoardingScreen(if (showFollowUpAssessment) "start_reAssessment" else "start_Assessment")
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = UrbanHealthColors.gray1),
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 22.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            BackIconButton(
                Modifier,
                "Questionnaire Screen",
                20.dp,
                onClick = { actions.onBackClicked() },
            )
            // Progress sits at step 0. The count is 1.1 when showFollowUpAssessment is set and 3
            // otherwise.
            TopProgressView(
                step = 0f,
                count = if (showFollowUpAssessment) 1.1f else 3f
            )
        }
        // This spacer and the one below share the leftover height equally, so the prompt block
        // stays mid-screen while the hint and button stay at the bottom.
        Spacer(Modifier.weight(1f))
        Text(
            text = "Over the last",
            style = UrbanHealthTypography.h6Regular,
            color = Color.White,
            modifier = Modifier.padding(top = 44.dp).padding(horizontal = 16.dp)
        )
        Text(
            text = "2 weeks,",
            style = UrbanHealthTypography.h6ExtraBold,
            color = Color.White, modifier = Modifier.padding(horizontal = 16.dp)
        )
        Text(
            text = "how often have you been bothered by any of the following problems?",
            color = Color.White,
            style = UrbanHealthTypography.h8Regular,
            modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 80.dp)
        )
        Spacer(Modifier.weight(1f))
        Text(
            text = "Answer a few questions to help us understand your anxiety better.",
            style = UrbanHealthTypography.h12Regular.copy(color = UrbanHealthColors.gray15),
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(horizontal = 17.dp)
        )
        // The continue event is logged with the same screen name as the view event, and it is
        // logged before onNextClicked runs.
        CTAButton(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 24.dp),
            text = "Let's get started", onClick = {
                logContinueClickedEvent(
                    if (showFollowUpAssessment) "start_reAssessment" else "start_Assessment"
                )
                actions.onNextClicked()
            }, textColor = Color.Black, textStyle = UrbanHealthTypography.h10Bold,
            backgroundColor = UrbanHealthColors.green7
        )
    }

}
