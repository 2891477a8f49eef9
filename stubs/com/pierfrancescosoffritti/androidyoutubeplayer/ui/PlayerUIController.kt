// Stand-in for the android-youtube-player 8.x/9.x UI controller (not served on Maven Central): which
// buttons the player shows. YouTubePlayerView applies them to the player's iframe options when the
// player starts (the YouTube logo button and the fullscreen button of the served 12.1.0 player).
package com.pierfrancescosoffritti.androidyoutubeplayer.ui

class PlayerUIController {
    var youTubeButtonShown = true
        private set
    var fullscreenButtonShown = true
        private set

    /**
     * Read only when the player starts; the library's controller shows or hides the button at
     * once.
     */
    fun showYouTubeButton(show: Boolean) {
        youTubeButtonShown = show
    }

    fun showFullscreenButton(show: Boolean) {
        fullscreenButtonShown = show
    }
}
