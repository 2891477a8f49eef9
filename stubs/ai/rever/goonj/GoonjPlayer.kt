// Stand-in for the Goonj audio player library (not served on Maven Central): the interface a screen
// or view model implements to drive the one shared player, Goonj.
package ai.rever.goonj

import ai.rever.goonj.models.Track
import kotlinx.coroutines.flow.Flow

interface GoonjPlayer {
    val currentTrack: Track? get() = Goonj.currentTrack
    val playerState: GoonjPlayerState get() = Goonj.playerState
    val trackPosition: Long get() = Goonj.trackPosition
    val autoplay: Boolean get() = Goonj.autoplay
    val trackList: List<Track> get() = Goonj.trackList
    val trackCompletionObservable: Flow<Track?> get() = Goonj.trackCompletionFlow

    fun startNewSession() = Goonj.startNewSession()

    fun addTrack(track: Track) = Goonj.addTrack(track)

    fun resume() = Goonj.resume()

    fun pause() = Goonj.pause()

    fun seekTo(positionMs: Long) = Goonj.seekTo(positionMs)

    fun finishTrack() = Goonj.finishTrack()

    /**
     * Step times are in milliseconds. Without forceOverride, values already set by the app's
     * customiseNotification are kept.
     */
    fun customizeNotification(
        forceOverride: Boolean,
        forwardStepTime: Int,
        backwardStepTime: Int,
        smallIconDrawable: Int,
    ) = Goonj.customizeNotification(forceOverride, forwardStepTime, backwardStepTime, smallIconDrawable)
}
