/*
 * Event envelope: type codes default to -1, payload and user id empty.
 */
package ly.blissful.bliss.api.dataModals

data class MeditationEvent(
    var type: Long = -1,
    var data: MeditationEventData = MeditationEventData(),
    var userId: String = "",
    var secondaryType: Long = -1
)
