/*
 * Shows the onboarding insights screen: a greeting with the user's name, anxiety and depression
 * scores from the assessment view model and, on a first assessment, two graphs of expected
 * changes. A button laid over the bottom of the scrolling content logs analytics and then calls
 * actions.onNextClicked. getShowFollowUpAssessment is read at several points to tell whether this
 * is a reassessment. In that case the button starts blocked until the score view reports its
 * results, the logged event names change and the graphs are hidden. Scores passed back by
 * DepressionAndAnxietyScoreView are kept so that the click handler can log them.
 */
package ly.blissful.bliss.ui.deferredonboard.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logContinueClickedEvent
import ly.blissful.bliss.api.analytics.logReassessmentEvent
import ly.blissful.bliss.api.analytics.logViewedInsightsScreen
import ly.blissful.bliss.api.getUserDetails
import ly.blissful.bliss.common.getShowFollowUpAssessment
import ly.blissful.bliss.common.toast
import ly.blissful.bliss.ui.commons.composables.BackHandler
import ly.blissful.bliss.ui.health.viewModel.HealthViewModel
import ly.blissful.bliss.ui.healthAssessmentFlow.screens.DepressionAndAnxietyScoreView
import ly.blissful.bliss.ui.healthAssessmentFlow.viewModel.AssessmentViewModel
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

@Composable
fun OnBoardInsightsScreen(
    model: HealthViewModel?,
    assessmentViewModel: AssessmentViewModel,
    actions: OnBoardInsightsScreenActions
) {
    // The empty handler consumes back presses, so the only way off this screen is the button
    // below.
    BackHandler(enabled = true) {  }
    // Both scores stay null until the score view's callback runs, so a click before that logs
    // nulls.
    var anxietyScore: Int? = null
    var depressionScore: Int? = null
    // The button starts blocked only for a reassessment; on a first assessment it is usable at
    // once, before any scores arrive.
    val disableContinueButton = remember {
        mutableStateOf(getShowFollowUpAssessment())
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(UrbanHealthColors.gray1),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(vertical = 0.dp, horizontal = 16.dp)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = "Hi ${getUserDetails().name},",
                  modifier = Modifier.padding(top = 66.dp),
                style = UrbanHealthTypography.h8Semibold,
                color = Color.White
            )
            Text(
                text = "Here are your insights based on your answers.",
                style = UrbanHealthTypography.largeRegular,
                color = Color.White,
                modifier = Modifier.padding(vertical = 8.dp)
            )
            // The callback unblocks the button and stores the scores for the click handler to log.
            DepressionAndAnxietyScoreView(assessmentViewModel) { anxiety, depression ->
                disableContinueButton.value = false
                anxietyScore = anxiety
                depressionScore = depression
            }
            // The "changes in 7 days" heading and the two graphs appear only on a first
            // assessment.
            if (!getShowFollowUpAssessment()) {
                Text(
                    text = "Changes you will see in 7 days",
                    style = UrbanHealthTypography.h8Bold,
                    color = Color.White,
                    modifier = Modifier.padding(top = 42.dp)
                )
                Text(
                    text = "With our personalized mental health plan",
                    style = UrbanHealthTypography.bodyRegular,
                    color = UrbanHealthColors.gray14,
                    modifier = Modifier.padding(top = 2.dp)
                )
                OnBoardingInsightPictureView(imageId = R.drawable.ic_better_sleep_graph)
                OnBoardingInsightPictureView(imageId = R.drawable.ic_more_relaxed_graph)
            }
            // This 80dp bottom space keeps the last content from staying hidden under the button,
            // which is drawn on top of the column.
            Spacer(modifier = Modifier.padding(bottom = 80.dp))
        }
        // Aligned to the bottom of the Box, the button stays in place while the column scrolls
        // beneath its translucent black background.
        UnlockPlanButtonView(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(Color.Black.copy(0.2f))
                .padding(horizontal = 16.dp, vertical = 16.dp),
            buttonText = "Start Your Journey"
        ) {
            // While the button is blocked, a click only shows a toast and never moves on.
            if (disableContinueButton.value) {
                toast("Please wait while your data gets synced.")
            } else {
                // The reassessment event is logged only when a follow-up assessment is showing,
                // and before the shared insights events.
                if (getShowFollowUpAssessment()) {
                    logReassessmentEvent("re_assessment_completed")
                }
                logViewedInsightsScreen(anxietyScore, depressionScore)
                logContinueClickedEvent(
                    if (getShowFollowUpAssessment()) "reassessment_insights" else "insights"
                )
                actions.onNextClicked()
            }
        }
    }
}

/**
 * Shows one drawable at full width on a gray card with rounded corners, with 12dp of space above
 * and below.
 */
@Composable
fun OnBoardingInsightPictureView(
    imageId: Int,
) {
    // The background is painted with the same 8dp rounded shape that clip uses afterwards, so the
    // image corners match the card corners.
    Box(
        modifier = Modifier
            .padding(vertical = 12.dp)
            .background(UrbanHealthColors.gray2, RoundedCornerShape(8.dp))
            .clip(
                RoundedCornerShape(8.dp)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Image(painter = painterResource(id = imageId), "insight", contentScale = ContentScale.FillWidth)
    }
}
