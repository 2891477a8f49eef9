// Stand-in for the android-youtube-player 8.x/9.x `player` API (not served on Maven Central): the
// player view of the old API, playing through the served 12.1.0 library's YouTubePlayerView (an
// iframe player in a WebView), whose events it hands on in the old API's forms.
package com.pierfrancescosoffritti.androidyoutubeplayer.player

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener as CoreListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.ui.PlayerUIController
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants as CoreConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer as CorePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView as CoreView

/**
 * Has no release() or exitFullScreen(), unlike the library's view, so the WebView player cannot be
 * released or taken out of full screen through it.
 */
class YouTubePlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val coreView = CoreView(context).apply { enableAutomaticInitialization = false }

    val playerUIController = PlayerUIController()

    init {
        addView(coreView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** Lets the player fill this view. */
    fun enterFullScreen() {
        // Only resizes this view and the player; the library's version also tells its fullscreen
        // listeners and switches the UI controller's fullscreen icon.
        coreView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        coreView.matchParent()
        layoutParams?.let {
            it.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.height = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams = it
        }
    }

    /**
     * Starts the player (after the caller's setup on this frame, so the UI controller's choices are
     * known) and calls [initListener] with it once it is ready; its listeners then get onReady.
     */
    fun initialize(initListener: YouTubePlayerInitListener, handleNetworkEvents: Boolean) {
        post {
            val options = IFramePlayerOptions.Builder()
                .controls(1)
                .fullscreen(if (playerUIController.fullscreenButtonShown) 1 else 0)
                .modestBranding(if (playerUIController.youTubeButtonShown) 0 else 1)
                .build()
            coreView.initialize(Bridge(initListener), handleNetworkEvents, options)
        }
    }

    /** The old API's player over the served player, and the hand-on of its events. */
    private class Bridge(private val initListener: YouTubePlayerInitListener) : CoreListener(), YouTubePlayer {
        private var core: CorePlayer? = null
        private val listeners = LinkedHashSet<YouTubePlayerListener>()

        override fun loadVideo(videoId: String, startSeconds: Float) {
            core?.loadVideo(videoId, startSeconds)
        }

        override fun pause() {
            core?.pause()
        }

        override fun addListener(listener: YouTubePlayerListener) = listeners.add(listener)

        override fun onReady(youTubePlayer: CorePlayer) {
            core = youTubePlayer
            initListener.onInitSuccess(this)
            listeners.toList().forEach { it.onReady() }
        }

        override fun onStateChange(youTubePlayer: CorePlayer, state: CoreConstants.PlayerState) {
            val old = PlayerConstants.PlayerState.valueOf(state.name)
            listeners.toList().forEach { it.onStateChange(old) }
        }

        override fun onPlaybackQualityChange(youTubePlayer: CorePlayer, playbackQuality: CoreConstants.PlaybackQuality) {
            val old = PlayerConstants.PlaybackQuality.valueOf(playbackQuality.name)
            listeners.toList().forEach { it.onPlaybackQualityChange(old) }
        }

        override fun onVideoDuration(youTubePlayer: CorePlayer, duration: Float) {
            listeners.toList().forEach { it.onVideoDuration(duration) }
        }

        override fun onCurrentSecond(youTubePlayer: CorePlayer, second: Float) {
            listeners.toList().forEach { it.onCurrentSecond(second) }
        }
    }
}
