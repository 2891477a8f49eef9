/*
 * Request body pairing an email with the one-time code to check.
 */
package ly.blissful.bliss.api.dataModals

data class ValidateOtpRequest(
    val email: String,
    val otp: String
)
