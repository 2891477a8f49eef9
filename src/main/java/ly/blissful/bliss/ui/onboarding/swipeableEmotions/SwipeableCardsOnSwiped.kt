/*
 * Swipe callback that ignores the given Direction and does nothing.
 */
package ly.blissful.bliss.ui.onboarding.swipeableEmotions

import ly.blissful.bliss.ui.deferredonboard.swipeableEmotions.Direction

val SwipeableCardsOnSwiped: (Direction) -> Unit = {

}
