/*
 * Lists the three breathing phases that BreatheState turns into text and an icon.
 */
package ly.blissful.bliss.api.dataModals

enum class BreatheStateEnum {
    Inhale,
    Exhale,
    Hold
}
