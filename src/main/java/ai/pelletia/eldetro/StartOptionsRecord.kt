/*
 * Expo record holding a title and body, each with a default.
 */
package ai.pelletia.eldetro

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record

class StartOptionsRecord(
  @Field var title: String = "Acme",
  @Field var body: String = "Replying…",
) : Record
