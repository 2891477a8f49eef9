package ly.blissful.bliss.ui.deferredonboard.swipeableEmotions

/**
 * Model class returns information about the [Direction] user swiped
 */
enum class Direction {
    /**
     * SwipeableCardState.swipe moves the card off-screen along this direction's axis.
     */
    Left, Right, Up, Down
}
