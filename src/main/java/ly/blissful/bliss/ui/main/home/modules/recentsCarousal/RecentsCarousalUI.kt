/*
 * Shows the home screen's recents carousel: a header with title and subtitle, an optional See All
 * link, and a horizontal row of cards. RecentCarousalUI collects the recents flow from
 * RecentsViewModel and passes RecentCarousalUIView either an empty placeholder model while loading
 * or the loaded model. The view merges sessions, filtered worksheets and filtered breathworks into
 * one card list, newest first. It also derives a shimmer flag from whether all three inputs are
 * empty. Tapping See All logs an event and opens the library on its recents page.
 */
package ly.blissful.bliss.ui.main.home.modules.recentsCarousal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.analytics.logCustomEventWithSourceOnly
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.RecentCarousalDataModel
import ly.blissful.bliss.api.dataModals.UniversalCardData
import ly.blissful.bliss.api.getSafeUid
import ly.blissful.bliss.ui.commons.composables.modifiers.shimmer
import ly.blissful.bliss.ui.library.LibraryPage
import ly.blissful.bliss.ui.library.recents.RecentsViewModel
import ly.blissful.bliss.ui.main.home.endSessionWrapper.EndSessionRecommendationActions
import ly.blissful.bliss.ui.main.home.endSessionWrapper.EndSessionWrapperHelper
import ly.blissful.bliss.ui.main.home.modules.dailyPicks.UniversalCardUI
import ly.blissful.bliss.ui.navigateToLibraryController
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

@Composable
fun NavHostController.RecentCarousalUI(
    modifier: Modifier,
    endSessionRecommendationActions: EndSessionRecommendationActions
) {
    // Scoped by viewModel(), so recomposition reuses the same RecentsViewModel instance.
    val recentsViewModel: RecentsViewModel = viewModel()
    // Keying remember on the view model builds the combined flow once per instance rather than on
    // every recomposition.
    val recentsData by remember(recentsViewModel) { recentsViewModel.combineRecentsForHomeCarousal() }
        .collectAsState()

    // A failed load, and any state not listed here, renders nothing, so the module takes no space.
    when (val state = recentsData) {
        is FirestoreState.Failed -> {
        }

        is FirestoreState.Loading -> {
            // Three empty lists make the view compute isShimmer as true, which draws the loading
            // placeholder header.
            RecentCarousalUIView(
                modifier, RecentCarousalDataModel(
                    emptyList(),
                    emptyList(),
                    emptyList()
                ), endSessionRecommendationActions
            )
        }

        is FirestoreState.Success<RecentCarousalDataModel> -> RecentCarousalUIView(
            modifier,
            state.data, endSessionRecommendationActions
        )

        else -> {}
    }
}

@Composable
fun NavHostController.RecentCarousalUIView(
    modifier: Modifier,
    data: RecentCarousalDataModel,
    endSessionRecommendationActions: EndSessionRecommendationActions
) {
    // Depends only on the data, not the load state, so a success with three empty lists renders
    // like loading. When the flag is true the merged list is empty, so the row has no cards and
    // only the subtitle shimmers.
    val isShimmer =
        data.sessions.isEmpty() && data.worksheets.isEmpty() && data.breathworks.isEmpty()

    // Rebuilt on every recomposition from the current data.
    val universalRecentList = mutableListOf<UniversalCardData>()

    universalRecentList.addAll(
        data.sessions.mapNotNull {
            // Null sessions are dropped before conversion, so they never become cards.
            it
                ?.let { EndSessionWrapperHelper.convertToUniversalCardData(it) }
        }
    )

    // Worksheets and breathworks go through their own EndSessionWrapperHelper filters first; the
    // results are converted and nulls are dropped as with sessions.
    universalRecentList.addAll(
        EndSessionWrapperHelper.filterWorksheets(data.worksheets)
            .mapNotNull {
                it
                    ?.let { EndSessionWrapperHelper.convertToUniversalCardData(it) }
            })

    universalRecentList.addAll(
        EndSessionWrapperHelper.filterBreathworks(data.breathworks)
            .mapNotNull {
                it
                    ?.let { EndSessionWrapperHelper.convertToUniversalCardData(it) }
            }
    )
    // The sort is ascending by lastUpdated time, and the reverse then makes it newest first. For
    // example, times 5, 9, 2 sort to 2, 5, 9 and reverse to 9, 5, 2. Cards without a time sort
    // first, so they end up last.
    if (universalRecentList.size > 1) universalRecentList.sortBy { it?.lastUpdated?.time }
    // Runs even when the sort was skipped; with zero or one card it changes nothing.
    universalRecentList.reverse()

    Column(modifier = modifier) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 17.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Column {
                Text(
                    text = RC.homeRecentsTitle,
                    style = UrbanHealthTypography.H9Bold
                )
                Text(

                    text = RC.homeRecentsSubTitle,
                    modifier = Modifier
                        .padding(top = 4.dp)
                        .shimmer(isShimmer),
                    style = UrbanHealthTypography.H12Regular
                        .copy(
                            color = UrbanHealthColors.Gray13
                        )
                )
            }

            // The link shows only with four or more cards: four shows it, three hides it.
            if (!isShimmer && universalRecentList.size > 3)
                Text(
                    text = "See All",
                    modifier = Modifier
                        .padding(top = 6.dp)
                        .composed {
                            // Click with a long-press haptic before opening the library
                            val haptic = LocalHapticFeedback.current
                            // Within the click, haptic feedback comes first, then analytics
                            // logging, then navigation.
                            clickable {
                                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                                logCustomEventWithSourceOnly(
                                    "see_all",
                                    "Home.recents.carousel"
                                )
                                // Uses the same source string as the logged event, together with
                                // the current uid.
                                navigateToLibraryController(
                                    "Home.recents.carousel",
                                    getSafeUid(),
                                    LibraryPage.RECENTS
                                )
                            }
                        },
                    style = UrbanHealthTypography.H12Semibold
                        .copy(
                            color = UrbanHealthColors.Green7
                        )
                )
        }

        LazyRow(
            modifier = Modifier.padding(top = 20.dp),
        ) {
            // Each card is its own lazy item, so items are created only as they scroll into view.
            universalRecentList.forEachIndexed { index, card ->
                item {
                    if (index == 0) {
                        // Only the first item gets this leading gap, which matches the header's
                        // 17dp horizontal padding.
                        Spacer(modifier = Modifier.width(17.dp))
                    }
                    // A null card still emits its trailing spacer, leaving a 16dp gap.
                    card?.let { UniversalCardUI(Modifier, isShimmer, false, it, endSessionRecommendationActions) }
                    Spacer(modifier = Modifier.width(16.dp))
                }
            }
        }
    }
}
