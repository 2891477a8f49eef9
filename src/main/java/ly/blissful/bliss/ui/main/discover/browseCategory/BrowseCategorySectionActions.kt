/*
 * Declares the callbacks a browse-category section reports: going back, opening a session, and
 * favoriting or sharing a tag.
 */
package ly.blissful.bliss.ui.main.discover.browseCategory

import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.Tag

interface BrowseCategorySectionActions {
    fun onBackClicked()
    fun onSessionClicked(session: Session)
    fun onFavToggled(favorited: Boolean, tag: Tag)
    fun onSharedClicked(tag: Tag)
}
