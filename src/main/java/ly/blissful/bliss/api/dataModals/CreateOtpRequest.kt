package ly.blissful.bliss.api.dataModals

/**
 * Asks the server to send a one-time code to this email.
 */
data class CreateOtpRequest(
    val email: String
)
