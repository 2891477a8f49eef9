/*
 * Renders the music section of the search results as a lazy list item: a gray "MUSIC" header, then
 * one row per session. Each row gets a MusicSessionClickAction carrying that session and the
 * shared showLock value, so taps reach SearchScreenActions.onSessionClicked with the row's own
 * session.
 */
package ly.blissful.bliss.ui.main.discover.search

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.api.dataModals.SessionServer
import ly.blissful.bliss.ui.commons.composables.search.RowSearchSession
import ly.blissful.bliss.ui.oasis.UrbanHealthColors
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

internal class MusicSessionsItem(
    private val musicSessions: List<SessionServer>,
    private val actions: SearchScreenActions,
    private  val showLock: Boolean
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        Text(
            text = "MUSIC",
            modifier = Modifier.padding(horizontal = 16.dp),
            style = UrbanHealthTypography.extraSpacing
                .copy(color = UrbanHealthColors.gray11)
        )
        // Every row is composed within this single lazy item. With an empty list, only the header
        // remains.
        musicSessions.forEach { session ->
            RowSearchSession(
                session = session,
                closeIconVisibility = false,
                onSessionClicked = MusicSessionClickAction(actions, session, showLock)
            )
        }
    }
}
