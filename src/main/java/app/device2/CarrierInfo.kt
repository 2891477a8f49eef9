/*
 * Immutable holder for mobile network and SIM carrier details, where any field may be null.
 */
package app.device2

/**
 * Data class, so equality, hashing and copy() work by value over all ten fields, and none has a
 * default.
 */
data class CarrierInfo(
    val networkOperatorName: String?,
    val networkOperatorMccMnc: String?,
    val networkCountryIso: String?,
    val simOperatorName: String?,
    val simOperatorMccMnc: String?,
    val simCountryIso: String?,
    val simCarrierId: Int?,
    val simCarrierIdName: String?,
    val dataNetworkType: String?,
    val networkRoaming: Boolean?,
)
