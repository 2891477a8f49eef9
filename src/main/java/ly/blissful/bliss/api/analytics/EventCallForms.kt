/*
 * Adds receiver-form extensions that forward to the same-named top-level analytics functions. Each
 * @JvmName keeps its JVM name apart from the function it calls.
 */
package ly.blissful.bliss.api.analytics

import ly.blissful.bliss.api.dataModals.Session

/*
 * Receiver call forms of events in TrackEvent.kt, as other files call them
 * ("event_name".logCustomEventWithSourceOnly(source = ...), session.logSessionShareEvent(...)).
 */

@JvmName("logCustomEventWithSourceOnlyOf")
fun String.logCustomEventWithSourceOnly(source: String) = logCustomEventWithSourceOnly(this, source)

@JvmName("logSessionShareEventOf")
fun Session.logSessionShareEvent(source: String, sharedFrom: String) =
    logSessionShareEvent(this, source, sharedFrom)
