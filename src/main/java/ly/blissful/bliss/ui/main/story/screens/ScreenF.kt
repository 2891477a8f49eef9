/*
 * Builds a full-screen story page that invites the user into a short guided session. The card and
 * the left edge of the screen are clickable; each gives a long-press haptic buzz before calling
 * onSessionPlayed or onBackClicked on the supplied ScreenFActions. The caller passes in the
 * session name and duration as strings and fills them into the card. The page draws a layered Box:
 * a back tap zone on the bottom layer and a vertically spread column of header, card with hint
 * art, and headphone footer above it.
 */
package ly.blissful.bliss.ui.main.story.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.R
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.ColorFill1 as colorFill1
import ly.blissful.bliss.ui.oasis.MinutesTransparentBg as minutesTransparentBg

/*
Story screen offering a short guided session:
a header text, a clickable session card with haptic feedback,
a "click here" hint and a footer recommending headphones.
Tapping the left part of the screen navigates back.
*/
@Composable
fun ScreenF(
    modifier: Modifier = Modifier,
    sessionName: String ="Live in the moment",
    sessionDuration: String ="5",
    actions: ScreenFActions = object : ScreenFActions {
        // The default actions do nothing, so the screen can be composed without real callbacks and
        // taps still give haptic feedback.
        override fun onBackClicked() { }
        override fun onSessionPlayed() { }
    },
) {
    // Box children stack in declaration order, so the Spacer declared first is drawn beneath the
    // full-size Column that follows.
    Box(
        modifier = modifier.fillMaxSize(),
    ) {
        // Tap zone on the left for back navigation
        Spacer(
            modifier = Modifier
                .fillMaxWidth(0.3f)
                .fillMaxHeight()
                .composed {
                    // LocalHapticFeedback.current can only be read inside composition, and
                    // composed supplies that scope inside a modifier chain.
                    val haptic = LocalHapticFeedback.current
                    clickable {
                        // Feedback fires before the callback, so the buzz happens even if
                        // onBackClicked navigates away.
                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                        actions.onBackClicked()
                    }
                },
        )
        // SpaceBetween pins the header to the top and the footer to the bottom, and the card group
        // floats in between with equal gaps.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Header
            Text(
                text = "Here’s a short\n5 minute guided session\nto get you started!",
                style = UrbanHealthTypography.title2,
                color = Color.White,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(top = 50.dp),
            )

            // Session Card
            Column{
                // The Box lets the duration pill below overlap the card; with the Box's default
                // top-start alignment it sits over the card's top-left corner.
                Box(modifier = Modifier.align(Alignment.CenterHorizontally)){
                    // The clip comes before background and clickable, so the fill and the press
                    // ripple both follow the 16dp rounded corners. The 200dp square holds a
                    // 160dp-tall image, which leaves 40dp for the padded title.
                    Column(
                        modifier = Modifier
                            .size(200.dp)
                            .clip(RoundedCornerShape(16.dp))
                            .background(colorFill1)
                            .composed {
                                // The same composed pattern as the back zone is repeated here, so
                                // this modifier also reads the haptic handle in composition.
                                val haptic = LocalHapticFeedback.current
                                clickable {
                                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                                    // Only the card square itself is clickable; the duration pill,
                                    // arrow and hint images next to it do not trigger playback.
                                    actions.onSessionPlayed()
                                }
                            },
                    ) {
                        // Session Image
                        Image(
                            painter = painterResource(R.drawable.story_session_image), // story_session_image
                            contentDescription = "Tap to play session",
                            modifier = Modifier.size(width = 200.dp, height = 160.dp),
                        )

                        // Session title
                        Text(
                            text = sessionName,
                            style = UrbanHealthTypography.button1,
                            color = Color.White,
                            modifier = Modifier.padding(8.dp),
                        )
                    }
                    // The string concatenation turns a sessionDuration of "5" into "5 mins". The
                    // outer 9dp padding insets the pill from the card corner, and the inner
                    // padding is applied after the background, so the tinted capsule extends 8dp
                    // and 2dp around the text.
                    Text(
                        text = sessionDuration + " mins",
                        style = UrbanHealthTypography.caption1,
                        color = Color.White,
                        modifier = Modifier
                            .padding(9.dp)
                            .clip(RoundedCornerShape(40.dp))
                            .background(minutesTransparentBg)
                            .padding(horizontal = 8.dp, vertical = 2.dp)
                    )
                }
                // The width matches the card's 200dp, and the start padding shifts the hint art
                // right of the card's left edge.
                Column(
                    modifier = Modifier
                        .padding(start = 34.dp, top = 34.dp)
                        .width(200.dp),
                ) {
                    // The arrow gets 30dp more start inset and 16dp of space below it before the
                    // click-here artwork.
                    Image(
                        painter = painterResource(R.drawable.ic_curved_arrow), // ic_curved_arrow
                        contentDescription = null,
                        modifier = Modifier.padding(start = 30.dp, bottom = 16.dp),
                    )
                    // This image is decorative, with a null contentDescription, so accessibility
                    // services skip it.
                    Image(
                        painter = painterResource(R.drawable.ic_styled_click_here), // ic_styled_click_here
                        contentDescription = null,

                    )
                }
            }

            // Footer with headphone icon
            Row(
                modifier = Modifier.padding(bottom = 20.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The footer sentence is split into two texts around the icon so the image can sit
                // inline; the Row centres the 16dp icon vertically against the text.
                Text(
                    text = "Use",
                    style = UrbanHealthTypography.subHeadline,
                    color = Color.White,
                )
                // The horizontal padding gives 8dp of space on each side of the headphone icon.
                Image(
                    painter = painterResource(R.drawable.ic_headphones_filled), // ic_headphones_filled
                    contentDescription = null,
                    modifier = Modifier
                        .padding(horizontal = 8.dp)
                        .size(16.dp),
                )
                // This text repeats the subHeadline style and white colour of "Use" so both halves
                // of the sentence match.
                Text(
                    text = "for best experience",
                    style = UrbanHealthTypography.subHeadline,
                    color = Color.White,
                )
            }
        }
    }
}
