/*
 * An immutable record of IP support and routing, transport, metering, data saver and VPN state;
 * the last four fields may be null.
 */
package app.device2

data class NetworkContext(
    val supportsIpv4: Boolean,
    val supportsIpv6: Boolean,
    val canRouteIpv4: Boolean,
    val canRouteIpv6: Boolean,
    val transport: String?,
    val metered: Boolean?,
    val dataSaverStatus: String?,
    val vpnTransportPresent: Boolean?,
)
