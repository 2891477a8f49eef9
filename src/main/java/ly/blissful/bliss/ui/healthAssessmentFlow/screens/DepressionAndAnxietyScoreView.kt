/*
 * Shows the user's anxiety or depression score as an animated tooltip above a gradient bar with
 * numbered ticks, records the score as user properties and passes it on through onDataSynced.
 * DepressionAndAnxietyScoreView reads the total and current score from the view model's
 * recommendationData and works out the bar geometry. It then hands the layout values to the
 * private DepressionAndAnxietyScoreViewUI, which draws them. On a first assessment the current
 * score is also stored as the baseline; on a follow-up it observes the previous assessment and
 * records the change from it.
 */
package ly.blissful.bliss.ui.healthAssessmentFlow.screens

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import ly.blissful.bliss.R
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.RecommendationData
import ly.blissful.bliss.common.getScreenWidth
import ly.blissful.bliss.common.setUserProperty
import ly.blissful.bliss.common.showFollowUpAssessment
import ly.blissful.bliss.ui.commons.composables.text.DrawableWrapper
import ly.blissful.bliss.ui.deferredonboard.OnBoardingHelper
import ly.blissful.bliss.ui.deferredonboard.swipeableEmotions.EmotionType
import ly.blissful.bliss.ui.healthAssessmentFlow.HealthAssessmentHelper
import ly.blissful.bliss.ui.healthAssessmentFlow.viewModel.AssessmentViewModel
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.AnxietyAndDepressionScoreGradient as anxietyAndDepressionScoreGradient
import ly.blissful.bliss.ui.oasis.AnxietyColorFFADED as anxietyColorFFADED
import ly.blissful.bliss.ui.oasis.BlueColor035096 as blueColor035096
import ly.blissful.bliss.ui.oasis.DepressionColorADFFFF as depressionColorADFFFF

