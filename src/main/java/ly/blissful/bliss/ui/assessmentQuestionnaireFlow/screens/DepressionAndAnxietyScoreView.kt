/*
 * Shows the result card of an anxiety or depression assessment, with severity text, a springing
 * tooltip that marks the score along a gradient bar, and a numbered scale under the bar. The
 * public composable reads the scores from the view model and works out the bar width and the width
 * of one point. It stores the summed answer weightages as a user property and reports the score
 * through onDataSynced. It then hands the derived sizes and the animated offset to the private UI
 * composable. The tooltip starts at offset 0 and moves to the score position after a 300 ms delay
 * sets a flag.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.screens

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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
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
import ly.blissful.bliss.common.getScreenWidth
import ly.blissful.bliss.common.getShowFollowUpAssessment
import ly.blissful.bliss.common.getTypeFormDocExistsForUser
import ly.blissful.bliss.common.setDaysSinceLastAssessmentLocal
import ly.blissful.bliss.common.setUserProperty
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.HealthAssessmentHelper
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.model.AnswerType
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel.QuestionnaireViewModel
import ly.blissful.bliss.ui.commons.composables.text.DrawableWrapper
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.AnxietyAndDepressionScoreGradient as anxietyAndDepressionScoreGradient
import ly.blissful.bliss.ui.oasis.AnxietyColorFFADED as anxietyColorFFADED
import ly.blissful.bliss.ui.oasis.BlueColor035096 as blueColor035096
import ly.blissful.bliss.ui.oasis.DepressionColorADFFFF as depressionColorADFFFF
import ly.blissful.bliss.ui.deferredonboard.swipeableEmotions.EmotionType

@Composable
fun DepressionAndAnxietyScoreView(
    questionnaireViewModel: QuestionnaireViewModel,
    onDataSynced: (Int?, Int?) -> Unit
) {
    // Starts false, so the tooltip first sits at offset 0, and flipping it changes the animation
    // target so the tooltip springs out to the score.
    var startAnimation by remember {
        mutableStateOf(false)
    }
    val coroutineScope = rememberCoroutineScope()
    // The key is a constant string, so this effect launches only once while the view stays in
    // composition.
    LaunchedEffect(key1 = "DepressionAndAnxietyScoreView", block = {
        coroutineScope.launch {
            delay(300)
            startAnimation = true
        }
    })
    val configuration = LocalConfiguration.current
    // The bar is 90 dp narrower than the screen, and this one width is used both to draw the bar
    // and to size each point on it.
    val screenWidth = getScreenWidth(configuration) - 90.dp
    // A null total or score is treated as 0.
    val totalScore = questionnaireViewModel.recommendationData.assessment.totalScore ?: 0
    val assessmentScore = questionnaireViewModel.recommendationData.assessment.assessmentScore ?: 0
    // Returns before any property is written, any callback is made or anything is drawn, and it
    // keeps zero out of the division below.
    if (totalScore == 0) return
    // Example: a 390 dp screen gives a 300 dp bar, a total of 27 gives about 11.1 dp per point,
    // and a score of 10 then sits about 111 dp from the bar start.
    val singlePartition = (screenWidth / totalScore)
    val scoreOffset = singlePartition * assessmentScore.toFloat()
    // Shifts the tooltip left by a fixed amount: 15 dp for score 0, 20 dp for 1, and 25 dp for 2
    // or more.
    val offsetValue = when (assessmentScore) {
        0 -> (-15).dp
        1 -> (-20).dp
        2 -> (-25).dp
        else -> (-25).dp
    }
    // The target stays 0 dp until the flag is set, then becomes the score position plus the left
    // shift, reached with a bouncy, low-stiffness spring.
    val offsetAnimation by animateDpAsState(
        targetValue = if (startAnimation) {
            (scoreOffset + offsetValue)
        } else 0.dp,
        animationSpec = spring(
            dampingRatio = Spring.DampingRatioMediumBouncy,
            stiffness = Spring.StiffnessLow,
        )
    )
    val emotionType = questionnaireViewModel.getEmotionType()

    // A pair that is null when the emotion type is null; its first string is shown in the tooltip
    // and its second as the paragraph under the title.
    val descriptionTexts = emotionType?.let {
        HealthAssessmentHelper.run { assessmentScore.getDepressionOrAnxietySeverity(
            it,
            true
        ) }
    }
    //set depression or anxiety levels
    val isAnxiety = emotionType == EmotionType.anxiety
    if(isAnxiety){
        // Adds up the weightage of every selected answer across the multi-select questions, and a
        // null question or null answer list adds 0.
        val weightage = questionnaireViewModel.getQuestionnaireQuestions().filter {
            it?.answerType == AnswerType.MULTI_SELECT.value
        }.sumOf { el -> el?.multiSelectAnswers?.sumOf { it.weightage } ?: 0 }

        // The property name takes a "_v0" suffix when getShowFollowUpAssessment returns false, and
        // no suffix when it returns true.
        if (!getShowFollowUpAssessment()){
            setUserProperty("gad_icd_score_v0",weightage.toString())
        } else{
            setUserProperty("gad_icd_score",weightage.toString())
        }

    } else if (emotionType == EmotionType.depression){

        val weightage = questionnaireViewModel.getQuestionnaireQuestions().filter {
            it?.answerType == AnswerType.MULTI_SELECT.value
        }.sumOf { el -> el?.multiSelectAnswers?.sumOf { it.weightage } ?: 0 }

        if (!getShowFollowUpAssessment()) {
            setUserProperty("phq_icd_score_v0",weightage.toString())
        } else{
            setUserProperty("phq_icd_score",weightage.toString())
        }

    }

    // Resets the locally stored days since the last assessment to 0 only when
    // getTypeFormDocExistsForUser returns true.
    if (getTypeFormDocExistsForUser()){
        setDaysSinceLastAssessmentLocal(0)
    }
    // The raw score, which may be null, goes in the first argument for anxiety and in the second
    // for depression; the other argument is null, and both are null for any other emotion type.
    onDataSynced(if (emotionType == EmotionType.anxiety) questionnaireViewModel.recommendationData.assessment.assessmentScore else null,
    if (emotionType == EmotionType.depression) questionnaireViewModel.recommendationData.assessment.assessmentScore else null)
    DepressionAndAnxietyScoreViewUI(
        questionnaireViewModel,
        descriptionTexts,
        offsetAnimation,
        assessmentScore,
        screenWidth,
        totalScore,
        singlePartition
    )
}

/**
 * Composable for Assessment Scores
 */
