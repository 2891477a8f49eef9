/*
 * Bundles a validation outcome with project information that may be null.
 */
package expo.signing

data class SignatureValidationResult(
  val validationResult: DeviceMappings,
  val expoProjectInformation: ExpoProjectInformation?,
)
