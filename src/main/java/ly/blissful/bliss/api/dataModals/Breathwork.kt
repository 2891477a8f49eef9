package ly.blissful.bliss.api.dataModals

/**
 * Every field has a default, so a no-argument constructor exists.
 */
data class Breathwork(
    val breathworkId: String = "",
    val client: BreathworkClient = BreathworkClient(),
    val data: BreathworkData = BreathworkData(),
)
