/*
 * Renders the Discover tab as one scrolling list: a search bar, favorites and recents shortcuts,
 * three sections of category tiles laid out two per row, and a featured-courses carousel.
 * SuperDiscoverScreen collects the state from SuperDiscoverViewModel.combineData() and passes
 * either real data or a placeholder model to SuperDiscoverScreenUI. That composable builds the
 * list and hands each category row to CategoryRowUI, which draws two CategoryBox tiles. Taps lead
 * to other screens through NavHostController extensions, and most of them pass "discover_tab" as
 * the source.
 */
package ly.blissful.bliss.ui.main.discover

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logCustomEventWithSourceOnly
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Tag
import ly.blissful.bliss.api.getSafeUid
import ly.blissful.bliss.common.normalize
import ly.blissful.bliss.ui.commons.composables.modifiers.shimmer
import ly.blissful.bliss.ui.commons.composables.search.SearchBar
import ly.blissful.bliss.ui.commons.composables.text.CarousalHeaderText2
import ly.blissful.bliss.ui.library.LibraryPage
import ly.blissful.bliss.ui.main.discover.courses.FeaturedCoursesScreen
import ly.blissful.bliss.ui.main.home.modules.favAndRecents.FavoritesAndRecent
import ly.blissful.bliss.ui.navigateToBrowseCategorySection
import ly.blissful.bliss.ui.navigateToLibraryController
import ly.blissful.bliss.ui.navigateToSeeAllFeaturedJourneysScreen
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

@Composable
fun NavHostController.SuperDiscoverScreen() {
    val model = viewModel<SuperDiscoverViewModel>()
    // remember(model) keeps one flow for as long as the view model stays the same, so
    // recomposition does not call combineData() again. The no-argument collectAsState needs a
    // StateFlow, which supplies the first value.
    val discoverData by remember(model) { model.combineData() }.collectAsState()
    when (val data = discoverData) {
        is FirestoreState.Loading -> {
            // Empty tags act as shimmering placeholders
            SuperDiscoverScreenUI(
                this,
                SuperDiscoverDataModel(
                    sleep = listOf(Tag(), Tag(), Tag(), Tag()),
                    guided = listOf(Tag(), Tag(), Tag(), Tag()),
                    music = listOf(Tag(), Tag(), Tag(), Tag())
                )
            )
        }

        is FirestoreState.Success -> {
            SuperDiscoverScreenUI(this, data.data)
        }

        else -> {
            // Any state other than Loading or Success shows the same four-tag placeholder model as
            // loading, so this screen never shows a separate error layout.
            SuperDiscoverScreenUI(
                this,
                SuperDiscoverDataModel(
                    sleep = listOf(Tag(), Tag(), Tag(), Tag()),
                    guided = listOf(Tag(), Tag(), Tag(), Tag()),
                    music = listOf(Tag(), Tag(), Tag(), Tag())
                )
            )
        }
    }
}

@Composable
private fun SuperDiscoverScreenUI(
    controller: NavHostController,
    model: SuperDiscoverDataModel,
) {
    LazyColumn(
        Modifier
            .fillMaxSize()
            .background(UrbanHealthColors.gray1)
    ) {
        // The fixed spacers set the vertical rhythm: 68dp above the search bar, 24dp between
        // sections and 16dp after each category row.
        item {
            Spacer(Modifier.height(68.dp))
        }
        item {
            SearchBarDiscoverUI(controller)
        }
        item {
            FavoritesAndRecentsDiscoverUI(controller)
        }
        item {
            Spacer(Modifier.height(24.dp))
        }
        // Each element that normalize() yields becomes one row. CategoryRowUI reads indices 0 and
        // 1 directly, so every element must hold at least two entries, or indexing throws.
        model.sleep.normalize().forEach {
            item {
                // Only the tint differs between the sleep, guided and music sections. All three
                // navigate by the tapped tag's identifier with the "discover_tab" source.
                CategoryRowUI(it, UrbanHealthColors.purple7) { tag ->
                    controller.navigateToBrowseCategorySection(tag.identifier, "discover_tab")
                }
            }
            item {
                Spacer(Modifier.height(16.dp))
            }
        }
        item {
            Spacer(Modifier.height(24.dp))
        }
        model.guided.normalize().forEach {
            item {
                CategoryRowUI(it, UrbanHealthColors.cyan6) { tag ->
                    controller.navigateToBrowseCategorySection(tag.identifier, "discover_tab")
                }
            }
            item {
                Spacer(Modifier.height(16.dp))
            }
        }
        item {
            Spacer(Modifier.height(24.dp))
        }
        model.music.normalize().forEach {
            item {
                CategoryRowUI(it, UrbanHealthColors.blue7) { tag ->
                    controller.navigateToBrowseCategorySection(tag.identifier, "discover_tab")
                }
            }
            item {
                Spacer(Modifier.height(16.dp))
            }
        }
        item {
            CarousalHeaderText2(
                title = "Courses for you",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 50.dp)
                    .padding(horizontal = 17.dp)
                    .padding(bottom = 13.dp),
                showSeeAll = true
            ) {
                // "superDiscoverCourse" is the same source key that is given to
                // FeaturedCoursesScreen below, so the see-all screen and the inline carousel
                // report one origin.
                controller.navigateToSeeAllFeaturedJourneysScreen("superDiscoverCourse")
            }
        }
        item {
            controller.FeaturedCoursesScreen("superDiscoverCourse")
            Spacer(Modifier.height(40.dp))
        }

    }

}