@Composable
fun DepressionAndAnxietyScoreView(
    assessmentViewModel: AssessmentViewModel,
    onDataSynced: (anxiety: Int?, depression: Int?) -> Unit
) {
    // Stays false for the first 300 ms so the tooltip can spring from 0.dp to its score position
    // rather than appearing there at once.
    val startAnimation = remember {
        mutableStateOf(false)
    }
    val scope = rememberCoroutineScope()
    // The constant key makes this effect run once each time the view enters composition, not on
    // every recomposition.
    LaunchedEffect("DepressionAndAnxietyScoreView") {
        scope.launch {
            delay(300)
            startAnimation.value = true
        }
    }
    // Width of the score bar in Dp; the same value sizes the gradient strip and sets the per-point
    // spacing of the ticks.
    val screenWidth = LocalConfiguration.current.getScreenWidth() - 90.dp
    // A null total becomes 0, which the guard below turns into an early return.
    val maxScore = assessmentViewModel.recommendationData.assessment.totalScore ?: 0
    val currentScore = assessmentViewModel.recommendationData.assessment.assessmentScore ?: 0
    // The return also skips the user-property writes, onDataSynced and all UI, so nothing is drawn
    // or recorded without a total.
    if (maxScore == 0) return // avoid dividing by zero below
    // Dp per score point; for example, a 270.dp bar with a total of 27 gives 10.dp per point.
    val singlePartition = screenWidth / maxScore
    // With 10.dp per point, a score of 12 places the tooltip at 120.dp.
    val currentScorePosition = singlePartition * currentScore

    // Spring animation toward the score position; it is 0.dp until startAnimation flips, then
    // 120.dp - 25.dp = 95.dp in the example above.
    val offsetValue by animateDpAsState(
        targetValue = if (startAnimation.value) currentScorePosition + when (currentScore) {
            // Scores 0 and 1 get smaller left shifts than higher scores.
            0 -> (-15).dp
            1 -> (-20).dp
            else -> (-25).dp
        } else 0.dp,
        animationSpec = spring(dampingRatio = Spring.DampingRatioMediumBouncy, stiffness = Spring.StiffnessLow)
    )

    // Null when emotionType is null; otherwise first is shown inside the tooltip and second as the
    // paragraph under the heading.
    val descriptionTexts = assessmentViewModel.emotionType?.let {
        OnBoardingHelper.getDepressionOrAnxietySeverity(
            currentScore,
            it
        )
    }

    // At most one of these two is non-null, chosen by emotionType, so the other metric is recorded
    // as 0 below.
    val anxietyScore = if(assessmentViewModel.emotionType == EmotionType.anxiety)
                            assessmentViewModel.recommendationData.assessment.assessmentScore else null
    val depressionScore = if(assessmentViewModel.emotionType == EmotionType.depression)
                             assessmentViewModel.recommendationData.assessment.assessmentScore else null


    // This block runs in the composable body, so it repeats whenever the view recomposes. On a
    // first assessment the baseline and recent values are the same score and both changes are 0.
    if(!showFollowUpAssessment) {
        setUserProperty("pre_usage_depression_score", depressionScore ?: 0)
        setUserProperty("recent_depression_score", depressionScore ?: 0)
        setUserProperty("depression_score_change", 0)
        setUserProperty("pre_usage_anxiety_score", anxietyScore ?: 0)
        setUserProperty("recent_anxiety_score", anxietyScore ?: 0)
        setUserProperty("anxiety_score_change", 0)

        onDataSynced(anxietyScore, depressionScore)
    }
    if(showFollowUpAssessment)
    {

        // LiveData becomes Compose state, so this block runs again once the previous assessment
        // finishes loading.
        val recommendationData = assessmentViewModel.previousRecommendationData.observeAsState()

        when(recommendationData.value)
        {
            is FirestoreState.Success ->
            {
                val prevAssessmentData = (recommendationData.value as FirestoreState.Success).data
                val syncedRecommendationData = prevAssessmentData?.let {
                    // Rebuilds the stored previous assessment into a fresh RecommendationData
                    // through the helper's extension function.
                    HealthAssessmentHelper.run { RecommendationData().syncAssessmentDataFromServer(it) }
                }
                // Only a type string equal to the anxiety enum's text counts as anxiety; any other
                // value, including null, is treated as depression.
                val emt = if(syncedRecommendationData?.assessment?.type ==
                             EmotionType.anxiety.toString()) EmotionType.anxiety else EmotionType.depression

                val previousAnxietyScore = if(emt == EmotionType.anxiety)
                                           syncedRecommendationData?.assessment?.assessmentScore else null

                val previousDepressionScore = if(emt == EmotionType.depression)
                                               syncedRecommendationData?.assessment?.assessmentScore else null


                // The previous assessment's score becomes the pre-usage baseline and the current
                // one the recent value.
                setUserProperty("pre_usage_depression_score", previousDepressionScore ?: 0)
                setUserProperty("recent_depression_score", depressionScore ?: 0)
                // Change is current minus previous; depression 8 now after 12 before gives -4. If
                // the previous assessment was of the other type, the previous score counts as 0
                // and the change equals the current score.
                setUserProperty("depression_score_change", if(depressionScore != null ) depressionScore - (previousDepressionScore ?: 0) else 0)
                setUserProperty("pre_usage_anxiety_score", previousAnxietyScore ?: 0)
                setUserProperty("recent_anxiety_score", anxietyScore ?: 0)
                setUserProperty("anxiety_score_change", if(anxietyScore != null ) anxietyScore - (previousAnxietyScore ?: 0) else 0)

                onDataSynced(anxietyScore, depressionScore)
            }
            is FirestoreState.Loading -> {}
            is FirestoreState.Failed ->{}
            else -> {}
        }
    }

    // The animated offset is passed in the currentScorePosition slot.
    DepressionAndAnxietyScoreViewUI(
        assessmentViewModel,
        descriptionTexts,
        offsetValue,
        currentScore,
        screenWidth,
        maxScore,
        singlePartition
    )
}

