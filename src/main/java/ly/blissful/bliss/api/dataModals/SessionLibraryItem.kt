/*
 * Holds one session library entry; every property has a default, so it can be built with no
 * arguments.
 */
package ly.blissful.bliss.api.dataModals

/**
 * Only data is read-only; all other properties can be reassigned after construction.
 */
data class SessionLibraryItem(
    var title: String = "",
    var iconUrl: String? = null,
    var iconRes: Int? = null,
    var position: Int = 0,
    var id: String = "favorites",

    var type: Int = 100,
    var onClickLink: String = "",
    val data: SessionLibraryItemData = SessionLibraryItemData()
)
