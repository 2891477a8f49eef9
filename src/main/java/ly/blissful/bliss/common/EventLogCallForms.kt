package ly.blissful.bliss.common

import android.os.Bundle

/**
 * Logs an event that is also meant for the attribution partner (the billing funnel's events),
 * through the same log as every other event.
 */
fun logEvent(key: String, parameters: Bundle = Bundle(), logToAdjust: Boolean) = logEvent(key, parameters)
