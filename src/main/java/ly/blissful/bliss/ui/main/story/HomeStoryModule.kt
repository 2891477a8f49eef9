/*
 * Draws a full-width, 85dp-tall rounded card for the home screen: a 70dp Lottie animation, two
 * lines of white text and a white-tinted chevron in one row. A tap anywhere on the card plays a
 * long-press haptic and then calls onViewStoryClicked; this composable never calls
 * onDismissStoryClicked. The default actions do nothing, so the card can be shown without any
 * handlers.
 */
package ly.blissful.bliss.ui.main.story

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import ly.blissful.bliss.R
import ly.blissful.bliss.ui.commons.composables.loading.LottieView
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.Color3C as color3C
import ly.blissful.bliss.ui.oasis.Color7D as color7D

@Composable
fun HomeStoryModuleUI(
    modifier: Modifier = Modifier,
    actions: HomeStoryModuleActions = object : HomeStoryModuleActions {
        override fun onDismissStoryClicked() = Unit
        override fun onViewStoryClicked() = Unit
    },
) {
    // Clip comes before the backgrounds so both fills follow the 12dp corners; color3C is painted
    // over color7D, so color7D shows only where color3C is translucent.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(color7D)
            .background(color3C)
            .height(85.dp)
            // click with a long-press haptic before opening the story
            .composed {
                // Reading LocalHapticFeedback needs a composable context, which composed supplies
                // for this modifier chain.
                val haptics = LocalHapticFeedback.current
                clickable {
                    haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                    actions.onViewStoryClicked()
                }
            }
            ,
        verticalAlignment = Alignment.CenterVertically
    ) {
        LottieView(
            modifier = Modifier
                .size(70.dp),
            animRes = R.raw.handup
        )

        // weight(1f) gives the text the width left after the 70dp animation and the padded 24dp
        // chevron, so long text wraps instead of pushing the chevron out.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 8.dp, top = 0.dp, end = 14.dp, bottom = 0.dp)
        ) {
            Text(
                text = "Start here :)",
                color = Color.White,
                style = UrbanHealthTypography.button1
            )
            Text(
                modifier = Modifier.padding(top = 4.dp),
                text = "Discover all that Urban Health has to offer.",
                color = Color.White,
                style = UrbanHealthTypography.subHeadline
            )
        }

        // A null contentDescription marks the chevron as decorative; the clickable row carries the
        // action.
        Image(
            modifier = Modifier
                .padding(end = 10.dp)
                .size(24.dp),
            painter = painterResource(id = R.drawable.ic_right_accordion),
            contentDescription = null,
            colorFilter = ColorFilter.tint(Color.White)
        )
    }
}
