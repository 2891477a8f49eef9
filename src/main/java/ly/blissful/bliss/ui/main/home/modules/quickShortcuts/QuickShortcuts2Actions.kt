/*
 * Click callbacks for the guided breathing and coach chat shortcuts.
 */
package ly.blissful.bliss.ui.main.home.modules.quickShortcuts

interface QuickShortcuts2Actions {
    fun onGuidedBreathingClicked()
    fun onChatWithCoachClicked()
}
