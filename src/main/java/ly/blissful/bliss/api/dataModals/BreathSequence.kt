/*
 * Holds a nullable text, duration and image file name; text defaults to an empty string and the
 * others to null.
 */
package ly.blissful.bliss.api.dataModals

data class BreathSequence(
    var text: String? = "",
    var duration: Int? = null,
    var imageFileName: String? = null
)
