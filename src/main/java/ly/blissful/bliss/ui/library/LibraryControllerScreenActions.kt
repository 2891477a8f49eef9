/*
 * Library screen callbacks that default to doing nothing, so implementers override only what they
 * need.
 */
package ly.blissful.bliss.ui.library

import ly.blissful.bliss.api.dataModals.UniversalCardData

interface LibraryControllerScreenActions {
    fun onBackClicked() {}
    fun onSeeAllClicked(items: List<UniversalCardData>, showLock: Boolean) {}
}
