/*
 * Renders the library section for one page (favorites, recents or downloads) and swaps it for a
 * full-list screen when a section's see-all is chosen. LibraryControllerScreen holds the
 * remembered see-all flag, lock flag and card list, and chooses between LibraryControllerScreenUI
 * and LibrarySeeAllScreen. LibraryControllerScreenUI draws a back button and a title that shows
 * only after the content has been scrolled, then routes to the page composable. Page composables
 * report see-all taps and empty states through callbacks, and these write the state that drives
 * the next recomposition. GetPageTitle maps a tab position to its label text.
 */
package ly.blissful.bliss.ui.library

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logCustomEventWithSourceOnly
import ly.blissful.bliss.api.dataModals.UniversalCardData
import ly.blissful.bliss.ui.commons.composables.buttons.BackIconButton
import ly.blissful.bliss.ui.library.downloads.DownloadsScreen
import ly.blissful.bliss.ui.library.favorites.FavoritesScreen
import ly.blissful.bliss.ui.library.favorites.FavoritesScreenSeeAllActions
import ly.blissful.bliss.ui.library.recents.RecentsScreen
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

/**
 * The see-all screen's close callback clears the flag, so the next recomposition draws the page
 * list again with its own fresh state.
 */
@Composable
fun NavHostController.LibraryControllerScreen(page: LibraryPage, source: String?, onBackPressed:() -> Unit) {
    var isSeeAllClicked = remember { mutableStateOf(false) }
    // This plain list is not observable state, so changing it alone does not recompose; the screen
    // relies on the flag change in onSeeAllClicked to trigger the redraw.
    var cardItems = remember {
        mutableListOf<UniversalCardData>()
    }
    var isLocked = remember {
        mutableStateOf(false)
    }
    // The flag is read here, so this composable recomposes whenever it flips and shows exactly one
    // of the two screens.
    if (isSeeAllClicked.value == false) {
        LibraryControllerScreenUI(page, actions = object : LibraryControllerScreenActions {
            override fun onBackClicked() {
                onBackPressed.invoke()
            }

            override fun onSeeAllClicked(items: List<UniversalCardData>, showLock: Boolean) {
                isSeeAllClicked.value = true
                isLocked.value = showLock
                // The list is refilled before the new composition reads it, so each see-all shows
                // only the items from the latest tap.
                cardItems.clear()
                cardItems.addAll(items)
            }
        })
    } else {
        // A new ArrayList snapshot is passed, so later clear() or addAll() calls on the remembered
        // list do not alter the list the see-all screen already received.
        LibrarySeeAllScreen(page, ArrayList(cardItems), source.toString(), isLocked.value) {
            isSeeAllClicked.value = false
        }
    }
}

/**
 * Draws the header and the chosen page; the defaults (favorites page, no-op actions) allow calling
 * it with no arguments.
 */
@Composable
private fun NavHostController.LibraryControllerScreenUI(page: LibraryPage = LibraryPage.FAVORITES, actions: LibraryControllerScreenActions = object : LibraryControllerScreenActions {
    override fun onBackClicked() {

    }

    override fun onSeeAllClicked(items: List<UniversalCardData>, showLock: Boolean) {

    }
}) {
    val headerTitle = when (page) {
        LibraryPage.FAVORITES -> "Your favorites"
        LibraryPage.RECENTS -> "Your recents"
        LibraryPage.DOWNLOADS -> "Your Downloads"
    }
    // The title is shown only while this is true; the scroll connection and the empty-state
    // callbacks are its only writers.
    val isSwipedFromTop = remember { mutableStateOf(false) }
    // Shows the header title while the content is scrolled, hides it when pulled back down
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {

            override fun onPostScroll(consumed: Offset,available: Offset,source: NestedScrollSource): Offset {
                val yDiff = consumed.y
                val yDiff1 = available.y

                // Any vertical movement consumed by the child content shows the title, for example
                // consumed.y = -30 gives true.
                isSwipedFromTop.value = yDiff != 0f

                // Positive leftover y after the child scrolls means a downward drag the content
                // could not absorb, as when a list sits at its top, so the title is hidden;
                // consumed 0 and available 12 gives false.
                if (yDiff1 > 0f) {
                    isSwipedFromTop.value = false
                }
                return super.onPostScroll(consumed, available, source)
            }
        }
    }
    BackHandler(false) {
        logCustomEventWithSourceOnly("back_clicked", with(LibraryHelper) { page.sessionClickSource() })
        actions.onBackClicked()
    }
    Column(modifier = Modifier
        .fillMaxSize()
        .background(UrbanHealthColors.gray1)
        .nestedScroll(nestedScrollConnection)
    ) {
        Row(
            modifier = Modifier
                .padding(top = 24.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(Modifier.fillMaxWidth()) {
                // The page's click source is passed to the button and to the back analytics event,
                // so both carry the same source.
                BackIconButton(source = with(LibraryHelper) { page.sessionClickSource() }, size = 24.dp) {
                    actions.onBackClicked()
                }
                if (isSwipedFromTop.value) {
                    Text(
                        text = headerTitle,
                        Modifier.align(Alignment.Center),
                        style = UrbanHealthTypography.h11Regular,
                        color = Color.White
                    )
                }
            }
        }

        // Favorites and recents report see-all taps upward to the caller's actions; downloads
        // takes no callbacks, so it never opens the see-all screen.
        when (page) {
            LibraryPage.FAVORITES -> {
                this@LibraryControllerScreenUI.FavoritesScreen(object : FavoritesScreenSeeAllActions {
                    override fun onSeeAllClicked(items: List<UniversalCardData>, showLock: Boolean) {
                        actions.onSeeAllClicked(items, showLock)
                    }

                    // An empty page has nothing to scroll, so the title is forced on, because
                    // scrolling would never reveal it.
                    override fun onEmptyState() {
                        isSwipedFromTop.value = true
                    }
                })
            }
            LibraryPage.DOWNLOADS -> {
                this@LibraryControllerScreenUI.DownloadsScreen()
            }
            LibraryPage.RECENTS -> {
                this@LibraryControllerScreenUI.RecentsScreen(object : FavoritesScreenSeeAllActions {
                    override fun onSeeAllClicked(items: List<UniversalCardData>, showLock: Boolean) {
                        actions.onSeeAllClicked(items, showLock)
                    }

                    override fun onEmptyState() {
                        isSwipedFromTop.value = true
                    }
                })
            }
        }
    }
}

/**
 * Position order is 0 favorites, 1 downloads, 2 recents.
 */
@Composable
fun GetPageTitle(position: Int) {
    when (position) {
        0 -> {
            Text(text = stringResource(R.string.my_favorites), style = UrbanHealthTypography.para3)
        }
        1 -> {
            Text(text = stringResource(R.string.downloads), style = UrbanHealthTypography.para3)
        }
        2 -> {
            Text(text = stringResource(R.string.recents), style = UrbanHealthTypography.para3)
        }
        else -> {
            // Any other position, including a negative one, falls back to the favorites label.
            Text(text = stringResource(R.string.my_favorites), style = UrbanHealthTypography.para3)
        }
    }
}
