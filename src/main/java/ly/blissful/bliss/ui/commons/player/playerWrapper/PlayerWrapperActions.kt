/*
 * Callbacks for the player screen's controls; FavoriteSession calls onFavClicked with the toggle's
 * new value.
 */
package ly.blissful.bliss.ui.commons.player.playerWrapper

interface PlayerWrapperActions {

    fun onFavClicked(fav: Boolean)

    fun onBackClicked()

    fun onMoreClicked()

    fun onPlayClicked()

    fun onForwardClicked()

    fun onBackwardClicked()

    fun seekTo(position: Long)

}
