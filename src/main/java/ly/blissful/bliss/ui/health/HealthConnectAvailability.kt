/*
 * Three availability states for Health Connect: installed, not installed, unsupported.
 */
package ly.blissful.bliss.ui.health

enum class HealthConnectAvailability {
    INSTALLED,
    NOT_INSTALLED,
    NOT_SUPPORTED
}
