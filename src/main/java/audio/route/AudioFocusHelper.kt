/*
 * Groups mutable audio focus values for one Context and AudioManager. Nothing here reads or
 * changes them, so callers own every update and decide its order.
 */
package audio.route

import W2.N_2

import android.content.Context
import android.media.AudioFocusRequest
import android.media.AudioManager

/**
 * Holds the audio focus settings and state.
 */
public class AudioFocusHelper(
  val context: Context,
  val callback: N_2?,
  val audioManager: AudioManager?,
  val focusChangeListener: AudioManager.OnAudioFocusChangeListener
) {
  var focusState = AudioManager.AUDIOFOCUS_NONE
  var focusRequest: AudioFocusRequest? = null

  var playbackDelayed = false
  var resumeOnFocus = false

  var gainType = 3
  var focusType = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT

  var duckState = 0
  var pausedFocusType = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
  var duckVolume = 1
}
