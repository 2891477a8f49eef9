/*
 * Describes one breathwork exercise with its nested details and content; every field has a
 * default, so an instance can be built with no arguments.
 */
package ly.blissful.bliss.api.dataModals

import java.util.Date
import java.util.HashMap

data class BreathworkData(
    val accessLevel: Int = -1,
    val details: BreathworkDetails = BreathworkDetails(),
    val identifier: String = "",
    val breathworkId: String = "",
    val tags: HashMap<String, Int>? = null,
    val content: BreathworkContent = BreathworkContent(),
    val breathworkType: String = "",
    val lastUpdated: Date? = null,
)
