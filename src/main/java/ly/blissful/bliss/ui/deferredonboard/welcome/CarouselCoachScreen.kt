/*
 * Shows one onboarding page: a scrollable area with a cropped illustration, a headline and body
 * copy, then a round next button fixed below it that forwards taps to the supplied actions'
 * onNextClicked. The outer column gives the scroll area all height the button does not use, so the
 * button stays on screen however long the text gets. A private helper lays out three fixed-size
 * portrait images with ConstraintLayout.
 */
package ly.blissful.bliss.ui.deferredonboard.welcome

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import ly.blissful.bliss.R
import ly.blissful.bliss.ui.commons.composables.buttons.IconButtonWithBackgroundHalo
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography as UrbanYogiTypography
import ly.blissful.bliss.ui.theme.ColorLabel1 as colorLabel1
import ly.blissful.bliss.ui.theme.ColorLabel2 as colorLabel2

/**
 * The default actions object does nothing, so calling this with no argument draws a working layout
 * whose next button has no effect.
 */
@Composable
fun CarouselCoachScreen(
    actions: CarouselCoachScreenActions = object : CarouselCoachScreenActions {
        override fun onNextClicked() {}
    }
) {
    // SpaceBetween only matters if the children leave spare height, which the weighted child below
    // takes.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) sizes this column to the height left after the button is measured, and
        // verticalScroll lets its content overflow that height by scrolling instead of pushing the
        // button off screen.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            // This spacer and the one after the image carry equal 0.5 weights, so any spare height
            // is split evenly above and below the image.
            Spacer(modifier = Modifier.weight(0.5f))
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The fixed 300dp height with Crop scales the drawable to fill the bounds, keeping
                // its aspect ratio and clipping what overflows.
                Image(
                    modifier = Modifier.height(300.dp),
                    painter = painterResource(id = R.drawable.image_carousel_coach),
                    contentDescription = "chat with coaches",
                    contentScale = ContentScale.Crop,
                )
            }
            Spacer(modifier = Modifier.weight(0.5f))
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // End padding of 70dp against 24dp at the start keeps lines short and
                // left-weighted.
                Text(
                    text = "Real coaches, so you get real results",
                    modifier = Modifier.padding(start = 24.dp, end = 70.dp),
                    style = UrbanYogiTypography.title2,
                    color = colorLabel1
                )
                Text(
                    text = "Think of coach as a friend that’s really good at helping you keep track—this friend is also highly trained in psychology, is non-judgemental, & always texts you back.",
                    modifier = Modifier.padding(start = 24.dp, end = 70.dp, top = 25.dp),
                    style = UrbanYogiTypography.para3,
                    color = colorLabel2
                )
            }
        }
        // align(CenterHorizontally) overrides the outer column's Alignment.Start for this child
        // only.
        IconButtonWithBackgroundHalo(
            iconColor = Color.Black,
            contentDescription = "Go Next",
            resource = R.drawable.ic_arrow_right,
            backgroundColor = Color.White,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = 32.dp, bottom = 42.dp),
            size = 48.dp,
            iconSize = 16.dp,
            onClick = { actions.onNextClicked() }
        )
    }
}

// Three coach portraits: A top-left, C below A, B right and vertically centered
@Composable
private fun CoachesView(modifier: Modifier = Modifier) {
    // The 48dp padding comes before the constraints, so every parent link below resolves against
    // edges inset by 48dp.
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .padding(48.dp)
    ) {
        // Destructuring takes the first three refs, bound in the order A, C, B.
        val (coachA, coachC, coachB) = createRefs()
        Image(
            painter = painterResource(id = R.drawable.coach_a),
            contentDescription = "coach",
            modifier = Modifier
                .size(128.dp)
                .constrainAs(coachA) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                }
        )
        Image(
            painter = painterResource(id = R.drawable.coach_c),
            contentDescription = "coach",
            modifier = Modifier
                .size(128.dp)
                .constrainAs(coachC) {
                    // C sits 36dp under A's bottom and 16dp further in from the start than A.
                    top.linkTo(coachA.bottom, 36.dp)
                    start.linkTo(parent.start, 16.dp)
                }
        )
        Image(
            painter = painterResource(id = R.drawable.coach_b),
            contentDescription = "coach",
            modifier = Modifier
                .size(128.dp)
                .constrainAs(coachB) {
                    // B is linked to both parent top and bottom, so it centres in the height set
                    // by A and C: 128 + 36 + 128 = 292dp of content, putting B's top at (292 −
                    // 128) / 2 = 82dp.
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
        )
    }
}
