/*
 * Groups the two identifier sources that DeviceIdentifierLoader reads from.
 */
package app.attribution2

class IdentifierProviders(
    val gaidProvider: GaidProvider,
    val appSetIdProvider: AppSetIdProvider,
)
