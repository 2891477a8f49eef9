/*
 * Renders one onboarding carousel page about personalized daily plans: a back button, a cropped
 * illustration, a title and a description, with a round arrow button below. Both the system back
 * gesture and the on-screen back button call onBackClicked on the supplied
 * CarouselPlanScreenActions, and the arrow button calls onNextClicked. Apart from scroll position
 * the screen holds no state, so navigation is left to whoever implements the actions.
 */
package ly.blissful.bliss.ui.deferredonboard.welcome

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.R
import ly.blissful.bliss.ui.commons.composables.BackHandler
import ly.blissful.bliss.ui.commons.composables.buttons.BackButton
import ly.blissful.bliss.ui.commons.composables.buttons.IconButtonWithBackgroundHalo
import ly.blissful.bliss.ui.theme.ColorLabel1 as colorLabel1
import ly.blissful.bliss.ui.theme.ColorLabel2 as colorLabel2
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography as UrbanYogiTypography

/**
 * Both callbacks of the default actions object do nothing, so the preview can render without a
 * caller, but the buttons have no effect unless real actions are passed.
 */
@Preview
@Composable
fun CarouselPlanScreen(actions: CarouselPlanScreenActions = object: CarouselPlanScreenActions {
    override fun onBackClicked() {

    }

    override fun onNextClicked() {
        
    }

}) {
    // Hardware or gesture back goes to the same callback as the on-screen back button.
    BackHandler {
        actions.onBackClicked()
    }
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.SpaceBetween
    ) {
        // weight(1f) gives this column all height left after the arrow button is measured, and
        // verticalScroll scrolls its content within that space, so on short screens the text
        // scrolls while the arrow button stays at the bottom.
        Column(
            modifier = with(Modifier) {
                weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
            },
            verticalArrangement = Arrangement.SpaceBetween

        ) {
            BackButton(onClick = {
                actions.onBackClicked()
            })
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painterResource(id = R.drawable.image_carousel_plan),
                    contentDescription = "daily plans",
                    modifier = with(Modifier) {
                        // With this fixed height and ContentScale.Crop, the image is scaled to
                        // fill its bounds and any overflow is cut off.
                        height(300.dp)
                    },
                    contentScale = ContentScale.Crop
                )
            }
            Column(
                modifier = with(Modifier) {
                    fillMaxWidth()
                }
            ) {
                Text(
                    text = "Daily plan personalized to your goal",
                    modifier = Modifier.padding(start = 24.dp, end=70.dp),
                    color = colorLabel1,
                    style = UrbanYogiTypography.title2
                )
                Text(
                    text = "Feel more calm and sleep better everyday with daily meditation and sleep sessions handpicked for you",
                    modifier = Modifier.padding(start = 24.dp, top = 25.dp, end=70.dp),
                    color = colorLabel2,
                    style = UrbanYogiTypography.para3
                )
            }
        }
        // Placed in the outer column, outside the scrolling area, this button stays visible.
        IconButtonWithBackgroundHalo(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = 32.dp, bottom = 42.dp),
            size = 48.dp,
            iconSize = 16.dp,
            iconColor = androidx.compose.ui.graphics.Color.Black,
            backgroundColor = Color.White,
            resource = R.drawable.ic_arrow_right,
            contentDescription = "Go Next",
            onClick = {
                actions.onNextClicked()
            }
        )
    }
}
