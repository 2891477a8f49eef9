/*
 * Names the four kinds of sheet: health points, current streak, sleep and steps.
 */
package ly.blissful.bliss.ui.health.screens

enum class HealthDataAndStreakSheet {
    healthPointsSheet,
    currentStreakSheet,
    sleepSheet,
    stepsSheet,
}
