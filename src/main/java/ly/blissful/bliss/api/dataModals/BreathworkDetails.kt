/*
 * Descriptive text and breath steps for an exercise; only imageLink can be reassigned after
 * construction.
 */
package ly.blissful.bliss.api.dataModals

data class BreathworkDetails(
    val name: String = "",
    val overview: String = "",
    val science: String = "",
    val breathSequence: List<BreathSequence>? = arrayListOf(),
    val identifier: String = "",
    var imageLink: String? = "",
)
