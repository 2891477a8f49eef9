/*
 * Shows an onboarding screen that greets the user by name. Over a run of 3000 one-millisecond
 * ticks it fills two vertical bars, marks three info items as done, and then calls
 * actions.onNextClicked. PersonalizationInfoScreen owns all the shared state: its tick loop grows
 * the two bar lengths and raises activeIndex, which InfoItemView reads to choose its icon and
 * colours. Each InfoItemView writes its icon's x position into startPositionForLinearProgress, and
 * the screen uses that value to offset both bars.
 */
package ly.blissful.bliss.ui.deferredonboard.screens

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import ly.blissful.bliss.R
import ly.blissful.bliss.api.getUserDetails
import ly.blissful.bliss.ui.commons.composables.BackHandler
import ly.blissful.bliss.ui.commons.composables.buttons.BackIconButton
import ly.blissful.bliss.ui.deferredonboard.OnBoardingHelper
import ly.blissful.bliss.ui.healthAssessmentFlow.AssessmentScreen
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.ColorLabel3 as colorLabel3

@Composable
fun InfoItemView(index: Int, activeIndex: MutableState<Int>, startPositionForLinearProgress: MutableState<Float>){
    // An item counts as done once activeIndex passes its index, so with activeIndex starting at 1,
    // item 0 is done from the first frame.
    val isActive = activeIndex.value > index
    Row(modifier = Modifier
        .fillMaxWidth()
        .padding(bottom = 36.dp),
        horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically) {

        Image(
            painter = painterResource(id = if (isActive) R.drawable.ic_circle_green_tick else R.drawable.ic_circle_without_tick),
            contentDescription = "Tick mark",
            modifier = Modifier
                .size(18.dp)
                .padding(end = 12.dp)
                .weight(0.1f)
                .onGloballyPositioned{
                    // All three items write this one shared value, so the last item positioned
                    // wins.
                    startPositionForLinearProgress.value = it.positionInParent().x
                }
        )

        Box(modifier = Modifier
            .weight(0.9f)
            .height(100.dp)
            .background(
                color = if (isActive) UrbanHealthColors.gray3 else UrbanHealthColors.gray3.copy(alpha = 0.3f),
                RoundedCornerShape(8.dp))
            .clip(RoundedCornerShape(8.dp)),
            contentAlignment = Alignment.CenterStart){
            Text(
                text = OnBoardingHelper.personalizationInfoTitles[index],
                modifier = Modifier.padding(horizontal = 20.dp),
                color = if (isActive) Color.White else colorLabel3,
                textAlign = TextAlign.Center,
                style = UrbanHealthTypography.headline.copy(
                    fontSize = 20.sp
                )
            )
        }

    }
}
@Composable
fun PersonalizationInfoScreen(
    actions: PersonalizationInfoActions
){
    BackHandler(false) {
        actions.onBackClicked()
    }
    val coroutineScope = rememberCoroutineScope()

    // Starting at 0.1 rather than 0 keeps the filled weight in VerticalProgress above zero on the
    // first frame.
    val loadingBarProgress = remember{ mutableStateOf(0.1f.dp) }
    val loadingBarProgress2 = remember{ mutableStateOf(0.1f.dp) }
    // The value reaches 2, 3 and 4 at ticks 1000, 2000 and 3000.
    val activeIndex = remember{ mutableStateOf(1) }
    val startPositionForLinearProgress = remember{ mutableStateOf(0.0f) }

    LaunchedEffect(key1 = AssessmentScreen.PersonalizationInfoScreen.route) {
        // The loop runs in the screen's remembered scope, not in the effect's own scope. The
        // constant key starts the effect once each time the screen enters composition.
        coroutineScope.launch{
            // Grows both bars tick by tick and activates the next item at fixed ticks
            for(i in 1..3000){

                delay(1L)
                // Bar one grows by 0.036·i per tick, so after n ticks its length is about
                // 0.018·n·(n+1). At n = 1000 that is about 18018, and 18018 / 180 / 100 ≈ 1.0, so
                // the bar fills just as the second item turns active.
                loadingBarProgress.value += (i*0.3*0.12).dp
                if(i>1500){
                    // Bar two starts at tick 1501 and grows by 0.12·(i − 1500) per tick. It passes
                    // 13400 (full after dividing by 134 and then by 100) around tick 1973, just
                    // before the third item turns active.
                    loadingBarProgress2.value += (1*(i-1500)*0.12).dp
                }
                if(i == 1000){
                    activeIndex.value += 1
                }
                if(i == 2000){
                    activeIndex.value += 1
                }
                if(i == 3000){
                    activeIndex.value += 1
                }
                // activeIndex first equals 4 at tick 3000, the last iteration, so onNextClicked
                // runs once per pass of the loop.
                if(activeIndex.value == 4){
                    actions.onNextClicked()
                }
            }

        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(UrbanHealthColors.gray1),
        contentAlignment = Alignment.TopStart
    ){
        Row(modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 22.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ){
            BackIconButton(
                screen = "personalization",
                size = 20.dp,
            ) {
                actions.onBackClicked()
            }

        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ){
            Text(
                text = "Well done " + getUserDetails().name,
                modifier = Modifier.padding(bottom = 50.dp),
                color = Color.White,
                textAlign = TextAlign.Center,
                style = UrbanHealthTypography.h7Bold
            )

            // Both columns sit at the top-left of this box, so the bars are drawn beneath the item
            // rows and lined up with them only by their offset.
            Box(modifier = Modifier,
                contentAlignment = Alignment.TopStart) {
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    // Dividing by the 180 dp height here and by 100 in VerticalProgress maps a
                    // length of 18000 to a full bar. Larger lengths push the fraction past 1, and
                    // the bar simply stays full.
                    VerticalProgress(progress = (loadingBarProgress.value.value/180),
                        modifier = Modifier
                            .width(2.dp)
                            .height(180.dp)
                            .padding(top = 58.dp)
                            .offset(x = (startPositionForLinearProgress.value + 9).dp)
                    )
                    VerticalProgress(progress = (loadingBarProgress2.value.value/134), modifier = Modifier
                        .width(2.dp)
                        .height(134.dp)
                        .padding(top = 12.dp)
                        .offset(x = (startPositionForLinearProgress.value + 9).dp)
                    )
                }

                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    repeat(3){
                        InfoItemView(it, activeIndex, startPositionForLinearProgress)
                    }
                }
            }

        }
    }
}
@Composable
fun VerticalProgress(progress: Float, modifier: Modifier = Modifier) {
    // The division by 100 makes a progress of 100 a full bar. The animation smooths the
    // one-millisecond jumps coming from the tick loop.
    val animationState = animateFloatAsState(progress/100 )
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(UrbanHealthColors.gray3)
            .width(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start

    ){
        // The animated fraction is used directly as this box's weight, so it must stay above zero.
        // The callers' 0.1 starting lengths keep it there.
        Box(modifier = Modifier
            .clip(RoundedCornerShape(12.dp))
            .weight(animationState.value)
            .fillMaxWidth()
            .background(color = UrbanHealthColors.green5))
        Box(modifier = Modifier
            .weight(if (1f - animationState.value <= 0f) 0.0001f else  1f - animationState.value)
            .fillMaxWidth())
    }
}
