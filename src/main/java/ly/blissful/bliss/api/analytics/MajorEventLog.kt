package ly.blissful.bliss.api.analytics

import android.os.Bundle

/**
 * Logs one of the app's major events (app opened, track ended, paywall shown, ...), through the
 * same log as every other event.
 */
fun logEvent(key: String, parameters: Bundle = Bundle(), majorEvent: Boolean) =
    ly.blissful.bliss.common.logEvent(key, parameters)
