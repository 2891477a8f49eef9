package ly.blissful.bliss.ui.library.favorites

import ly.blissful.bliss.api.dataModals.UniversalCardData

// Default click handler that does nothing.
object SessionCarousalOnClick : (UniversalCardData) -> Unit {
    /**
     * The tapped card is ignored; callers needing a reaction pass their own handler.
     */
    override fun invoke(cardData: UniversalCardData) {

    }
}
