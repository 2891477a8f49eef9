/*
 * Renders a Soundscapes section: a heading above a row of four round gradient buttons, one for
 * each SoundscapesMusic value. Both composables are extensions on NavHostController so that every
 * button can navigate. SoundscapesScreen lays out the row, and SingleSoundscape draws one button,
 * getting its label and icon from DiscoverDataUtils. Tapping a button plays a long-press haptic
 * and then opens the browse-category section for that soundscape, tagged with "discover_tab".
 */
package ly.blissful.bliss.ui.main.discover.soundscapes

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import ly.blissful.bliss.R
import ly.blissful.bliss.ui.main.discover.DiscoverDataUtils
import ly.blissful.bliss.ui.main.discover.SoundscapesMusic
import ly.blissful.bliss.ui.navigateToBrowseCategorySection
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.Label2 as label2
import ly.blissful.bliss.ui.oasis.SoundscapeGradient as soundscapeGradient
import ly.blissful.bliss.ui.oasis.WhiteA87 as whiteA87

@Composable
fun NavHostController.SoundscapesScreen() {
    val context = LocalContext.current
    Column(
        modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Reads the heading through the Context captured above. The zero padding keeps it flush
        // with the column's 16dp side inset.
        Text(context.getString(R.string.soundscapes_txt), color = whiteA87, style = UrbanHealthTypography.para3, modifier = Modifier
            .padding(horizontal = 0.dp, vertical = 0.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 8.dp, top = 16.dp, end = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // SpaceBetween spreads the four buttons across the row, and the order of these calls
            // is their left-to-right order on screen.
            SingleSoundscape(music = SoundscapesMusic.natureSoundsss)
            SingleSoundscape(music = SoundscapesMusic.relaxingAmbience)
            SingleSoundscape(music = SoundscapesMusic.binauralFrequencies)
            SingleSoundscape(music = SoundscapesMusic.soundHealing)
        }
    }
}

@Composable
fun NavHostController.SingleSoundscape(music: SoundscapesMusic) {
    // The pair's first value is the label's string resource id and its second is the icon's
    // drawable id, as used by stringResource and painterResource below.
    val title = DiscoverDataUtils.getSoundscapeTitleBySoundscape(music)
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        // Clipping comes before background, so the gradient is painted inside the shape. A 64dp
        // corner radius on a 64dp box gives a circle.
        Box(modifier = Modifier
            .clip(RoundedCornerShape(64.dp))
            .size(64.dp)
            .background(soundscapeGradient)
            .composed {
                // Click with a long-press haptic before navigating
                val haptic = LocalHapticFeedback.current
                // The haptic handle is read in composed because composition locals can only be
                // read during composition, not inside the click lambda.
                clickable {
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    // The labelled this picks the NavHostController receiver rather than the
                    // Modifier receiver of composed. The soundscape's toString() value is passed
                    // as the category key.
                    this@SingleSoundscape.navigateToBrowseCategorySection(music.toString(), "discover_tab")
                }
            }, contentAlignment = Alignment.Center) {
            Image(
                painter = painterResource(title.second),
                contentDescription = "Soundscape",
                modifier = Modifier
                    .height(24.dp)
                    .width(24.dp)
            )
        }
        Text(stringResource(title.first), color = label2, style = UrbanHealthTypography.para4, textAlign = TextAlign.Center, modifier = Modifier
            .padding(top = 8.dp))
    }
}
