/*
 * Expo record for one audio output; toMap returns its id, kind and name under keys with the same
 * names.
 */
package ai.pelletia.quaroza

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record

class AudioOutputRecord(
  @Field val id: String,
  @Field val kind: String,
  @Field val name: String,
) : Record {
  fun toMap(): Map<String, Any?> =
    mapOf(
      "id" to id,
      "kind" to kind,
      "name" to name,
    )
}
