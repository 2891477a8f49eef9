/*
 * Four mood categories, each pairing high or low energy with pleasant or unpleasant.
 */
package ly.blissful.bliss.ui.main.home.modules.moodCheckIn

enum class MoodCheckInType {
    HIGH_ENERGY_PLEASANT,
    HIGH_ENERGY_UNPLEASANT,
    LOW_ENERGY_PLEASANT,
    LOW_ENERGY_UNPLEASANT
}
