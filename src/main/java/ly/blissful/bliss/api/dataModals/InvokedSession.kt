package ly.blissful.bliss.api.dataModals

import java.util.Date

// Data class to represent a session
data class InvokedSession(
    val events: List<InvokedSessionEvent> = arrayListOf(),
    val id: String = "",
    val identifier: String = "",
    val name: String = "",
    val timestamp: Date = Date(),
    val type: Int = 1,
) {}
