/*
 * Pairs the current audio output with the available ones; toMap nests each output's map, so the
 * result holds only maps, lists and strings.
 */
package ai.pelletia.quaroza

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record

class RouteInfoRecord(
  @Field val current: AudioOutputRecord,
  @Field val available: List<AudioOutputRecord>,
) : Record {
  fun toMap(): Map<String, Any?> =
    mapOf(
      "current" to current.toMap(),
      "available" to available.map { it.toMap() },
    )
}