@Composable
private fun DepressionAndAnxietyScoreViewUI(
    assessmentViewModel: AssessmentViewModel,
    name: Pair<String, String>?,
    currentScorePosition: Dp,
    currentScore: Int,
    screenWidth: Dp,
    maxScore: Int,
    singlePartition: Dp,
) {
    // Picks the icon, label and label colour; anything other than anxiety, including a null
    // emotionType, is shown as depression.
    val isAnxiety = assessmentViewModel.emotionType == EmotionType.anxiety

    Box(
        modifier = Modifier
            .padding(vertical = 8.dp)
            .background(UrbanHealthColors.gray2, RoundedCornerShape(8.dp))
            .clip(RoundedCornerShape(8.dp))
    ) {
        Column(
            modifier = Modifier
                .padding(vertical = 16.dp)
        ) {
            DrawableWrapper(
                modifier = Modifier.padding(horizontal = 16.dp),
                drawableResId = if (isAnxiety) R.drawable.ic_anxiety_score else R.drawable.ic_depression_score
            ) {
                Text(
                    text = if (isAnxiety) "Anxiety score" else "Depression score",
                    modifier = Modifier.padding(start = 8.dp),
                    color = if (isAnxiety) anxietyColorFFADED else depressionColorADFFFF,
                    style = UrbanHealthTypography.bodyRegular
                )
            }
            Text(
                text = name?.second.toString(),
                modifier = Modifier.padding(16.dp),
                color = UrbanHealthColors.gray14,
                style = UrbanHealthTypography.largeRegular
            )
            Spacer(modifier = Modifier.height(32.dp))
            // Moves the tooltip horizontally by the animated offset, so it slides along the bar.
            Box(
                modifier = Modifier.absoluteOffset(x = currentScorePosition),
                contentAlignment = Alignment.Center,

                ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_score_tooltip),
                    contentDescription = "Score Tooltip",
                    modifier = Modifier
                        .width(100.dp)
                        .height(56.dp)
                )
                Column(
                    modifier = Modifier.padding(bottom = 8.dp), horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.SpaceAround
                ) {
                    Text(
                        text = name?.first.toString(),
                        color = UrbanHealthColors.magenta1,
                        style = UrbanHealthTypography.h12Bold
                    )
                    Text(
                        text = currentScore.toString(),
                        color = UrbanHealthColors.magenta1,
                        style = UrbanHealthTypography.h12Bold
                    )
                }
            }
            // The 32.dp start padding here matches the tick row's start padding, so tick 0 lines
            // up with the left edge of the gradient.
            Box(
                modifier = Modifier
                    .padding(horizontal = 32.dp)
            ) {
                Spacer(
                    modifier = Modifier
                        .width(screenWidth)
                        .height(24.dp)
                        .background(
                            anxietyAndDepressionScoreGradient,
                            shape = RoundedCornerShape(topStart = 4.dp, topEnd = 4.dp)
                        )
                        .padding(horizontal = 16.dp)
                )
            }
            // Ticks are spaced in whole score points, using singlePartition, so they share the
            // bar's scale.
            Row(
                modifier = Modifier.padding(start = 32.dp)
            ) {
                // Tick every 5 points; once fewer than 10 remain, jump straight to the last tick
                var value = 0
                // Trace with a total of 27: ticks at 0, 5, 10 and 15; at 15 there are 12 left, so
                // the next is 20; at 20 there are 7 left (fewer than 10), so the last tick is 27.
                // A total of 3 gives only 0 and 3.
                while (value <= maxScore) {
                    Column(horizontalAlignment = Alignment.Start) {
                        Spacer(
                            modifier = Modifier
                                .width(1.dp)
                                .height(20.dp)
                                .background(blueColor035096)
                        )
                        Text(
                            text = value.toString(),
                            color = UrbanHealthColors.gray14,
                            style = UrbanHealthTypography.tinyRegular
                        )
                    }
                    var count: Int
                    // Moving past maxScore ends the loop after the final tick, and a count of 0
                    // adds no trailing gap.
                    if (maxScore == value) {
                        value = maxScore + 1
                        count = 0
                    } else {
                        count = maxScore - value
                        if (count < 10) {
                            value = maxScore
                        } else {
                            value += 5
                            count = 5
                        }
                    }
                    // The gap equals count points of bar width minus 12.dp; for count 5 at 10.dp
                    // per point it is 38.dp.
                    if (count != 0) Spacer(modifier = Modifier.width((singlePartition * count) - 12.dp))
                }
            }
            // The threshold of 14 is the same for anxiety and depression scores.
            if (currentScore > 14) {
                Text(
                    text = "Based on your responses today, you should make an appointment to seek professional help.",
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .padding(top = 24.dp, bottom = 8.dp),
                    color = UrbanHealthColors.gray14,
                    style = UrbanHealthTypography.italicH12
                )
            }
        }
    }
}
