/*
 * A callback the carousel UI calls when a session row is tapped.
 */
package ly.blissful.bliss.ui.main.discover.carousels

import ly.blissful.bliss.api.dataModals.Session

interface DiscoverCarouselScreenActions {
    fun onSessionClicked(session: Session)
}
