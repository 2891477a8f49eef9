/*
 * Callbacks a host implements to handle taps on health goal items.
 */
package ly.blissful.bliss.ui.main.home.modules.yourGoals

interface HealthItemClicks {
    fun onStepsClick()
    fun onSleepClick()
    fun onMindfulnessClick()
    fun onViewInsightsClick()
}
