package ly.blissful.bliss.ui.library.favorites

import androidx.compose.runtime.Composable
import ly.blissful.bliss.api.dataModals.UniversalCardData

/**
 * One card of a favourites/recents carousel (FavoritesCarousalUIItem).
 */
@Composable
fun carousalItemContent(
    index: Int,
    item: UniversalCardData?,
    isLoading: Boolean,
    onClick: (UniversalCardData) -> Unit
) = FavoritesCarousalUIItem(index, item, isLoading, onClick).Content()
