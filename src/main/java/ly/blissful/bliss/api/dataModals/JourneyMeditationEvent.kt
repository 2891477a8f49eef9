/*
 * Typed shape of a journey meditation event, which GlobalUserEvent.getJourneyMeditationData
 * converts from the snapshot.
 */
package ly.blissful.bliss.api.dataModals

data class JourneyMeditationEvent(
    var type: Long = -1,
    var data: JourneyMeditationEventData = JourneyMeditationEventData(),
    var userId: String = "",
    var secondaryType: Long = -1,
)
