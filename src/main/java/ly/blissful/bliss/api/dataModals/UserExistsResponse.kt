/*
 * Reply to that check, holding only the exists flag.
 */
package ly.blissful.bliss.api.dataModals

data class UserExistsResponse(
    val exists: Boolean
)
