/*
 * Four fixed soundscape music categories, listed as named constants.
 */
package ly.blissful.bliss.ui.main.discover

enum class SoundscapesMusic {
    natureSoundsss,
    relaxingAmbience,
    binauralFrequencies,
    soundHealing
}
