package ly.blissful.bliss.common

/**
 * Three parts of the day, listed from morning to night.
 */
enum class TimeOfDay {
    MORNING, AFTERNOON, NIGHT
}
