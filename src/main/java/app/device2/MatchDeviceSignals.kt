/*
 * Flat snapshot of a device's network, carrier, memory, disk, CPU, uptime, locale, OS, hardware
 * and screen signals. Its carrier fields repeat CarrierInfo's ten names and types, and its screen
 * fields mirror DisplayInfo's five as nullable values.
 */
package app.device2

/**
 * Every parameter has a default: null, except preferredLanguages, which defaults to an empty list.
 * An instance can therefore be built with no arguments and filled in through named arguments or
 * copy().
 */
data class MatchDeviceSignals(
    val supportsIpv4: Boolean? = null,
    val supportsIpv6: Boolean? = null,
    val canRouteIpv4: Boolean? = null,
    val canRouteIpv6: Boolean? = null,
    val networkTransport: String? = null,
    val networkMetered: Boolean? = null,
    val dataSaverStatus: String? = null,
    val vpnTransportPresent: Boolean? = null,
    val networkOperatorName: String? = null,
    val networkOperatorMccMnc: String? = null,
    val networkCountryIso: String? = null,
    val simOperatorName: String? = null,
    val simOperatorMccMnc: String? = null,
    val simCountryIso: String? = null,
    val simCarrierId: Int? = null,
    val simCarrierIdName: String? = null,
    val dataNetworkType: String? = null,
    val networkRoaming: Boolean? = null,
    val totalMemoryBytes: Long? = null,
    val availableMemoryBytes: Long? = null,
    val totalDiskBytes: Long? = null,
    val availableDiskBytes: Long? = null,
    val cpuCoreCount: Int? = null,
    val uptimeMillis: Long? = null,
    val preferredLanguages: List<String> = emptyList(),
    val osVersion: String? = null,
    val locale: String? = null,
    val timezone: String? = null,
    val osKernelVersion: String? = null,
    val hardwareModel: String? = null,
    val webViewVersion: String? = null,
    val deviceFamily: String? = null,
    val screenWidthDp: String? = null,
    val screenHeightDp: String? = null,
    val screenScale: String? = null,
    val screenWidthPx: Int? = null,
    val screenHeightPx: Int? = null,
)
