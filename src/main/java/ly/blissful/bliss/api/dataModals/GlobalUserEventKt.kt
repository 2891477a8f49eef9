/*
 * Integer codes for event kinds; the default type of -1 in GlobalUserEvent matches none of them.
 */
@file:JvmName("GlobalUserEventKt")

package ly.blissful.bliss.api.dataModals

const val MEDITATION_EVENT_TYPE = 0
const val MULTI_MEDITATION_EVENT_TYPE = 1
const val JOURNEY_MEDITATION_EVENT_TYPE = 2
const val MANTRA_EVENT_TYPE = 3
