package ly.blissful.bliss.api.dataModals

/**
 * A group stored at group/{id}.
 */
data class Group(
    val id: String = ""
)
