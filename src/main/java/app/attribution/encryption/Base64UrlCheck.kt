/*
 * Holds the regex for a non-empty run of base64url characters, with no '=' padding allowed.
 */
package app.attribution.encryption

/** Shape of an unpadded base64url token, checked before decoding. */
internal object Base64UrlCheck {
    val PATTERN = Regex("^[A-Za-z0-9_-]+$")
}
