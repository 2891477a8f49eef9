/*
 * Shows a short "Well done" onboarding step whose vertical progress bar fills over about two
 * seconds and then advances on its own. A coroutine started on entry raises a shared fill value in
 * 10 ms ticks and bumps a shared step counter at the halfway and full marks. The bar, its three
 * tick marks and the three title cards all read that counter. Each tick and each card turns active
 * once the counter passes its index. When the timer reaches 2000 ms it calls onNextClicked, and
 * both back paths call onBackClicked.
 */
package ly.blissful.bliss.ui.onboarding.screens

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ly.blissful.bliss.R
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.AssessmentScreen
import ly.blissful.bliss.ui.commons.composables.buttons.BackIconButton
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.ColorLabel3 as colorLabel3
import ly.blissful.bliss.ui.onboarding.OnBoardingHelper

/**
 * The default name and the no-op actions let the preview render without a caller.
 */
@Preview(showBackground = true)
@Composable
fun PersonalizationInfoScreen(
    name: String = "Yogi",
    actions: PersonalizationInfoActions = object :
        PersonalizationInfoActions {
        override fun onBackClicked() {

        }

        override fun onNextClicked() {

        }

    },
) {
    // System back goes to the same callback as the on-screen back button, so both paths leave the
    // screen the same way.
    BackHandler { actions.onBackClicked() }
    val scope = rememberCoroutineScope()
    // The fill is held in units from 0 to 280 and divided by 280 where it is drawn. The 0.1 start
    // keeps the fill's layout weight above zero before the first tick.
    val progressHeight = remember {
        mutableStateOf(0.1f)
    }
    // Counts the completed steps. It starts at 1 so the first tick and the first card are already
    // active on entry.
    val activeIndex = remember {
        mutableStateOf(1)
    }
    // The key is a constant route, so this runs once for as long as the screen stays in
    // composition.
    LaunchedEffect(key1 = AssessmentScreen.PersonalizationInfoScreen.route, block = {
        scope.launch {
            var time = 0
            // Each 10 ms tick adds 1.4 units. At time 1000 the value is exactly 140, so step 2
            // activates. At 2000 it is exactly 280, so step 3 activates and onNextClicked fires.
            // The exact float comparisons hold because these products divide evenly. The <= bound
            // runs one more tick, to time 2010, which gives 281.4, a progress of about 1.005.
            while (time <= 2000) {
                delay(10)
                time += 10
                progressHeight.value = time * 280f / 2000
                if (progressHeight.value == 280f / 2) {
                    activeIndex.value = 2
                }
                if (progressHeight.value == 280f) {
                    activeIndex.value = 3
                }
                if (time == 2000) {
                    actions.onNextClicked()
                }
            }
        }
    })
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(UrbanHealthColors.gray1)
            .padding(horizontal = 16.dp), horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(modifier = Modifier.padding(vertical = 22.dp)) {
            BackIconButton(
                source = "personalization",
                size = 20.dp,
            ) {
                actions.onBackClicked()
            }
            Spacer(modifier = Modifier.weight(1f))
        }
        Text(
            text = "Well done, $name",
            style = UrbanHealthTypography.h7Bold,
            color = Color.White,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .padding(bottom = 50.dp)
        )
        Row() {
            // Progress is passed as a fraction, so 140 units becomes 0.5.
            VerticalProgress(
                activeIndex = activeIndex.value,
                progress = progressHeight.value / 280
            )
            Column(modifier = Modifier.padding(start = 14.dp)) {
                // The three cards pair with the three ticks. Card i is active when activeIndex >
                // i, the same rule VerticalProgress uses.
                repeat(3) { index ->
                    InfoItemView(index = index, activeIndex = activeIndex)
                }
            }
        }
    }
}

@Composable
private fun VerticalProgress(
    modifier: Modifier = Modifier,
    activeIndex: Int,
    progress: Float
) {
    // The ticks are drawn centred over the line. SpaceBetween and the weighted spacers put them at
    // the top, middle and bottom of the same 280 dp height, so the middle tick sits where the fill
    // is at the halfway mark.
    Box(contentAlignment = Alignment.Center, modifier = modifier.padding(top = 50.dp)) {
        VerticalLineProgress(progress = progress, modifier = Modifier
            .width(2.dp)
            .height(280.dp))
        Column(
            modifier = Modifier.height(280.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The gray1 background matches the screen, so each circle hides the stretch of line
            // behind it.
            Image(
                painter = painterResource(
                    if (activeIndex > 0) R.drawable.ic_circle_green_tick else R.drawable.ic_circle_without_tick
                ),
                contentDescription = "Tick mark",
                modifier = Modifier
                    .size(18.dp)
                    .background(UrbanHealthColors.gray1)
            )
            Spacer(modifier = Modifier.weight(1f))
            Image(
                painter = painterResource(
                    if (activeIndex > 1) R.drawable.ic_circle_green_tick else R.drawable.ic_circle_without_tick
                ),
                contentDescription = "Tick mark",
                modifier = Modifier
                    .size(18.dp)
                    .background(UrbanHealthColors.gray1)
            )
            Spacer(modifier = Modifier.weight(1f))
            Image(
                painter = painterResource(
                    if (activeIndex > 2) R.drawable.ic_circle_green_tick else R.drawable.ic_circle_without_tick
                ),
                contentDescription = "Tick mark",
                modifier = Modifier
                    .size(18.dp)
                    .background(UrbanHealthColors.gray1)
            )
        }
    }
}

@Composable
private fun VerticalLineProgress(progress: Float, modifier: Modifier = Modifier) {
    // Animates toward each new target, which smooths the 10 ms steps into continuous motion.
    val progress_ = animateFloatAsState(targetValue = progress)
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(UrbanHealthColors.gray3)
            .width(16.dp), horizontalAlignment = Alignment.Start
    ) {
        // The fill and the empty remainder split the column by weight, so the fill's share equals
        // the progress. For example, 0.25 gives weights 0.25 and 0.75, a quarter filled from the
        // top.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .weight(progress_.value)
                .fillMaxWidth()
                .background(UrbanHealthColors.green5)
        )
        // weight must stay positive, so the remainder never drops to zero
        Box(
            modifier = Modifier
                .weight(
                    if (1 - progress_.value <= 0) 0.0001f else 1 - progress_.value
                )
                .fillMaxWidth()
        )
    }
}


@Composable
private fun InfoItemView(index: Int, activeIndex: MutableState<Int>) {
    // This is the same threshold as the ticks, so a card lights up together with its tick.
    val isActive = activeIndex.value > index
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 36.dp)
            .height(100.dp)
            .background(
                if (isActive) UrbanHealthColors.gray3
                else UrbanHealthColors.gray3.copy(alpha = 0.3f),
                RoundedCornerShape(8.dp)
            )
            .clip(RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.CenterStart
    ) {
        // The title list must hold at least three entries, since indexes 0 to 2 are read.
        Text(
            text = OnBoardingHelper.getPersonalizationInfoTitles()[index],
            style = UrbanHealthTypography.headline.copy(fontSize = 20.sp),
            color = if (isActive) Color.White
            else colorLabel3,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(horizontal = 20.dp)
        )
    }

}

/**
 * Only the timer calls onNextClicked, once at time 2000. onBackClicked is called from both the
 * system back handler and the back button.
 */
interface PersonalizationInfoActions {
    fun onBackClicked()
    fun onNextClicked()
}
