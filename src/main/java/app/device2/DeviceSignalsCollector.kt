/*
 * Gathers device, network, carrier, memory, storage, display and locale facts and returns them as
 * a map keyed by X-Device-* names. getMap calls each private reader in turn, each inside its own
 * try. A failure in one reader is passed to reportExceptionName and becomes null, while the other
 * readers still run. The results are first gathered into one MatchDeviceSignals value and then
 * copied key by key through putSanitized. Apart from the context, nothing is kept between calls,
 * so every getMap call reads the device afresh.
 */
package app.device2

import android.Manifest
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.LocaleList
import android.os.StatFs
import android.os.SystemClock
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.view.WindowManager
import android.webkit.WebView

import app.tracking.AppLogger
import app.ui.bindings.reportExceptionName

import java.net.Inet4Address
import java.net.Inet6Address
import java.util.Locale
import java.util.TimeZone

/**
 * Produces a new map on each getMap call; the constructor's context is used only to reach the
 * application context.
 */
internal class DeviceSignalsCollector(context: Context) :
    MapSupplier {
    /**
     * Falls back to the given context when applicationContext is null, so the system services and
     * the files directory below are always reached through some context.
     */
    private val appContext =
        context.applicationContext ?: context

    /**
     * Works in three stages: read each group of signals under its own error guard, combine them
     * into one MatchDeviceSignals, then copy each field under a fixed header name. A group that
     * throws or returns null leaves every field it feeds as null. For example, a missing
     * ConnectivityManager sets all eight network fields to null at once.
     */
    override fun getMap(): Map<String, String> {
        val networkContext: NetworkContext? =
            try {
                getNetworkInfo()
            } catch (e: Exception) {
                reportExceptionName(
                    e,
                    "Unable to collect network context: ",
                    AppLogger.instance,
                    "MatchDeviceSignals",
                )
                // A failure here nulls networkContext, which in turn leaves every network field of
                // signals below as null.
                null
            }
        // A thrown exception from getCarrierInfo nulls all ten carrier fields together.
        val carrierInfo: CarrierInfo? =
            try {
                getCarrierInfo()
            } catch (e: Exception) {
                reportExceptionName(e, "Unable to collect carrier: ", AppLogger.instance, "MatchDeviceSignals")
                null
            }
        // Memory and storage share CapacityInfo, so their total and available bytes follow the
        // same rule: total must be positive, available only non-negative.
        val memoryInfo: CapacityInfo? =
            try {
                getMemoryInfo()
            } catch (e: Exception) {
                reportExceptionName(e, "Unable to collect memory: ", AppLogger.instance, "MatchDeviceSignals")
                null
            }
        // Measures the filesystem that holds the app's private files directory. A total of 0
        // becomes null, while an available count of 0 is kept. For example, total 0 and available
        // 0 give CapacityInfo(null, 0).
        val storageInfo: CapacityInfo? =
            try {
                StatFs(
                    appContext.filesDir.absolutePath,
                ).let {
                    CapacityInfo(
                        totalBytes = it.totalBytes.takeIf { value -> value > 0 },
                        availableBytes = it.availableBytes.takeIf { value -> value >= 0 },
                    )
                }
            } catch (e: Exception) {
                reportExceptionName(e, "Unable to collect storage: ", AppLogger.instance, "MatchDeviceSignals")
                null
            }
        // getDisplayInfo either returns all five screen values or null, so the screen fields below
        // are present or absent together.
        val displayInfo: DisplayInfo? =
            try {
                getDisplayInfo()
            } catch (e: Exception) {
                reportExceptionName(e, "Unable to collect display: ", AppLogger.instance, "MatchDeviceSignals")
                null
            }
        // Fields not fed by a group reader are computed inline, each with its own guard where the
        // call can throw.
        val signals =
            MatchDeviceSignals(
                supportsIpv4 = networkContext?.supportsIpv4,
                supportsIpv6 = networkContext?.supportsIpv6,
                canRouteIpv4 = networkContext?.canRouteIpv4,
                canRouteIpv6 = networkContext?.canRouteIpv6,
                networkTransport = networkContext?.transport,
                networkMetered = networkContext?.metered,
                dataSaverStatus = networkContext?.dataSaverStatus,
                vpnTransportPresent = networkContext?.vpnTransportPresent,
                networkOperatorName = carrierInfo?.networkOperatorName,
                networkOperatorMccMnc = carrierInfo?.networkOperatorMccMnc,
                networkCountryIso = carrierInfo?.networkCountryIso,
                simOperatorName = carrierInfo?.simOperatorName,
                simOperatorMccMnc = carrierInfo?.simOperatorMccMnc,
                simCountryIso = carrierInfo?.simCountryIso,
                simCarrierId = carrierInfo?.simCarrierId,
                simCarrierIdName = carrierInfo?.simCarrierIdName,
                dataNetworkType = carrierInfo?.dataNetworkType,
                networkRoaming = carrierInfo?.networkRoaming,
                totalMemoryBytes = memoryInfo?.totalBytes,
                availableMemoryBytes = memoryInfo?.availableBytes,
                totalDiskBytes = storageInfo?.totalBytes,
                availableDiskBytes = storageInfo?.availableBytes,
                cpuCoreCount = Runtime.getRuntime().availableProcessors().takeIf { it > 0 },
                uptimeMillis = SystemClock.elapsedRealtime().takeIf { it >= 0 },
                preferredLanguages = try {
                    // Languages come back as an ordered, de-duplicated list of tags.
                    getPreferredLanguages()
                } catch (e: Exception) {
                    reportExceptionName(
                        e,
                        "Unable to collect preferred languages: ",
                        AppLogger.instance,
                        "MatchDeviceSignals",
                    )
                    // A failure yields an empty list rather than null; the header step below then
                    // joins it to an empty string and drops it.
                    emptyList()
                },
                osVersion = Build.VERSION.RELEASE.takeIf { it.isNotBlank() && it != "unknown" },
                locale = try {
                    // toLanguageTag gives und for a locale with no language, and that value is
                    // turned into null just like a blank tag.
                    Locale.getDefault().toLanguageTag().takeIf { it.isNotBlank() && it != "und" }
                } catch (e: Exception) {
                    reportExceptionName(
                        e,
                        "Unable to collect locale: ",
                        AppLogger.instance,
                        "MatchDeviceSignals",
                    )
                    null
                },
                timezone = try {
                    TimeZone.getDefault().id
                } catch (e: Exception) {
                    reportExceptionName(
                        e,
                        "Unable to collect timezone: ",
                        AppLogger.instance,
                        "MatchDeviceSignals",
                    )
                    null
                },
                osKernelVersion = try {
                    // System.getProperty returns null when the property is absent, and that null
                    // passes straight through.
                    System.getProperty("os.version")
                } catch (e: Exception) {
                    reportExceptionName(
                        e,
                        "Unable to collect kernel version: ",
                        AppLogger.instance,
                        "MatchDeviceSignals",
                    )
                    null
                },
                hardwareModel = Build.MODEL.takeIf { it.isNotBlank() && it != "unknown" },
                webViewVersion = try {
                    // getCurrentWebViewPackage exists only from Android O (API 26), so older
                    // devices report null without calling it. The call itself can also return
                    // null, which ?. carries through.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        WebView.getCurrentWebViewPackage()?.versionName
                    } else {
                        null
                    }
                } catch (e: Exception) {
                    reportExceptionName(
                        e,
                        "Unable to collect WebView version: ",
                        AppLogger.instance,
                        "MatchDeviceSignals",
                    )
                    null
                },
                deviceFamily = try {
                    // getDeviceFamily always returns a string, so null here only means it threw.
                    getDeviceFamily()
                } catch (e: Exception) {
                    reportExceptionName(
                        e,
                        "Unable to collect device family: ",
                        AppLogger.instance,
                        "MatchDeviceSignals",
                    )
                    null
                },
                screenWidthDp = displayInfo?.widthDp,
                screenHeightDp = displayInfo?.heightDp,
                screenScale = displayInfo?.scale,
                screenWidthPx = displayInfo?.widthPx,
                screenHeightPx = displayInfo?.heightPx,
            )
        // buildMap keeps insertion order, so keys appear in the order written here. Each value is
        // handed to putSanitized whatever its type or nullness.
        return buildMap {
            putSanitized("X-Device-Supports-IPv4", signals.supportsIpv4)
            putSanitized("X-Device-Supports-IPv6", signals.supportsIpv6)
            putSanitized("X-Device-Network-Can-Route-IPv4", signals.canRouteIpv4)
            putSanitized("X-Device-Network-Can-Route-IPv6", signals.canRouteIpv6)
            putSanitized("X-Device-Network-Transport", signals.networkTransport)
            putSanitized("X-Device-Network-Metered", signals.networkMetered)
            putSanitized("X-Device-Network-Data-Saver-Status", signals.dataSaverStatus)
            putSanitized("X-Device-Network-VPN-Transport-Present", signals.vpnTransportPresent)
            putSanitized("X-Device-Network-Operator", signals.networkOperatorName)
            putSanitized("X-Device-Network-Operator-MCCMNC", signals.networkOperatorMccMnc)
            putSanitized("X-Device-Network-Country", signals.networkCountryIso)
            putSanitized("X-Device-SIM-Operator", signals.simOperatorName)
            putSanitized("X-Device-SIM-Operator-MCCMNC", signals.simOperatorMccMnc)
            putSanitized("X-Device-SIM-Country", signals.simCountryIso)
            putSanitized("X-Device-SIM-Carrier-ID", signals.simCarrierId)
            putSanitized("X-Device-SIM-Carrier-ID-Name", signals.simCarrierIdName)
            putSanitized("X-Device-Data-Network-Type", signals.dataNetworkType)
            putSanitized("X-Device-Network-Roaming", signals.networkRoaming)
            putSanitized("X-Device-Total-Memory-Bytes", signals.totalMemoryBytes)
            putSanitized("X-Device-Available-Memory-Bytes", signals.availableMemoryBytes)
            putSanitized("X-Device-Total-Disk-Bytes", signals.totalDiskBytes)
            putSanitized("X-Device-Available-Disk-Bytes", signals.availableDiskBytes)
            putSanitized("X-Device-CPU-Core-Count", signals.cpuCoreCount)
            putSanitized("X-Device-Uptime-Millis", signals.uptimeMillis)
            // Tags are joined with commas, e.g. [en-US, fr-FR] becomes en-US,fr-FR. An empty list
            // joins to an empty string, which takeIf turns into null.
            putSanitized(
                "X-Device-Preferred-Languages",
                signals.preferredLanguages.joinToString(",").takeIf { it.isNotEmpty() },
            )
            putSanitized("X-Device-OS-Version", signals.osVersion)
            putSanitized("X-Device-Locale", signals.locale)
            putSanitized("X-Device-Timezone", signals.timezone)
            putSanitized("X-Device-OS-Kernel-Version", signals.osKernelVersion)
            putSanitized("X-Device-Hardware-Model", signals.hardwareModel)
            putSanitized("X-Device-WebView-Version", signals.webViewVersion)
            putSanitized("X-Device-Family", signals.deviceFamily)
            putSanitized("X-Device-Screen-Width-Dp", signals.screenWidthDp)
            putSanitized("X-Device-Screen-Height-Dp", signals.screenHeightDp)
            putSanitized("X-Device-Screen-Scale", signals.screenScale)
            putSanitized("X-Device-Screen-Width-Px", signals.screenWidthPx)
            putSanitized("X-Device-Screen-Height-Px", signals.screenHeightPx)
        }
    }

    /**
     * Describes only the currently active network. Returns null when the ConnectivityManager, the
     * active network or its link properties are unavailable, so in those cases every network field
     * is absent rather than false.
     */
    private fun getNetworkInfo(): NetworkContext? {
        val connectivityManager =
            appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return null
        val activeNetwork = connectivityManager.activeNetwork ?: return null
        val linkProperties = connectivityManager.getLinkProperties(activeNetwork) ?: return null
        // Wildcard, loopback and link-local addresses are dropped before the family checks. So a
        // network whose only IPv6 address is a link-local fe80:: one counts as not supporting
        // IPv6.
        val addresses =
            linkProperties.linkAddresses
                .map { it.address }
                .filterNot { it.isAnyLocalAddress || it.isLoopbackAddress || it.isLinkLocalAddress }
        // Capabilities get their own guard so that a failure here still keeps the address and
        // route results. In that case transport and vpnTransportPresent become null.
        val capabilities =
            try {
                connectivityManager.getNetworkCapabilities(activeNetwork)
            } catch (e: Exception) {
                reportExceptionName(
                    e,
                    "Unable to collect network capabilities: ",
                    AppLogger.instance,
                    "MatchDeviceSignals",
                )
                null
            }
        val supportsIpv4 = addresses.any { it is Inet4Address }
        val supportsIpv6 = addresses.any { it is Inet6Address }
        val canRouteIpv4 =
            linkProperties.routes.any {
                it.isDefaultRoute && it.destination.address is Inet4Address
            }
        val canRouteIpv6 =
            linkProperties.routes.any {
                it.isDefaultRoute && it.destination.address is Inet6Address
            }
        // The checks run in order and the first match wins. A network carrying both Wi-Fi and VPN
        // transports is therefore reported as wifi, and vpnTransportPresent records the VPN
        // separately.
        val transport =
            capabilities?.let { networkCapabilities ->
                when {
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> "bluetooth"
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> "vpn"
                    else -> "other"
                }
            }
        val metered =
            try {
                connectivityManager.isActiveNetworkMetered
            } catch (e: Exception) {
                reportExceptionName(
                    e,
                    "Unable to collect metered network: ",
                    AppLogger.instance,
                    "MatchDeviceSignals",
                )
                null
            }
        // Maps the data saver state to a fixed word; any other status value gives null.
        val dataSaverStatus =
            when (connectivityManager.restrictBackgroundStatus) {
                ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED -> "disabled"
                ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED -> "enabled"
                ConnectivityManager.RESTRICT_BACKGROUND_STATUS_WHITELISTED -> "whitelisted"
                else -> null
            }
        // vpnTransportPresent is null, not false, when capabilities could not be read.
        return NetworkContext(
            supportsIpv4 = supportsIpv4,
            supportsIpv6 = supportsIpv6,
            canRouteIpv4 = canRouteIpv4,
            canRouteIpv6 = canRouteIpv6,
            transport = transport,
            metered = metered,
            dataSaverStatus = dataSaverStatus,
            vpnTransportPresent = capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN),
        )
    }

    /**
     * Returns null only when no TelephonyManager is available. Otherwise each telephony property
     * is read under its own guard, so a failure on one getter nulls just that field.
     */
    private fun getCarrierInfo(): CarrierInfo? {
        val baseTelephonyManager =
            appContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return null
        // Prefer the manager bound to the default data subscription when there is one.
        val defaultDataSubscriptionId = SubscriptionManager.getDefaultDataSubscriptionId()
        val telephonyManager =
            if (defaultDataSubscriptionId >= 0) {
                try {
                    baseTelephonyManager.createForSubscriptionId(defaultDataSubscriptionId)
                } catch (e: Exception) {
                    reportExceptionName(
                        e,
                        "Unable to collect default data subscription: ",
                        AppLogger.instance,
                        "MatchDeviceSignals",
                    )
                    null
                } ?: baseTelephonyManager
            } else {
                baseTelephonyManager
            }
        return CarrierInfo(
            networkOperatorName = try {
                telephonyManager.networkOperatorName
            } catch (e: Exception) {
                reportExceptionName(
                    e,
                    "Unable to collect network operator name: ",
                    AppLogger.instance,
                    "MatchDeviceSignals",
                )
                null
            },
            networkOperatorMccMnc = try {
                telephonyManager.networkOperator
            } catch (e: Exception) {
                reportExceptionName(
                    e,
                    "Unable to collect network operator: ",
                    AppLogger.instance,
                    "MatchDeviceSignals",
                )
                null
            },
            networkCountryIso = try {
                telephonyManager.networkCountryIso
            } catch (e: Exception) {
                reportExceptionName(
                    e,
                    "Unable to collect network country: ",
                    AppLogger.instance,
                    "MatchDeviceSignals",
                )
                null
            },
            simOperatorName = try {
                telephonyManager.simOperatorName
            } catch (e: Exception) {
                reportExceptionName(
                    e,
                    "Unable to collect SIM operator name: ",
                    AppLogger.instance,
                    "MatchDeviceSignals",
                )
                null
            },
            simOperatorMccMnc = try {
                telephonyManager.simOperator
            } catch (e: Exception) {
                reportExceptionName(
                    e,
                    "Unable to collect SIM operator: ",
                    AppLogger.instance,
                    "MatchDeviceSignals",
                )
                null
            },
            simCountryIso = try {
                telephonyManager.simCountryIso
            } catch (e: Exception) {
                reportExceptionName(
                    e,
                    "Unable to collect SIM country: ",
                    AppLogger.instance,
                    "MatchDeviceSignals",
                )
                null
            },
            simCarrierId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                (
                    try {
                        // simCarrierId needs Android P (API 28). The UNKNOWN_CARRIER_ID sentinel
                        // is turned into null, so only identified carriers are sent.
                        telephonyManager.simCarrierId
                    } catch (e: Exception) {
                        reportExceptionName(
                            e,
                            "Unable to collect SIM carrier ID: ",
                            AppLogger.instance,
                            "MatchDeviceSignals",
                        )
                        null
                    }
                    )?.takeIf { it != TelephonyManager.UNKNOWN_CARRIER_ID }
            } else {
                null
            },
            simCarrierIdName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                try {
                    // The carrier name comes back as a CharSequence and is converted to a String;
                    // a null name stays null.
                    telephonyManager.simCarrierIdName?.toString()
                } catch (e: Exception) {
                    reportExceptionName(
                        e,
                        "Unable to collect SIM carrier ID name: ",
                        AppLogger.instance,
                        "MatchDeviceSignals",
                    )
                    null
                }
            } else {
                null
            },
            dataNetworkType = if (
                appContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) ==
                PackageManager.PERMISSION_GRANTED
            ) {
                (
                    try {
                        // Read only after the READ_PHONE_STATE check passes; without that
                        // permission the field is null and the getter is never called. The numeric
                        // type is then translated through networkTypeNames.
                        telephonyManager.dataNetworkType
                    } catch (e: Exception) {
                        reportExceptionName(
                            e,
                            "Unable to collect data network type: ",
                            AppLogger.instance,
                            "MatchDeviceSignals",
                        )
                        null
                    }
                    )?.let { networkTypeNames[it] }
            } else {
                null
            },
            networkRoaming = try {
                telephonyManager.isNetworkRoaming
            } catch (e: Exception) {
                reportExceptionName(
                    e,
                    "Unable to collect network roaming: ",
                    AppLogger.instance,
                    "MatchDeviceSignals",
                )
                null
            },
        )
    }

    /**
     * Fills an ActivityManager.MemoryInfo in place, then copies its totalMem and availMem. Total
     * must be positive and available non-negative, otherwise the field is null; for example,
     * totalMem 0 gives totalBytes null.
     */
    private fun getMemoryInfo(): CapacityInfo? {
        val activityManager =
            appContext.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return null
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        return CapacityInfo(
            totalBytes = memoryInfo.totalMem.takeIf { it > 0 },
            availableBytes = memoryInfo.availMem.takeIf { it >= 0 },
        )
    }

    /**
     * Uses the real metrics of the default display, which include the areas taken by system bars.
     * Returns null as soon as width, height or density is unusable, so no partial DisplayInfo is
     * built.
     */
    private fun getDisplayInfo(): DisplayInfo? {
        val windowManager =
            appContext.getSystemService(Context.WINDOW_SERVICE) as? WindowManager ?: return null
        val metrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getRealMetrics(metrics)
        val width = metrics.widthPixels.takeIf { it > 0 } ?: return null
        val height = metrics.heightPixels.takeIf { it > 0 } ?: return null
        // Density must be finite and positive before it is used as a divisor. Dp values are pixels
        // divided by density, e.g. 1080 px at 2.625 gives about 411.43 before formatThreeDecimals.
        val scale = metrics.density.takeIf { it.isFinite() && it > 0f }?.toDouble() ?: return null
        return DisplayInfo(
            widthDp = (width / scale).formatThreeDecimals(),
            heightDp = (height / scale).formatThreeDecimals(),
            scale = scale.formatThreeDecimals(),
            widthPx = width,
            heightPx = height,
        )
    }

    /**
     * Classifies by the UI mode type bits of the current configuration. Only the normal type is
     * split further, by smallest screen width; types outside the listed ones give unknown.
     */
    private fun getDeviceFamily(): String {
        val configuration = appContext.resources.configuration
        return when (configuration.uiMode and Configuration.UI_MODE_TYPE_MASK) {
            Configuration.UI_MODE_TYPE_TELEVISION -> "tv"
            Configuration.UI_MODE_TYPE_CAR -> "automotive"
            Configuration.UI_MODE_TYPE_NORMAL -> {
                // A smallest width of 600 dp or more counts as a tablet, e.g. 600 gives tablet and
                // 599 gives phone.
                val isTablet = configuration.smallestScreenWidthDp >= 600
                if (isTablet) "tablet" else "phone"
            }
            Configuration.UI_MODE_TYPE_DESK -> "desktop"
            Configuration.UI_MODE_TYPE_APPLIANCE -> "appliance"
            Configuration.UI_MODE_TYPE_WATCH -> "watch"
            Configuration.UI_MODE_TYPE_VR_HEADSET -> "vr"
            else -> "unknown"
        }
    }

    /**
     * Copies the default locale list in priority order into language tags. Blank and und tags are
     * dropped, and distinct keeps only the first of any repeats. For example, en-US, und, en-US,
     * fr-FR becomes en-US, fr-FR.
     */
    private fun getPreferredLanguages(): List<String> {
        val locales = LocaleList.getDefault()
        return List(locales.size()) { index -> locales[index] }
            .map { it.toLanguageTag() }
            .filter { it.isNotBlank() && it != "und" }
            .distinct()
    }
}
