/*
 * Pairs a project id with a scope key, compared by value equality.
 */
package expo.signing

data class ExpoProjectInformation(
  val projectId: String,
  val scopeKey: String,
)
