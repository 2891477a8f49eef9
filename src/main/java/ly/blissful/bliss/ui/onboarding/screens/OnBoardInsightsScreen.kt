/*
 * Renders the onboarding insights screen. It shows a greeting, the anxiety and depression score
 * view fed by the questionnaire view model and, when no follow-up assessment is pending, two graph
 * images, with a continue button pinned over the bottom. The button is gated by a remembered flag
 * that starts equal to showFollowUpAssessment and is cleared once the score view reports its
 * scores; only then does a click log analytics and call actions.onNextClicked.
 * OnBoardingInsightPictureView sizes each image from the available width.
 */
package ly.blissful.bliss.ui.onboarding.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import ly.blissful.bliss.api.analytics.logViewedInsightsScreen
import ly.blissful.bliss.api.userDetails
import ly.blissful.bliss.common.showFollowUpAssessment
import ly.blissful.bliss.common.toFirstName
import ly.blissful.bliss.common.toast
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.screens.DepressionAndAnxietyScoreView
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel.QuestionnaireViewModel
import ly.blissful.bliss.ui.health.viewModel.HealthViewModel
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.deferredonboard.screens.OnBoardInsightsScreenActions

@Composable
fun OnBoardInsightsScreen(model: HealthViewModel?, questionnaireViewModel: QuestionnaireViewModel, actions: OnBoardInsightsScreenActions) {
    // Back presses are consumed by an empty handler, so the system back gesture does nothing on
    // this screen.
    BackHandler(enabled = true, onBack = {})
    // Remembered so the gate survives recomposition; when showFollowUpAssessment is false the
    // button starts usable, otherwise it waits for the score callback.
    val disableContinueButton = remember {
        mutableStateOf(showFollowUpAssessment)
    }
    // Plain locals rather than state, so writing them triggers no recomposition; the click lambda
    // reads whatever the score callback last wrote into this composition's copies, and they stay
    // null if no callback has run.
    var anxietyScore: Int? = null
    var depressionScore: Int? = null
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(UrbanHealthColors.gray1)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp)
                .verticalScroll(state = rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                modifier = Modifier.padding(top = 66.dp),
                text = "Hi ${userDetails.name.toFirstName()},",
                color = Color.White,
                style = UrbanHealthTypography.h8Semibold
            )

            Text(
                text = "Here are your insights based on your answers.",
                modifier = Modifier.padding(vertical = 8.dp),
                color = Color.White,
                style = UrbanHealthTypography.largeRegular
            )

            // The callback both opens the continue gate and records the two scores that the
            // continue click later logs.
            DepressionAndAnxietyScoreView(questionnaireViewModel) { anxietyScoreValue, depressionScoreValue ->
                disableContinueButton.value = false
                anxietyScore = anxietyScoreValue
                depressionScore = depressionScoreValue
            }
            // The projected-change texts and graphs appear only for first-time insights, not for a
            // reassessment.
            if (!showFollowUpAssessment) {
                Text(
                    text = "Changes you will see in 7 days",
                    modifier = Modifier.padding(top = 42.dp),
                    color = Color.White,
                    style = UrbanHealthTypography.h8Bold
                )
                Text(
                    text = "With our personalized mental health plan",
                    modifier = Modifier.padding(top = 2.dp),
                    color = UrbanHealthColors.gray14,
                    style = UrbanHealthTypography.bodyRegular
                )

                OnBoardingInsightPictureView(imageId = R.drawable.ic_better_sleep_graph)

                OnBoardingInsightPictureView(imageId = R.drawable.ic_more_relaxed_graph)
            }
            // Leaves 80 dp at the end of the scroll so the last graph can scroll clear of the
            // overlaid button.
            Spacer(modifier = Modifier.padding(bottom = 80.dp))
        }
        // Placed after the Column inside the Box, so it draws on top of the scrolling content,
        // anchored to the bottom over a translucent black backdrop.
        UnlockPlanButtonView(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(Color.Black.copy(alpha = 0.2f))
                .padding(horizontal = 16.dp, vertical = 16.dp),
            "Start Your Journey",
            onContinueClick = {
                if (disableContinueButton.value) {
                    // Reached only while the flag is still true, meaning a follow-up assessment is
                    // pending and the score callback has not yet fired.
                    toast("Please wait while your data gets synced.")
                } else {
                    logViewedInsightsScreen(anxietyScore, depressionScore)
                    // The event label uses the same global flag to tell a reassessment apart from
                    // first-time insights.
                    logContinueClickedEvent(if (showFollowUpAssessment) "reassessment_insights" else "insights")
                    actions.onNextClicked()
                }
            })
    }
}

@Composable
fun OnBoardingInsightPictureView(imageId: Int) {
    BoxWithConstraints(modifier = Modifier.background(Color.Transparent)) {
        // Height is the width divided by 1.7, so a 340 dp wide slot gives a 200 dp tall box,
        // keeping one aspect ratio across screen sizes.
        val mHeight = maxWidth.div(1.7f)
        // Clip comes before padding, so the rounded corners cut the full box and the 12 dp
        // vertical padding then insets the image within it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(mHeight)
                .clip(RoundedCornerShape(8.dp))
                .padding(vertical = 12.dp)

        ) {
            // FillBounds stretches the drawable to the box, ignoring the drawable's own aspect
            // ratio.
            Image(
                painter = painterResource(imageId),
                contentDescription = "insight",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )
        }
    }


}
