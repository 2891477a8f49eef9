/*
 * Maps a UserDetails' healthPoints onto an exponential level curve, where lowerLimitOfLevel gives
 * where a level starts and getLevelFromHealthPoints maps points back to a level. currentLevel
 * drives nextLevel, healthPointsToLevelUp and progress.
 */
package ly.blissful.bliss.api.dataModals

import kotlin.math.floor
import kotlin.math.log2
import kotlin.math.max
import kotlin.math.pow

// Health points at which a level starts; the level curve doubles every 7 levels.
private fun UserDetails.lowerLimitOfLevel(level: Int) =
    (99 * (2.0.pow((level - 1.0) / 7.0) - 1.0) / 0.10408).toInt()

/**
 * Turns negative once healthPoints have passed that level's start.
 */
private fun UserDetails.healthPointsRequiredToLevel(level: Int) =
    lowerLimitOfLevel(level) - healthPoints.toInt()

// Inverse of lowerLimitOfLevel.
private fun UserDetails.getLevelFromHealthPoints(points: Long) =
    (floor(7 * log2(points * 0.10408 / 99 + 1.0)) + 1.0).toInt()


/**
 * Example: 150 points gives floor(7·log2(1.158)) + 1 = 2, and 0 points gives level 1.
 */
val UserDetails.currentLevel: Int get() = getLevelFromHealthPoints(this.healthPoints)
val UserDetails.healthPointsToLevelUp: Int get() = max(1, healthPointsRequiredToLevel(currentLevel + 1))
fun UserDetails.minutesForLevel(level: Int) = healthPointsRequiredToLevel(level)
val UserDetails.nextLevel: Int get() = currentLevel + 1

/**
 * Fraction of the way through the current level: level 2 spans 99 to 208 points, so 150 points
 * gives 51/109 ≈ 0.47.
 */
val UserDetails.progress: Float
    get() {
        val requiredHealthPointsBetweenLevels =
            lowerLimitOfLevel(nextLevel) - lowerLimitOfLevel(currentLevel)
        val healthPointsSinceBaseLevel = this.healthPoints - lowerLimitOfLevel(currentLevel)
        return healthPointsSinceBaseLevel.toFloat() / requiredHealthPointsBetweenLevels
    }

// The level above in the call forms other files use (getCurrentLevel(userDetails), userDetails.currentLevel())
@JvmName("currentLevelOf")
fun getCurrentLevel(userDetails: UserDetails): Int = userDetails.currentLevel

/**
 * Without parentheses, currentLevel here resolves to the extension property, so the call does not
 * recurse.
 */
@JvmName("currentLevelOfUser")
fun UserDetails.currentLevel(): Int = currentLevel
