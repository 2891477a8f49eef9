package ly.blissful.bliss.ui.deferredonboard.swipeableEmotions

/**
 * This annotation marks the experimental swipeable card api
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class ExperimentalSwipeableCardApi
