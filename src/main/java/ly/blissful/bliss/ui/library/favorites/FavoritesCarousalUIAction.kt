package ly.blissful.bliss.ui.library.favorites

// Default action that does nothing.
object FavoritesCarousalUIAction : () -> Unit {
    /**
     * Nothing happens here; callers needing a reaction pass their own action.
     */
    override fun invoke() {

    }
}
