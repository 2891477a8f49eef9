/*
 * Typed shape of a mantra event, which GlobalUserEvent.getMantraEventData converts from the
 * snapshot.
 */
package ly.blissful.bliss.api.dataModals

data class MantraEvent(
    var type: Long = -1,
    var data: MantraEventData = MantraEventData(),
    var userId: String = "",
    var secondaryType: Long = -1,
)
