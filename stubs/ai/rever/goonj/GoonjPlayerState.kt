// Stand-in for the Goonj audio player library (not served on Maven Central): the player's states.
package ai.rever.goonj

enum class GoonjPlayerState {
    IDLE,
    BUFFERING,
    PLAYING,
    PAUSED,
}
