/*
 * Captures one event's type, name and parameters, and when invoked from a coroutine passes them
 * unchanged to EventTracker.sendEvent.
 */
package app.tracking

import com.evdarex.attribution.EventType

internal class TrackEventCoroutine(
    private val eventTracker: EventTracker,
    private val eventType: EventType,
    private val eventName: String,
    private val params: Map<String, Any?>
) {
    suspend operator fun invoke() {
        eventTracker.sendEvent(eventType, eventName, params)
    }
}
