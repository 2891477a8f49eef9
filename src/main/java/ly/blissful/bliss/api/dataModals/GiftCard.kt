package ly.blissful.bliss.api.dataModals

/**
 * A gift card image shown in the gift pass carousel; dbUrl is its image link.
 */
data class GiftCard(
    val dbUrl: String = ""
)
