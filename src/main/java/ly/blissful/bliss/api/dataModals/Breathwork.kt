package ly.blissful.bliss.api.dataModals

/**
 * Every field has a default, so a no-argument constructor exists.
 */
data class Breathwork(
    val breathworkId: String = "",
    val client: BreathworkClient = BreathworkClient(),
    val data: BreathworkData = BreathworkData(),
)

/**
 * The breathwork tag for the current time of day ("morning", "evening" or "night").
 */
val breathworkTagWRTTime: String
    get() = getTimeOfDayAsString()
