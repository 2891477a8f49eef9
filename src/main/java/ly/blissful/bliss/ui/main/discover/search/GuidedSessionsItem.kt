/*
 * Renders the guided sessions section of the search results as a lazy list item: a gray "GUIDED"
 * header, then one row per session. Each row gets a GuidedSessionClickAction holding that session
 * and the same showLock value, so every row in the section reports the same lock flag to
 * SearchScreenActions.onSessionClicked.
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

internal class GuidedSessionsItem(
    private val guidedSessions: List<SessionServer>,
    private val actions: SearchScreenActions,
    private  val showLock: Boolean
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        Text(
            text = "GUIDED",
            modifier = Modifier.padding(horizontal = 16.dp),
            style = UrbanHealthTypography.extraSpacing
                .copy(color = UrbanHealthColors.gray11)
        )
        // Rows are emitted inside this one lazy item rather than as separate items. An empty list
        // still leaves the header visible.
        guidedSessions.forEach { session ->
            RowSearchSession(
                session = session,
                closeIconVisibility = false,
                onSessionClicked = GuidedSessionClickAction(actions, session, showLock)
            )
        }
    }
}
