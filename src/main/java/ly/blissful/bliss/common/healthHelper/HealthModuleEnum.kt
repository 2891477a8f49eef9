/*
 * Lists the health modules that the display helpers branch on.
 */
package ly.blissful.bliss.common.healthHelper

enum class HealthModuleEnum {
    SLEEP,
    STEPS,
    ME_TIME,
    PROFILE,
    MOOD_CHECK_IN
}
