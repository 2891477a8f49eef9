/*
 * Builds a Discover screen from a search bar, a two-tab row and a two-page horizontal pager, all
 * in one column. The tab row and the pager share one pager state. Tapping a tab animates the pager
 * to that page, and the tab colours follow the pager's current page. The isSleepBottomTab flag
 * picks which RC tag, coach and course values fill the first page, and which title its tab shows.
 * The second page is the same either way, and each page gets the NavHostController receiver as its
 * controller.
 */
package ly.blissful.bliss.ui.main.discover

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import kotlinx.coroutines.launch
import ly.blissful.bliss.R
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.ui.commons.composables.search.SearchBar
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.Bg_Selected_Discover_Meditate_Tab as bg_Selected_Discover_Meditate_Tab
import ly.blissful.bliss.ui.oasis.Bg_Selected_Discover_Music_Tab as bg_Selected_Discover_Music_Tab
import ly.blissful.bliss.ui.oasis.Bg_Selected_Discover_Sleep_Tab as bg_Selected_Discover_Sleep_Tab
import ly.blissful.bliss.ui.oasis.Bg_Unselected_Discover_Tab as bg_Unselected_Discover_Tab
import ly.blissful.bliss.ui.oasis.Blue_Sleep_Category as blue_Sleep_Category
import ly.blissful.bliss.ui.oasis.ColorNight as colorNight
import ly.blissful.bliss.ui.oasis.Cyan_Music_Category as cyan_Music_Category
import ly.blissful.bliss.ui.oasis.Green_Guided_Category as green_Guided_Category

/**
 * Forwards the flag unchanged to DiscoverControllerUI and adds no state of its own.
 */
@Composable
fun NavHostController.DiscoverControllerScreen(
    isSleepBottomTab: Boolean,
) {
    DiscoverControllerUI(
        isSleepBottomTab,
    )
}

