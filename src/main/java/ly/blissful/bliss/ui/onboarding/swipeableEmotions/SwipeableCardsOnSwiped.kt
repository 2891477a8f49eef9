package ly.blissful.bliss.ui.onboarding.swipeableEmotions

/**
 * Takes the swipe direction and does nothing with it.
 */
val SwipeableCardsOnSwiped: (Direction) -> Unit = {

}
