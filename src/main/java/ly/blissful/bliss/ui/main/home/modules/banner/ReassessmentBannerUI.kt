/*
 * Shows a home-screen banner that invites the user to retake a health assessment.
 * ReassessmentBannerUI derives an emotion type from the recommendation's assessment form, logs a
 * shown event once, and lays out a text column beside a score column whose caption depends on that
 * type. Tapping the banner fires long-press haptic feedback and then calls the caller's onClick.
 */
package ly.blissful.bliss.ui.main.home.modules.banner

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logCustomEventWithSourceAndTwoValues
import ly.blissful.bliss.api.dataModals.RecommendationData
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.HealthAssessmentHelper
import ly.blissful.bliss.ui.commons.composables.loading.LottieView
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.deferredonboard.swipeableEmotions.EmotionType

@Composable
fun ReassessmentBannerUI(
    modifier: Modifier,
    recommendationData: RecommendationData,
    onClick: () -> Unit,
) {
    // Every link of the chain must be non-null and getEmotionType must return a value; otherwise
    // the trailing !! throws a NullPointerException during composition.
    val assessEmotionType = recommendationData.assessmentDetails?.assessmentForm?.type?.let {
        HealthAssessmentHelper.run { it.getEmotionType() }
    }!!
    // The constant key means the event is logged once when the banner enters composition, not on
    // every recomposition.
    LaunchedEffect("ReassessmentBannerUI"){
        // Any emotion type other than anxiety is reported as "depression".
        logCustomEventWithSourceAndTwoValues("re_assessment_shown", "source", "Home_Banner", "type", if (assessEmotionType == EmotionType.anxiety) "anxiety" else "depression")
    }
    // The first padding is a 17dp horizontal margin outside the rounded border, and the second is
    // 17dp of inner spacing inside it.
    Box(modifier = modifier
        .fillMaxWidth()
        .padding(horizontal = 17.dp)
        .border(1.dp, UrbanHealthColors.gray2, RoundedCornerShape(16.dp))
        .padding(17.dp)
        // Long-press haptic feedback before handling the tap
        .composed {
            // composed gives the modifier a composable scope, which is needed to read the
            // LocalHapticFeedback composition local.
            val haptic = LocalHapticFeedback.current
            clickable {
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                onClick()
            }
        }

    ) {
        // IntrinsicSize.Min makes the row as tall as its tallest child's minimum intrinsic height,
        // so both fillMaxHeight children share that height.
        Row(
            modifier = Modifier.height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weights 2 and 1.3 split the row's width, about 61% for the text and 39% for the
            // score (2/3.3 and 1.3/3.3).
            AnxietyTextView(modifier = Modifier
                .weight(2f)
                .fillMaxHeight())
            AnxietyScoreView(
                modifier = Modifier
                    .weight(1.3f)
                    .fillMaxHeight()
                    .padding(start = 10.dp),
                recommendationData,
                assessEmotionType
            )
        }
    }
}


/**
 * Stacks a headline and subtitle at the top, with a call-to-action label and an animated chevron
 * at the bottom.
 */
@Composable
private fun AnxietyTextView(modifier: Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            "Time for next assessment",
            style = UrbanHealthTypography.largeSemibold,
        )
        Text(
            "Complete 1-minute assessment to know your progress!",
            style = UrbanHealthTypography.h12Regular.copy(color = UrbanHealthColors.gray11),
            modifier = Modifier.padding(top = 4.dp)
        )
        // Because the column fills the row's height, this weighted spacer takes the leftover space
        // and pushes the call-to-action row to the bottom edge.
        Spacer(modifier = Modifier.weight(1f))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom
        ) {
            Text(
                stringResource(id = R.string.txt_check_anxiety_btn),
                style = UrbanHealthTypography.bodySemibold.copy(color = UrbanHealthColors.green7)
            )
            LottieView(
                Modifier.padding(start = 8.dp),
                R.raw.green_chevron
            )
        }
    }
}

/**
 * Shows the score circle built from the recommendation data above a caption, and any type other
 * than anxiety gets the depression caption.
 */
@Composable
private fun AnxietyScoreView(modifier: Modifier, data: RecommendationData, type: EmotionType) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AnxietyScoreCircleView(data)
        Text(
            text = if (type == EmotionType.anxiety) "Last anxiety Score" else "Last depression Score",
            style = UrbanHealthTypography.tinyRegular.copy(color = UrbanHealthColors.gray11),
            textAlign = TextAlign.Center
        )
    }
}
