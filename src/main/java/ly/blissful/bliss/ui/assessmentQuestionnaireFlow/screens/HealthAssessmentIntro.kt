/*
 * Renders a full-screen intro before the anxiety questionnaire, choosing its headline, body text
 * and reminder banner from the flags showFollowUpAssessment and showFollowUpAssessmentUpFront. The
 * system back press and the Start button both pass control to the caller through
 * HealthAssessmentIntroActions, so navigation is decided outside this composable. Analytics
 * happens in two places. The launch effect logs an impression, guarded by a flag kept in
 * ApplicationCache. The Start click logs either a re-assessment start or onboarding events, then
 * calls onNextClicked.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logContinueClickedEvent
import ly.blissful.bliss.api.analytics.logReassessmentEvent
import ly.blissful.bliss.api.analytics.logViewOnBoardingScreen
import ly.blissful.bliss.app.initialization.ApplicationCache
import ly.blissful.bliss.common.showFollowUpAssessment
import ly.blissful.bliss.common.showFollowUpAssessmentUpFront
import ly.blissful.bliss.ui.commons.composables.buttons.CTAButton
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

/**
 * lastAssessmentScore defaults to null. The previous-score lines show only when it is non-null and
 * showFollowUpAssessment is true.
 */
@Composable
fun HealthAssessmentIntro(
    lastAssessmentScore: Int? = null,
    actions: HealthAssessmentIntroActions,
) {
    // Replaces the default back behaviour, so the caller's onBackClicked alone decides what back
    // does here.
    BackHandler {
        actions.onBackClicked()
    }
    // Logs the re-assessment impression only once per app session
    LaunchedEffect(key1 = "HealthAssessmentIntro") {
        // The effect key is a constant, so this runs on entering composition and not on
        // recomposition. The ApplicationCache flag then stops repeats when the screen is composed
        // again.
        if (showFollowUpAssessmentUpFront && !ApplicationCache.reassessmentShown) {
            logReassessmentEvent(
                eventName = "re_assessment_shown",
                source = "InApp_form",
            )
            // This is set only after the event is sent, and only when the up-front flag is true.
            ApplicationCache.reassessmentShown = true
        }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(UrbanHealthColors.gray1),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Together with the weight spacer further down, this splits the spare height equally. The
        // text block sits mid-screen and the button is pushed to the bottom.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = if (showFollowUpAssessment) "1 Minute\nanxiety check-in" else "Let's understand\nyour anxiety better",
            modifier = Modifier
                .padding(top = 44.dp)
                .padding(horizontal = 16.dp),
            color = Color.White,
            style = UrbanHealthTypography.h7ExtraBold
        )
        // Both conditions are needed. A follow-up with no stored score falls to the else branch
        // and shows the generic invitation.
        if (showFollowUpAssessment && lastAssessmentScore != null) {
            Text(
                text = stringResource(id = R.string.last_anxiety_score, lastAssessmentScore),
                modifier = Modifier
                    .padding(horizontal = 16.dp),
                style = UrbanHealthTypography.h10Regular,
            )
            Text(
                text = stringResource(id = R.string.txt_know_current_score),
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(top = 4.dp, bottom = 80.dp),
                style = UrbanHealthTypography.h10Regular,
            )
        } else {
            // This branch serves first-time users and follow-ups without a score. The wide end
            // padding narrows the line width.
            Text(
                text = "Complete 1-minute anxiety check-in to know your anxiety score and get a personalised anxiety relief plan.",
                modifier = Modifier
                    .padding(start = 16.dp, top = 8.dp, end = 80.dp),
                color = Color.White,
                style = UrbanHealthTypography.h10Regular,
            )
        }
        Spacer(modifier = Modifier.weight(1f))
        // The banner depends only on showFollowUpAssessment, so it also appears when no score was
        // passed.
        if (showFollowUpAssessment) {
            Text(
                text = "It’s time for your next assessment!",
                modifier = Modifier
                    .padding(horizontal = 24.dp)
                    .fillMaxWidth(),
                color = Color.White,
                textAlign = TextAlign.Center,
                style = UrbanHealthTypography.bodySemibold,
            )
        }
        // Logging on click is chosen by showFollowUpAssessmentUpFront, not showFollowUpAssessment.
        // A follow-up screen without the up-front flag therefore logs onboarding events.
        // onNextClicked runs after logging in either branch.
        CTAButton(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 24.dp),
            text = "Start",
            onClick = {
                if (showFollowUpAssessmentUpFront) {
                    logReassessmentEvent(
                        eventName = "re_assessment_initiated",
                        source = "InApp_form",
                    )
                } else {
                    logViewOnBoardingScreen(source = "Personalize")
                    logContinueClickedEvent(
                        source = "Personalize",
                    )
                }
                actions.onNextClicked()
            },
            textColor = Color.Black,
            textStyle = UrbanHealthTypography.h10Bold,
            backgroundColor = UrbanHealthColors.green7,
        )
    }
}
