/*
 * Constants for the module: built-in output ids, reported kind labels and the route-change event
 * name.
 */
package ai.pelletia.quaroza

internal const val EARPIECE_ID = "earpiece"
internal const val KIND_BLUETOOTH = "bluetooth"
internal const val KIND_EARPIECE = "earpiece"
internal const val KIND_HEADPHONES = "headphones"
internal const val KIND_SPEAKER = "speaker"
internal const val ROUTE_CHANGED_EVENT = "routeChanged"
internal const val SPEAKER_ID = "speaker"
