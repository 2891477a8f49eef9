/*
 * Shows a favourite heart that the user can toggle, starting from the caller's isFavorite value. A
 * remembered local state drives the icon, tint and checked flag, and each toggle first notifies
 * the caller and then flips that state, so the heart redraws even if the caller never passes back
 * a new value.
 */
package ly.blissful.bliss.ui.commons.composables.buttons

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconToggleButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import ly.blissful.bliss.R

@Composable
fun FavoriteToggleButton(
    isFavorite: Boolean,
    modifier: Modifier = Modifier,
    onCheckedChange: (Boolean) -> Unit = {},
    size: Dp,
    background: Color = Color.Transparent,
    contentDescription: String,
    iconSize: Dp
) {
    // The state is reseeded from isFavorite whenever it changes; between changes, the button
    // tracks its own toggles.
    val favoriteState = remember(isFavorite) { mutableStateOf(isFavorite) }

    // Selected and unselected drawables are swapped here, while the tint below is also switched,
    // red when favourite and white otherwise.
    val icon =
        if (favoriteState.value) {
            R.drawable.ic_fav_sel
        } else {
            R.drawable.ic_fav_unsel
        }
    val iconTint = if (favoriteState.value) Color.Red else Color.White
    // The caller hears the new value before local state changes; the lambda is rebuilt when the
    // callback or the reseeded state object changes.
    val onFavoriteChange = remember(onCheckedChange, favoriteState) { { state: Boolean ->
        onCheckedChange(state)
        favoriteState.value = state
    } }
    IconToggleButton(
        checked = favoriteState.value,
        onCheckedChange = onFavoriteChange,
        modifier = modifier
    ) {
        // Clipping comes before background, so the fill takes the rounded shape.
        Box(
            modifier = Modifier
                .size(size)
                .clip(RoundedCornerShape(size = size))
                .background(background),
            contentAlignment = Alignment.TopStart) {
            // The align modifier centres the icon, overriding the Box's TopStart alignment.
            Icon(
                painter = painterResource(id = icon),
                contentDescription = contentDescription,
                tint = iconTint,
                modifier = Modifier
                    .size(iconSize)
                    .align(Alignment.Center)
            )
        }
    }
}
