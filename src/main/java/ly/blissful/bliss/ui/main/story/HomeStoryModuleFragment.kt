/*
 * Draws a rounded, fixed-height banner card that shows a looping animation, two lines of white
 * text and a right chevron, and reports a tap anywhere on the card through
 * HomeStoryModuleActions.onViewStoryClicked. The composable holds no state of its own. It is
 * driven only by the modifier and actions passed in, and onDismissStoryClicked is never called
 * from this layout.
 */
package ly.blissful.bliss.ui.main.story

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.R
import ly.blissful.bliss.ui.commons.composables.loading.LottieView
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography as UrbanYogiTypography
import ly.blissful.bliss.ui.theme.Color3C as color3C
import ly.blissful.bliss.ui.theme.Color7D as color7D

/**
 * The default actions object does nothing on either callback, so tapping the card has no effect
 * unless the caller supplies its own HomeStoryModuleActions.
 */
@Composable
fun HomeStoryModuleUI(
    modifier: Modifier = Modifier,
    actions: HomeStoryModuleActions = object : HomeStoryModuleActions {
        override fun onDismissStoryClicked() {
        }

        override fun onViewStoryClicked() {}
    }
) {
    // Clipping comes before the backgrounds and the click, so both fills and the touch ripple stay
    // inside the 12dp rounded shape. color3C is painted after color7D and therefore shows on top
    // of it.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(color7D)
            .background(color3C)
            .height(85.dp)
            .clickable(onClick = {
                actions.onViewStoryClicked()
            }),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // At 70dp the animation fits inside the fixed 85dp row height, leaving about 7.5dp above
        // and below when vertically centred.
        LottieView(
            modifier = Modifier.size(70.dp),
            lottieRes = R.raw.handup
        )
        // weight(1f) gives the text column all width left between the animation and the chevron,
        // so long text wraps instead of pushing the chevron off the card.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 8.dp, end = 14.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "Start here :)",
                color = Color.White,
                style = UrbanYogiTypography.button1,
            )
            Text(
                text = "Discover all that UrbanYogi has to offer.",
                modifier = Modifier.padding(top = 4.dp),
                color = Color.White,
                style = UrbanYogiTypography.subHeadline
            )
        }
        // The chevron has no content description and no click handler of its own, because a tap on
        // it reaches the row's clickable.
        Image(
            painter = painterResource(id = R.drawable.ic_right_accordion),
            contentDescription = null,
            modifier = Modifier
                .padding(end = 10.dp)
                .size(24.dp),
            colorFilter = ColorFilter.tint(Color.White)
        )
    }
}
