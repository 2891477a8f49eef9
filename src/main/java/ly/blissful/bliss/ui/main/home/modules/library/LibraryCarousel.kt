/*
 * Draws a library section as a header followed by either a horizontal row of session cards or a
 * placeholder chosen by the empty-state value. Header taps and card taps go to the actions object,
 * which by default ignores both. Card taps pass on only the session id.
 */
package ly.blissful.bliss.ui.main.home.modules.library

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.ui.commons.composables.session.SessionRowLarge2
import ly.blissful.bliss.ui.commons.composables.text.CarousalHeaderText
import ly.blissful.bliss.ui.library.downloads.EmptyDownloads
import ly.blissful.bliss.ui.library.favorites.EmptyFavorites
import ly.blissful.bliss.ui.library.recents.EmptyRecents

@Composable
fun NavHostController.LibraryCarousel(
    modifier: Modifier = Modifier,
    title: String = "Library",
    sessions: List<Session> = listOf(),
    showLock: Boolean = false,
    emptyState: EmptyLibraryCarousel = EmptyLibraryCarousel.EMPTY_FAVORITES,
    actions: LibraryCarouselActions = object : LibraryCarouselActions {
        override fun onSeeAllClicked() {}
        override fun onSessionClicked(sessionId: String) {}
    },
) {
    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        CarousalHeaderText(
            title,
            Modifier.fillMaxWidth(),
            { actions.onSeeAllClicked() }
        )
        // An empty list skips the LazyRow entirely, so no trailing spacer is drawn and the
        // placeholder takes its place.
        if (sessions.isNotEmpty()) {
            LazyRow {
                // Each session becomes its own lazy item, and the list order is the row order.
                sessions.forEach { session ->
                    item {
                        // The labelled receiver selects the NavHostController, because inside item
                        // the implicit receiver is the lazy item scope.
                        this@LibraryCarousel.SessionRowLarge2(
                            modifier = Modifier.padding(start = 16.dp),
                            showLock = showLock,
                            session = session,
                            onClick = { actions.onSessionClicked(it.sessionId) }
                        )
                    }
                }

                // Cards pad only their start side, so this final 16dp spacer gives the last card
                // matching space at the row's end.
                item {
                    Spacer(Modifier.width(16.dp))
                }
            }
        } else {
            when (emptyState) {
                EmptyLibraryCarousel.EMPTY_FAVORITES -> EmptyFavorites()
                // Only the recents placeholder gets a top offset, of 160dp.
                EmptyLibraryCarousel.EMPTY_RECENTS -> EmptyRecents(Modifier.padding(top = 160.dp))
                EmptyLibraryCarousel.EMPTY_DOWNLOADS -> EmptyDownloads()
                else -> {}
            }
        }

    }
}
