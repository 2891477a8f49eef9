package ly.blissful.bliss.common.settingsHelper

/**
 * Adding a value requires a new branch in each exhaustive when in MeditationReminderHelper.
 */
enum class ReminderType{
    mindful,
    bedtime
}
