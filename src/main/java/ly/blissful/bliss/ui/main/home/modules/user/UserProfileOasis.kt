/*
 * Draws a header row with a greeting on the left and three tappable icons on the right (favorites,
 * recents, settings). Each icon forwards its tap to the matching method of the passed
 * UserProfileClickActions. No state is kept here: the caller supplies the outer modifier and the
 * action handlers, and the icons share one click pattern.
 */
package ly.blissful.bliss.ui.main.home.modules.user

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.R
import ly.blissful.bliss.common.getGoodDayGreetingText
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

@Composable
fun UserProfileOasis(modifier: Modifier, actions: UserProfileClickActions) {
    // The greeting helper is an extension on Context, so the current Android context is read from
    // composition.
    val context = LocalContext.current
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f gives the text all width left over after the icon group, which keeps the icons
        // pinned to the right edge.
        Text(
            modifier = Modifier.weight(1f),
            text = context.getGoodDayGreetingText(""),
            color = Color.White,
            style = UrbanHealthTypography.h11Regular
        )
        // A plain Modifier lets this inner row shrink to the size of its icons.
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Padding comes before size, so the 4 dp pads the outside of the 20x18 dp image,
            // giving a 28x26 dp tap area.
            Image(
                modifier=Modifier.padding(4.dp)
                    .size(width = 20.dp, height = 18.dp)
                    // Click with a long-press haptic before the action
                    .composed {
                        // The haptic handle is a composition local, so it has to be read inside
                        // composed rather than inside the click lambda.
                        val haptic = LocalHapticFeedback.current
                        clickable {
                            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                            actions.onFavoritesClicked()
                        }
                    },

                painter = painterResource(id = R.drawable.ic_heart),
                contentDescription = "faviorate"
            )
            Spacer(modifier = Modifier.width(12.dp))
            // Follows the heart icon's pattern but at a square 20 dp, which makes a 28 dp tap area
            // with the padding.
            Image(
                modifier=Modifier.padding(4.dp)
                    .size(20.dp)
                    .composed {
                        val haptic = LocalHapticFeedback.current
                        clickable {
                            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                            actions.onRecentsClicked()
                        }
                    },
                painter = painterResource(id = R.drawable.ic_recents),
                contentDescription = "Reminder home"
            )
            Spacer(modifier = Modifier.width(12.dp))
            // Same pattern again: the haptic plays first, then the tap is passed to
            // onSettingsClicked.
            Image(
                modifier=Modifier.padding(4.dp)
                    .size(20.dp)
                    .composed {
                        val haptic = LocalHapticFeedback.current
                        clickable {
                            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                            actions.onSettingsClicked()
                        }
                    },
                painter = painterResource(id = R.drawable.ic_settings),
                contentDescription = "faviorate"
            )
        }

    }

}
