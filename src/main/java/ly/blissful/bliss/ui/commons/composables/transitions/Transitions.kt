/*
 * Builds reusable slide transitions for navigation destinations. Each factory returns a lambda
 * that ignores its transition scope and yields a fixed-offset slide. The slide is driven by the
 * given animation spec, which defaults to a 300 ms FastOutSlowInEasing tween.
 */
package ly.blissful.bliss.ui.commons.composables.transitions

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.ui.unit.IntOffset
import androidx.navigation.NavBackStackEntry

/**
 * The offset lambda ignores the content's measured width and always returns initialOffsetX in
 * pixels. With the default of 1000, content starts 1000 px to the right whatever the screen size,
 * and a negative value enters from the left.
 */
fun slideInHorizontalAnimation(
    initialOffsetX: Int = 1000,
    animationSpec: FiniteAnimationSpec<IntOffset> = tween(
        durationMillis = 300,
        easing = FastOutSlowInEasing
    )
): (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition = {
    slideInHorizontally(animationSpec = animationSpec) { initialOffsetX }
}

/**
 * A positive targetOffsetX moves exiting content to the right, and a negative value sends it left.
 */
fun slideOutHorizontalAnimation(
    targetOffsetX: Int = 1000,
    animationSpec: FiniteAnimationSpec<IntOffset> = tween(
        durationMillis = 300,
        easing = FastOutSlowInEasing
    )
): (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition = {
    slideOutHorizontally(animationSpec = animationSpec) { targetOffsetX }
}

/**
 * A positive initialOffsetY starts content below its final position, so it rises into place.
 */
fun slideInVerticalAnimation(
    initialOffsetY: Int = 1000,
    animationSpec: FiniteAnimationSpec<IntOffset> = tween(
        durationMillis = 300,
        easing = FastOutSlowInEasing
    )
): (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition = {
    slideInVertically(animationSpec = animationSpec) { initialOffsetY }
}

fun slideOutVerticalAnimation(
    targetOffsetY: Int = 1000,
    animationSpec: FiniteAnimationSpec<IntOffset> = tween(
        durationMillis = 300,
        easing = FastOutSlowInEasing
    )
): (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition = {
    slideOutVertically(animationSpec = animationSpec) { targetOffsetY }
}
