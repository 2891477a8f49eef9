/*
 * Builds carousel section headers for Compose screens: a title at the start of a row and a
 * tappable "see all" label that triggers a long-press haptic before calling the caller's callback.
 * CarousalHeaderText puts its label inside DrawableWrapper so a trailing arrow icon follows the
 * text. CarousalHeaderText2 pushes the title and label to opposite ends of the row and can hide
 * the label. DrawableWrapper is a general helper that surrounds any content with optional icons on
 * up to four sides, all sharing one optional tint.
 */
package ly.blissful.bliss.ui.commons.composables.text

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.R
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.WhiteA87 as whiteA87

@Composable
fun CarousalHeaderText(title: String, modifier: Modifier, onSeeAllClicked: () -> Unit) {
    Row(
        modifier = modifier.padding(16.dp, end = 16.dp, bottom = 20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            color = whiteA87,
            style = UrbanHealthTypography.para3
        )
        // A weight of 1f makes the spacer take all leftover width, which pushes the see-all group
        // to the end of the row.
        Spacer(modifier = Modifier.weight(1f))
        DrawableWrapper(
            drawableEnd = R.drawable.ic_right_accordion
        ) {
            Text(
                text = stringResource(id = R.string.see_all),
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .composed {
                        val haptics = LocalHapticFeedback.current
                        clickable {
                            // The haptic is triggered first, then the callback runs.
                            haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                            onSeeAllClicked()
                        }
                    },
                color = whiteA87,
                style = UrbanHealthTypography.para3
            )
        }
    }
}

@Composable
fun CarousalHeaderText2(
    title: String,
    modifier: Modifier,
    showSeeAll: Boolean,
    onSeeAllClicked: () -> Unit
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            color = Color.White,
            style = UrbanHealthTypography.h9Bold
        )
        if (showSeeAll) {
            Text(
                text = "See all",
                modifier = Modifier
                    .composed {
                        val haptics = LocalHapticFeedback.current
                        clickable {
                            haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                            onSeeAllClicked()
                        }
                    },
                color = UrbanHealthColors.green7,
                style = UrbanHealthTypography.h12Semibold
            )
        }
    }
}

@Composable
fun DrawableWrapper(
    modifier: Modifier = Modifier,
    @DrawableRes drawableTop: Int? = null,
    @DrawableRes drawableStart: Int? = null,
    @DrawableRes drawableBottom: Int? = null,
    @DrawableRes drawableEnd: Int? = null,
    drawableTintColor: Color? = null,
    content: @Composable () -> Unit
) {
    // The Column stacks the top icon, then the start/content/end row, then the bottom icon;
    // CenterHorizontally centers the top and bottom icons over that row.
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        drawableTop?.let {
            Image(
                painterResource(id = it),
                modifier = Modifier.padding(bottom = 8.dp),
                contentDescription = null,
                colorFilter = drawableTintColor?.let { ColorFilter.tint(it) }
            )
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each icon is drawn only when its id is non-null, with an 8 dp gap on the side facing
            // the content; a null contentDescription marks the icons as decorative for
            // accessibility.
            drawableStart?.let {
                Image(
                    painterResource(id = it),
                    modifier = Modifier.padding(end = 8.dp),
                    contentDescription = null,
                    colorFilter = drawableTintColor?.let { ColorFilter.tint(it) }
                )
            }
            // The content sits between the start and end icons, vertically centered in the same
            // row.
            content()
            drawableEnd?.let {
                Image(
                    painterResource(id = it),
                    modifier = Modifier.padding(start = 8.dp),
                    contentDescription = null,
                    colorFilter = drawableTintColor?.let { ColorFilter.tint(it) }
                )
            }
        }
        drawableBottom?.let {
            Image(
                painterResource(id = it),
                modifier = Modifier.padding(top = 8.dp),
                contentDescription = null,
                colorFilter = drawableTintColor?.let { ColorFilter.tint(it) }
            )
        }
    }
}
