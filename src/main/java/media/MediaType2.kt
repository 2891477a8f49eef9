/*
 * Wraps a media-type string with value equality: instances are equal exactly when their strings
 * match, and hashCode uses that same string to stay consistent.
 */
package media

class MediaType2(
    val mediaType: String
) {

    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is MediaType2) return false
        return mediaType == other.mediaType
    }

    override fun hashCode(): Int {
        return mediaType.hashCode()
    }

    override fun toString(): String {
        return "MediaType(representation='$mediaType')"
    }

    companion object {
        val TEXT = MediaType2("text/*")
        val ALL = MediaType2("*/*")
    }
}