@Composable
internal fun FavoritesAndRecentsDiscoverUI(controller: NavHostController) {
    // The first lambda handles the favorites tap and the second handles recents. Each logs its
    // event before it opens the library for the current uid on the matching LibraryPage.
    FavoritesAndRecent(
        Modifier
            .fillMaxWidth()
            .padding(top = 50.dp)
            .padding(horizontal = 17.dp),
        {
            logCustomEventWithSourceOnly("favorites_clicked", "discover_tab")
            controller.navigateToLibraryController(
                "discover_tab",
                getSafeUid(),
                LibraryPage.FAVORITES
            )
        },
        {
            logCustomEventWithSourceOnly("recents_clicked", "discover_tab")
            controller.navigateToLibraryController(
                "discover_tab",
                getSafeUid(),
                LibraryPage.RECENTS
            )
        }
    )
}

@Composable
internal fun SearchBarDiscoverUI(controller: NavHostController) {
    // A tap only navigates to the "SearchScreen" route. Typing happens on that screen.
    SearchBar(
        stringResource(id = R.string.discover_sleep_search_text_hint),
        onClick = {
            controller.navigate("SearchScreen")
        },
        modifier = Modifier
            .padding(horizontal = 1.dp)
    )
}

/**
 * Draws one row of two equal tiles from session[0] and session[1]. onClick receives the non-null
 * Tag that was tapped.
 */
@Composable
private fun CategoryRowUI(
    session: List<Tag?>,
    color: Color,
    onClick: (Tag) -> Unit
) {
    // IntrinsicSize.Min sizes the row height from its children. Both tiles fix their height at
    // 84dp, so the row takes that height.
    Row(
        Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .padding(horizontal = 17.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f) on both boxes splits the width left after the 18dp spacer evenly. The shimmer
        // flag is true only when session[0] is non-null and has a blank identifier. A null first
        // tag gives null == true, which is false, so no shimmer.
        CategoryBox(
            Modifier
                .weight(1f)
                .height(84.dp)
                .background(color, RoundedCornerShape(8.dp))
                .clipToBounds()
                .composed {
                    // composed is needed because LocalHapticFeedback is a composition local, and
                    // it can only be read inside a composable scope, not in a plain modifier
                    // chain.
                    val haptic = LocalHapticFeedback.current
                    clickable {
                        // Haptic feedback fires before the guard below, so tapping a placeholder
                        // tile still vibrates even though nothing opens.
                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                        val tag = session[0]
                        // This guard keeps placeholder and missing tags from navigating. A null
                        // entry or a tag with a blank identifier, like the empty Tag()
                        // placeholders shown while loading, is ignored.
                        if (tag != null && !tag.identifier.isBlank()) {
                            onClick(tag)
                        }
                    }
                }
                .shimmer(session[0]?.identifier?.isBlank() == true),
            session[0],
        )
        Spacer(modifier = Modifier.width(18.dp))
        CategoryBox(
            Modifier
                .weight(1f)
                .height(84.dp)
                .background(color, RoundedCornerShape(8.dp))
                .clipToBounds()
                .composed {
                    val haptic = LocalHapticFeedback.current
                    clickable {
                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                        val tag = session[1]
                        if (tag != null && !tag.identifier.isBlank()) {
                            onClick(tag)
                        }
                    }
                }
                .shimmer(session[0]?.identifier?.isBlank() == true),
            session[1],
        )
    }
}

@Composable
private fun CategoryBox(modifier: Modifier, tag: Tag?) {
    Box(modifier, contentAlignment = Alignment.Center) {
        // Padding of 12dp keeps long names off the tile edges. The black shadow, 1px down with a
        // 3px blur, helps the white-on-colour label stay readable.
        Text(
            text = tag?.name.toString(),
            modifier = Modifier.padding(horizontal = 12.dp),
            textAlign = TextAlign.Center,
            style = UrbanHealthTypography.h12Semibold.copy(
                shadow = Shadow(
                    color = Color.Black,
                    offset = Offset(0f, 1f),
                    blurRadius = 3f
                )
            )
        )
    }
}
