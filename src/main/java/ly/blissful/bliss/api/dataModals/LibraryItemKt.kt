/*
 * Icon codes and library ids shared by LibraryItem, plus three maps from each icon code to small,
 * large and empty-state drawables.
 */
package ly.blissful.bliss.api.dataModals

import ly.blissful.bliss.R

const val LIBRARY_FAV_ICON = 100

const val LIBRARY_DOW_ICON = 200

const val LIBRARY_REC_ICON = 300


/**
 * Keyed by the icon codes above; a code missing here makes LibraryItem.iconRes null.
 */
val iconDrawableMap = mapOf(
    LIBRARY_FAV_ICON to R.drawable.ic_favorite_white,
    LIBRARY_DOW_ICON to R.drawable.ic_downloaded_white,
    LIBRARY_REC_ICON to R.drawable.ic_history_white
)

val largeIconDrawableMap = mapOf(
    LIBRARY_FAV_ICON to R.drawable.ic_library_fav_icon,
    LIBRARY_DOW_ICON to R.drawable.ic_library_download_icon,
    LIBRARY_REC_ICON to R.drawable.ic_library_recents_icon
)

val emptyDrawableMap = mapOf(
    LIBRARY_FAV_ICON to R.drawable.empty_favorites,
    LIBRARY_DOW_ICON to R.drawable.empty_downloads,
    LIBRARY_REC_ICON to R.drawable.empty_recents
)

/**
 * Library ids; LIBRARY_FAVORITES is LibraryItem's default id.
 */
const val LIBRARY_FAVORITES = "favorites"

const val LIBRARY_DOWNLOADS = "downloads"

const val LIBRARY_RECENTS = "recents"

const val LIBRARY_TYPE_SESSION = 100
