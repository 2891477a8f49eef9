/*
 * Holds the loader's result. The advertising ID may be null, and so may the app set info.
 */
package app.attribution2

data class DeviceIdentifiers(
    val gaid: String?,
    val appSetId: AdvertisingInfo?,
)
