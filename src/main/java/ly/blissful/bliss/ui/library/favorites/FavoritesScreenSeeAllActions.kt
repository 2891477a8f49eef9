/*
 * Callbacks for empty state and see-all, with a lock-display flag.
 */
package ly.blissful.bliss.ui.library.favorites

import ly.blissful.bliss.api.dataModals.UniversalCardData

interface FavoritesScreenSeeAllActions {
    fun onEmptyState()
    fun onSeeAllClicked(items: List<UniversalCardData>, showLock: Boolean)
}
