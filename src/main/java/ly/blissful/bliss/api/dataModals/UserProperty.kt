package ly.blissful.bliss.api.dataModals

/**
 * Both fields default to empty, giving the class a no-argument constructor.
 */
data class UserProperty(
    var key: String = "",
    var value: String = ""
)
