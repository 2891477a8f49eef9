/*
 * Builds one scrolling discover page on a NavHostController, shared by the sleep tab and another
 * tab chosen by isSleepTab. It shows, from top to bottom, a search bar, then either a breathwork
 * card or a sleep-music carousel, then tags, soundscapes and a greeting. Navigation from the
 * search bar and the breathwork card goes through the same controller.
 */
package ly.blissful.bliss.ui.main.discover

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import ly.blissful.bliss.R
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.ui.navigateToBreathworkController
import ly.blissful.bliss.ui.commons.composables.search.SearchBar
import ly.blissful.bliss.ui.main.discover.carousels.DiscoverCarouselScreen
import ly.blissful.bliss.ui.main.discover.soundscapes.SoundscapesScreen
import ly.blissful.bliss.ui.main.discover.tags.TagScreen
import ly.blissful.bliss.ui.main.home.modules.breathWorks.BreathworkCardView
import ly.blissful.bliss.ui.oasis.UrbanHealthColors

@Composable
fun NavHostController.DiscoverSleepScreen(
    isSleepTab: Boolean = true
) {
    // Inside Column's content lambda the receiver is ColumnScope, so this alias keeps the
    // NavHostController reachable from the nested callbacks.
    val controller = this
    // The whole column scrolls as one unit, so every section below sits in one scrollable list.
    Column(
        Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(UrbanHealthColors.gray1)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val hint = stringResource(id = R.string.discover_sleep_search_text_hint)

        // Tapping the search bar navigates to the "SearchScreen" route instead of searching in
        // place.
        SearchBar(hint, {
            controller.navigate("SearchScreen")
        }, Modifier.padding(bottom = 32.dp))

        // The breathwork card appears only off the sleep tab, and picked items navigate with
        // "meditate_tab" as their source label.
        if (!isSleepTab) {
            BreathworkCardView(
                Modifier
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 32.dp), { breathwork ->
                    controller.navigateToBreathworkController(breathwork, "meditate_tab")
                })
        }

        // Only the sleep tab shows the long sleep music carousel, using the tag and title held in
        // RC.
        if (isSleepTab)
            controller.DiscoverCarouselScreen(RC.longSleepMusicTag, RC.longSleepMusicTitle)

        // Both tabs show tags, and the flag lets TagScreen tell which tab it is in.
        controller.TagScreen(isSleepTab)

        controller.SoundscapesScreen()

        // The greeting always comes last, at the bottom of the scroll.
        DiscoverGreetingsView()

    }
}
