/*
 * Renders a favourite toggle with a caption beneath it and forwards each toggle change to
 * PlayerWrapperActions.onFavClicked. The caption depends only on isFav, so the caller must update
 * isFav after the callback for it to change.
 */
package ly.blissful.bliss.ui.commons.player.playerWrapper

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ly.blissful.bliss.ui.commons.composables.buttons.FavoriteToggleButton
import ly.blissful.bliss.ui.oasis.UrbanHealthTypography
import ly.blissful.bliss.ui.oasis.AddFavLabel as addFavLabel

@Composable
fun FavoriteSession(
    modifier: Modifier = Modifier,
    isFav: Boolean,
    actions: PlayerWrapperActions
) {
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        // Hands the new checked value straight to onFavClicked; this composable keeps no state of
        // its own.
        FavoriteToggleButton(
            isFavorite = isFav, onCheckedChange = { fav ->
                actions.onFavClicked(fav)
            }, size = 60.dp, contentDescription = "Favorite Toggle", iconSize = 20.dp
        )

        // The caption reads "Add to favourites" only while isFav is false. Once it is a favourite
        // the text is empty but still keeps the 10dp top padding.
        Text(
            text = if (!isFav) "Add to favourites" else "", color = addFavLabel,
            modifier = Modifier.padding(top = 10.dp),
            textAlign = TextAlign.Center,
            style = UrbanHealthTypography.para3
        )
    }
}
