package ly.blissful.bliss.ui.commons.composables.calendar.model

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.tween

/**
 * Data class representing various properties that control the behavior and animations of the
 * Calpose calendar view for Jetpack Compose.
 *
 * These properties allow customization of calendar animations and interaction behavior.
 *
 * @param changeMonthAnimation The animation specification for month change transitions.
 * Default is a duration of 200 milliseconds.
 * @param changeMonthSwipeTriggerVelocity The swipe velocity that triggers a month change.
 * Default is 300 units.
 */
data class CalposeProperties(
    val changeMonthAnimation: FiniteAnimationSpec<Float> = tween(durationMillis = 200),
    val changeMonthSwipeTriggerVelocity: Int = 300
)
