/*
 * A library entry, favorites by default, whose icon code is resolved to drawable resources through
 * the maps in LibraryItemKt.
 */
package ly.blissful.bliss.api.dataModals

data class LibraryItem(
    var title: String = "",
    var iconUrl: String? = null,
    var icon: Int? = null,
    var position: Int = 0,
    var type: Int = LIBRARY_TYPE_SESSION,
    var id: String = LIBRARY_FAVORITES,
    var onClickLink: String = "",
    var showOnOthers: Boolean = false,
    var data: SessionLibraryItemData = SessionLibraryItemData()
) {
    /**
     * Null when icon is null or not a map key; for example, 100 gives the white favorite drawable.
     */
    val iconRes: Int?
        get() = icon?.toInt()?.let { iconDrawableMap[it] }

    val largeIconRes: Int?
        get() = icon?.toInt()?.let { largeIconDrawableMap[it] }
}
