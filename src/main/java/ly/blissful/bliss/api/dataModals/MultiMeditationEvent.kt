/*
 * Envelope like MeditationEvent, carrying MultiMeditationEventData; type codes default to -1.
 */
package ly.blissful.bliss.api.dataModals

data class MultiMeditationEvent(
    var type: Long = -1,
    var data: MultiMeditationEventData = MultiMeditationEventData(),
    var userId: String = "",
    var secondaryType: Long = -1
)
