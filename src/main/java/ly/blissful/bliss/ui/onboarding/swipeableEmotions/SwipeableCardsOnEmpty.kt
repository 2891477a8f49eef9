/*
 * Callback with an empty body, so calling it has no effect.
 */
package ly.blissful.bliss.ui.onboarding.swipeableEmotions

val SwipeableCardsOnEmpty: () -> Unit = {

}
