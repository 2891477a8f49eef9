/*
 * Callbacks a tag details screen sends for favoriting, opening a session and sharing.
 */
package ly.blissful.bliss.ui.main.discover.tags

import ly.blissful.bliss.api.dataModals.Session

interface TagDetailsScreenActions {
    fun onFavToggled(favorited : Boolean)
    fun onSessionClicked(session : Session)
    fun onSharedClicked()
}
