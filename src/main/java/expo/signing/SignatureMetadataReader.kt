/*
 * Reads one signature header parameter, chosen by kind: 0 maps the alg parameter to a signing
 * algorithm and throws on an unknown name, while any other kind returns the key id.
 */
package expo.signing

import callbacks.Provider2

class SignatureMetadataReader(
  @JvmField val source: SignatureHeaderInfo,
  @JvmField val kind: Int,
) : Provider2<Any?> {
  override fun invoke(): Any? {
    when (kind) {
      0 -> {
        val algName = source.parameters?.get("alg") as String?
        val sigAlgName = when (algName) {
          "rsa-v1_5-sha256" -> {
            WindowMetricsSource.RSA_SHA256
          }
          // An absent alg parameter, or a null parameter map, falls back to the same RSA SHA-256
          // value as the explicit name.
          null -> {
            WindowMetricsSource.RSA_SHA256
          }
          else -> throw Exception("Invalid code signing algorithm name: $algName")
        }
        return sigAlgName
      }
      else -> {
        // A null parameter map or a missing keyid yields "root".
        val keyId = source.parameters?.get("keyid") as String? ?: "root"
        return keyId
      }
    }
  }
}