@OptIn(
    ExperimentalPagerApi::class
)
@Composable
fun NavHostController.DiscoverControllerUI(
    isSleepBottomTab: Boolean,
) {
    // This single state drives the TabRow's selected index, indicator and colours as well as the
    // HorizontalPager, so swiping and tapping stay in step. It starts on page 0.
    val state = rememberPagerState(initialPage = 0)
    // The scope is tied to this composition and is needed because animateScrollToPage suspends, so
    // it cannot run directly inside a click callback.
    val scope = rememberCoroutineScope()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorNight),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // navigate is called on the NavHostController receiver, so a tap on the bar pushes the
        // "SearchScreen" route onto that controller.
        SearchBar(stringResource(id = R.string.discover_search_text_hint),
            onClick = {
                navigate("SearchScreen")
            },
            modifier = Modifier.background(
                color = Color(
                    0xE6252A34
                )
            )
        )
        // The indicator is sized to zero width and height and the divider is empty, so the
        // selected tab shows only through its background and content colours.
        TabRow(
            selectedTabIndex = state.currentPage,
            modifier = Modifier
                .background(color = Color(0xE6252A34))
                .padding(16.dp)
                .height(36.dp)
                .clip(
                    RoundedCornerShape(2.dp)
                ),
            contentColor = Color.White,
            indicator = { tabPositions ->
                TabRowDefaults.Indicator(
                    modifier = Modifier
                        .tabIndicatorOffset(tabPositions[state.currentPage])
                        .width(0.dp)
                        .height(0.dp),
                )
            },
            divider = {}
        ) {
            // one tab per pager page
            repeat(2) { iconposition: Int ->

                val selectedTabColor: Color = when (iconposition) {
                    // This picks the text colour used when the tab is selected. Index 0 gets the
                    // sleep or guided colour depending on the flag, and every other index, here
                    // only 1, gets the music colour.
                    0 -> if (isSleepBottomTab) blue_Sleep_Category
                    else green_Guided_Category
                    else -> cyan_Music_Category
                }
                // Only the tab whose index equals currentPage gets a selected background. For
                // example, with currentPage 1 and the flag true, tab 1 gets the music background
                // and tab 0 falls to the unselected one.
                val backgroundColor: Color = if (isSleepBottomTab) {
                    when {
                        state.currentPage == iconposition && state.currentPage == 0 -> bg_Selected_Discover_Sleep_Tab
                        state.currentPage == iconposition && state.currentPage == 1 -> bg_Selected_Discover_Music_Tab
                        else -> bg_Unselected_Discover_Tab
                    }
                } else {
                    when {
                        state.currentPage == iconposition && state.currentPage == 0 -> bg_Selected_Discover_Meditate_Tab
                        state.currentPage == iconposition && state.currentPage == 1 -> bg_Selected_Discover_Music_Tab
                        else -> bg_Unselected_Discover_Tab
                    }
                }

                // selected decides whether selectedContentColor or unselectedContentColor (white)
                // applies to the title text.
                Tab(selected = state.currentPage == iconposition,
                    onClick = {
                        scope.launch {
                               // Each tap launches its own coroutine that animates to the page
                               // rather than jumping. The pager state then updates currentPage,
                               // which recolours the tabs.
                               state.animateScrollToPage(iconposition)
                        }
                    },
                    modifier = Modifier
                        .clip(RoundedCornerShape(size = 2.dp))
                        .background(color = backgroundColor),
                    text = { GetPageTitle(iconposition, isSleepBottomTab)},
                    selectedContentColor = selectedTabColor,
                    unselectedContentColor = Color.White
                )
            }
        }

        // count must stay equal to the number of tabs made by repeat(2), because the indicator
        // looks up tabPositions by the pager's current page. The bottom padding of 55.dp is
        // applied to the pager only.
        HorizontalPager(
            count = 2,
            modifier = Modifier.padding(bottom = 55.dp),
            state = state
        ) { page ->
            when (page) {
                // Page 0 is the only page whose content depends on the flag.
                0 -> {
                    // When the flag is true, page 0 uses the A set of tag, coach and course
                    // values; when it is false, it uses the B set.
                    if (isSleepBottomTab) {
                        // Sleep Bottom Menu
                        DiscoverDataScreen(
                            controller = this@DiscoverControllerUI,
                            RC.discoverTagA,
                            RC.discoverCoachA,
                            RC.discoverCourseA,
                        )
                    } else {
                        // Meditate Bottom Menu
                        DiscoverDataScreen(
                            controller = this@DiscoverControllerUI,
                            RC.discoverTagB,
                            RC.discoverCoachB,
                            RC.discoverCourseB,
                        )
                    }
                }

                // Page 1 always uses the C set, whatever the flag.
                1 -> {
                    DiscoverDataScreen(
                        controller = this@DiscoverControllerUI,
                        RC.discoverTagC,
                        RC.discoverCoachC,
                        RC.discoverCourseC,
                    )
                }

                else -> DiscoverDataScreen(
                    controller = this@DiscoverControllerUI,
                    RC.discoverTagA,
                    RC.discoverCoachA,
                    RC.discoverCourseA,
                )
            }
        }
    }
}

/**
 * Mirrors the pager's page selection so each tab's label matches its page. Position 0 shows title
 * A or B by the flag, and position 1 shows title C. Any change to one mapping should be made to
 * the other.
 */
@Composable
fun GetPageTitle(position: Int, isSleepBottomTab: Boolean) {
    when (position) {
        0 -> {
            Text(
                if (isSleepBottomTab) RC.discoverTitleA else RC.discoverTitleB,
                style = UrbanHealthTypography.para3
            )
        }

        1 -> {
            Text(
                RC.discoverTitleC,
                style = UrbanHealthTypography.para3
            )
        }

        else -> {
            // From the tab row this function is only called with 0 or 1. This branch covers any
            // other position with title A, matching the pager's own else branch.
            Text(
                RC.discoverTitleA,
                style = UrbanHealthTypography.para3
            )
        }
    }
}