@Composable
private fun DepressionAndAnxietyScoreViewUI(
    questionnaireViewModel: QuestionnaireViewModel,
    severity: Pair<String, String>?,
    offsetAnimation: Dp,
    assessmentScore: Int,
    screenWidth: Dp,
    totalScore: Int,
    singlePartition: Dp
) {
    // Reads the emotion type again to pick the icon, the title and the title colour.
    val isAnxiety = questionnaireViewModel.getEmotionType() == EmotionType.anxiety

    Box(
        modifier = Modifier
            .padding(vertical = 8.dp)
            .background(color = UrbanHealthColors.gray2, shape = RoundedCornerShape(8.dp))
            .clip(RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .padding(vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            DrawableWrapper(
                modifier = Modifier.padding(horizontal = 16.dp),
                drawableStart = if (!isAnxiety) R.drawable.ic_depression_score else R.drawable.ic_anxiety_score
            ) {
                Text(
                    text = if (isAnxiety) "Anxiety score" else "Depression score",
                    modifier = Modifier.padding(start = 8.dp),
                    color = if (isAnxiety) anxietyColorFFADED else depressionColorADFFFF,
                    style = UrbanHealthTypography.bodyRegular,
                )
            }
            // Shows the second string of the severity pair.
            Text(
                text = "${severity?.second}",
                modifier = Modifier.padding(16.dp),
                color = UrbanHealthColors.gray14,
                style = UrbanHealthTypography.largeRegular
            )
            Spacer(modifier = Modifier.height(32.dp))
            // absoluteOffset moves the tooltip right by the animated amount whatever the layout
            // direction.
            Box(
                modifier = Modifier.absoluteOffset(offsetAnimation, 0.dp),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_score_tooltip),
                    contentDescription = "Score Tooltip",
                    modifier = Modifier
                        .width(100.dp)
                        .height(56.dp)
                )
                Column(
                    verticalArrangement = Arrangement.SpaceAround,
                    modifier = Modifier.padding(bottom = 8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Shows the first string of the severity pair above the number.
                    Text(
                        text = "${severity?.first}",
                        color = UrbanHealthColors.magenta1,
                        style = UrbanHealthTypography.h12Bold
                    )
                    Text(
                        text = "$assessmentScore",
                        color = UrbanHealthColors.magenta1,
                        style = UrbanHealthTypography.h12Bold
                    )
                }
            }
            // The bar keeps the same 32 dp start inset as the tick row below, so tick 0 lines up
            // with the bar's left end.
            Box(
                modifier = Modifier.padding(horizontal = 32.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Spacer(
                    modifier = Modifier
                        .width(screenWidth)
                        .height(24.dp)
                        .background(
                            brush = anxietyAndDepressionScoreGradient,
                            shape = RoundedCornerShape(topStart = 4.dp, topEnd = 4.dp)
                        )
                        .padding(horizontal = 16.dp)
                )
            }
            Row(
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .padding(start = 32.dp),
                horizontalArrangement = Arrangement.Start
            ) {
                // Trace for a total of 27: k steps 0, 5, 10, 15 and 20; at 20 the remaining 7 is
                // under 10, so the next tick is 27; then gap is 0, k becomes 28 and the loop ends.
                // The ticks drawn are 0, 5, 10, 15, 20 and 27.
                var k = 0
                while (k <= totalScore) {
                    // Each tick is a 1 dp by 20 dp line with its value printed under it.
                    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                        Spacer(
                            modifier = Modifier
                                .width(1.dp)
                                .height(20.dp)
                                .background(blueColor035096)
                        )
                        Text(
                            text = "$k",
                            color = UrbanHealthColors.gray14,
                            style = UrbanHealthTypography.tinyRegular
                        )
                    }
                    // Ticks every 5 points, with the last gap (under 10) going straight to the total
                    val gap = if (totalScore == k) {
                        0
                    } else {
                        if ((totalScore - k) < 10) {
                            totalScore - k
                        } else {
                            5
                        }
                    }
                    // Setting k past the total ends the loop right after the last tick is drawn.
                    k = if (totalScore == k) totalScore + 1 else k + gap
                    if(gap!=0)
                        // Leaves no spacer after the last tick; between ticks it adds the width of
                        // gap points minus 12 dp.
                        Spacer(Modifier.width(singlePartition*gap-12.dp))
                }
            }

            // This advice line appears only for scores of 15 or more.
            if (assessmentScore > 14) {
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
