/*
 * Enumerates integration outcomes: platform app missing, permission absent, no fitness app,
 * sources unsynced, or fully integrated.
 */
package ly.blissful.bliss.ui.health.model

enum class HealthConnectIntegrationState {
    HEALTH_CONNECT_NOT_INSTALLED,
    HEALTH_CONNECT_PERMISSION_NOT_GIVEN,
    NO_FITNESS_APP_INSTALLED,
    SAMSUNG_AND_HEALTH_CONNECT_NOT_SYNCED,
    FIT_AND_HEALTH_CONNECT_NOT_SYNCED,
    HEALTH_CONNECT_SUCCESSFUL_INTEGRATION
}
