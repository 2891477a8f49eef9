/*
 * Request body asking whether an account exists; either identifier may be null.
 */
package ly.blissful.bliss.api.dataModals

data class UserExistsRequest(
    val email: String? = null,
    val phoneNumber: String? = null
)
