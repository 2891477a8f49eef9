/*
 * A full-width Row with two white icon buttons, each sending its click to the matching
 * PlayerWrapperActions callback. The row holds no state of its own.
 */
package ly.blissful.bliss.ui.commons.player.playerWrapper

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.R

/**
 * The player's top row: back on the left, the "more" menu (moreButtonIcon's three dots) on the right.
 */
@Composable
fun TopBar(modifier: Modifier = Modifier, actions: PlayerWrapperActions) {
    // The fill and padding are chained after the caller's modifier, so the 8 dp horizontal padding
    // sits inside whatever the caller sets.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = { actions.onBackClicked() }) {
            Icon(
                painter = painterResource(R.drawable.ic_chevron_left),
                contentDescription = "Back Button",
                tint = Color.White
            )
        }
        // As the only weighted child, this spacer takes all the leftover width. That keeps back at
        // the left edge and more at the right on any screen width.
        Spacer(modifier = Modifier.weight(1f))
        // The content is the shared top-level moreButtonIcon value, so this call does not build a
        // new content lambda.
        IconButton(onClick = { actions.onMoreClicked() }, content = moreButtonIcon)
    }
}
