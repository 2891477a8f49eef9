/*
 * Holds the version strings for a flexible and an immediate app update.
 */
package ly.blissful.bliss.api.dataModals

data class AppUpdateModel(
    val flexibleAppVersion: String,
    val immediateAppVersion: String
)
