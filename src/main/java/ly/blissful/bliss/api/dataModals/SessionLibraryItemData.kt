/*
 * Holds one library screen's titles, empty-state content and query settings (collection URL,
 * ordering map, equality filters); every parameter has a default, so the class can be built with
 * no arguments.
 */
package ly.blissful.bliss.api.dataModals

/**
 * Because emptyImage defaults to 0 rather than null, emptyIconRes still looks up key 0 unless
 * emptyImage is set to null.
 */
data class SessionLibraryItemData(
    var screenTitle: String = "",
    var screenSubtitle: String = "",
    var emptyTitleText: String = "",
    var emptyImage: Int? = 0,
    var emptyHintText: String = "Its easy, we\\'ll help you.",
    var emptyActionBtnText: String = "",
    var emptyActionLink: String = "",
    var othersEmptyHintText: String = "",
    val collectionUrl: String = "",
    val queryOrderBy: Map<String, Int> = emptyMap(),
    val showOnOthers: Boolean? = null,
    val icon: String? = null,
    var queryWhereEqualTo: Map<String, Any> = emptyMap()
) {
    // Drawable resource for the empty state, looked up by the emptyImage key
    val emptyIconRes: Int?
        get() = emptyImage?.let { emptyDrawableMap[it] }
}
