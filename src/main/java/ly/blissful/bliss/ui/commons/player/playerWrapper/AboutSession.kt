/*
 * Shows a session's name with its first artist's name below it, both in centered white text,
 * stacked in one column.
 */
package ly.blissful.bliss.ui.commons.player.playerWrapper

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography

@Composable
fun AboutSession(modifier: Modifier = Modifier, session: Session) {
    // The caller's modifier is applied only to this column; the two texts use their own modifiers.
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = session.data.details.name,
            color = Color.White,
            textAlign = TextAlign.Center,
            style = UrbanHealthTypography.title1
        )

        // Only the first artist is shown; when there is none, a fixed hard-coded name appears
        // instead. The 30dp top padding sets it apart from the title.
        Text(
            text = session.data.artists.firstOrNull()?.name ?: "Mira Dalton",
            color = Color.White,
            modifier = Modifier.padding(
                top = 30.dp
            ),
            textAlign = TextAlign.Center,
            style = UrbanHealthTypography.para3
        )

    }
}
