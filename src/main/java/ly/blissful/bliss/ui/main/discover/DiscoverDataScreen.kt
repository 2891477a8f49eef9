/*
 * Builds the scrolling Discover content as a full-size column on the night color, with sections
 * stacked in the order of the characters in RC.discoverOrder. Character A adds a tag section and B
 * adds a featured-coaches section for coachTag. F, G and H add the first, second and third
 * carousel, taking the tag and title from the RC fields for whichever of RC.discoverTagA, B or C
 * equals categoryTag. Each section is an extension call on the NavHostController, so every section
 * gets the controller for its own navigation.
 */
package ly.blissful.bliss.ui.main.discover

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import ly.blissful.bliss.api.RC
import ly.blissful.bliss.ui.main.discover.carousels.DiscoverCarouselScreen
import ly.blissful.bliss.ui.main.discover.featuredCoaches.FeaturedCoachesScreen
import ly.blissful.bliss.ui.main.discover.tags.TagScreen
import ly.blissful.bliss.ui.oasis.ColorNight

@Composable
fun DiscoverDataScreen(
    controller: NavHostController, categoryTag: String,
    coachTag: String, courseTag: String
) {
    // Scroll is applied before padding, so the 24 dp top gap scrolls away with the content instead
    // of staying fixed.
    Column(
        Modifier
            .fillMaxSize()
            .background(ColorNight)
            .verticalScroll(rememberScrollState())
            .padding(top = 24.dp)
    ) {
        // Each character of the remote config order string selects the next section to show
        RC.discoverOrder.forEach {
            // Characters other than A, B, F, G and H render nothing, and a repeated character
            // renders its section again, so "AFA" shows the tag section twice, once above and once
            // below the first carousel.
            when (it) {
                'A' -> controller.TagScreen(true)
                'B' -> controller.FeaturedCoachesScreen(coachTag)
                'F' -> when (categoryTag) {
                    // If categoryTag equals none of the three tags, this branch renders nothing;
                    // if two of those tags hold the same value, the first matching branch wins.
                    RC.discoverTagA -> controller.DiscoverCarouselScreen(
                        RC.discoverTabACarousel1Tag, RC.discoverTabACarousel1Title
                    )
                    RC.discoverTagB -> controller.DiscoverCarouselScreen(
                        RC.discoverTabBCarousel1Tag, RC.discoverTabBCarousel1Title
                    )
                    RC.discoverTagC -> controller.DiscoverCarouselScreen(
                        RC.discoverTabCCarousel1Tag, RC.discoverTabCCarousel1Title
                    )
                }
                'G' -> when (categoryTag) {
                    RC.discoverTagA -> controller.DiscoverCarouselScreen(
                        RC.discoverTabACarousel2Tag, RC.discoverTabACarousel2Title
                    )
                    RC.discoverTagB -> controller.DiscoverCarouselScreen(
                        RC.discoverTabBCarousel2Tag, RC.discoverTabBCarousel2Title
                    )
                    RC.discoverTagC -> controller.DiscoverCarouselScreen(
                        RC.discoverTabCCarousel2Tag, RC.discoverTabCCarousel2Title
                    )
                }
                'H' -> when (categoryTag) {
                    RC.discoverTagA -> controller.DiscoverCarouselScreen(
                        RC.discoverTabACarousel3Tag, RC.discoverTabACarousel3Title
                    )
                    RC.discoverTagB -> controller.DiscoverCarouselScreen(
                        RC.discoverTabBCarousel3Tag, RC.discoverTabBCarousel3Title
                    )
                    RC.discoverTagC -> controller.DiscoverCarouselScreen(
                        RC.discoverTabCCarousel3Tag, RC.discoverTabCCarousel3Title
                    )
                }
            }
        }
    }
}
