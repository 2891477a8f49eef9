/*
 * Shows a bottom sheet with a seek bar that sets the device's music-stream volume and swaps a
 * speaker icon to match. Each progress change from the seek bar listener goes first to
 * setVolumeImage and then to adjustAudio. setVolumeImage reads the icon through rootView, which
 * onCreateView stores. Before the sheet is created, onCreate switches the host activity's window
 * to full screen.
 */
package ly.blissful.bliss.ui.commons.player.endwrapper

import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ly.blissful.bliss.R
import ly.blissful.bliss.common.getAppContext

@Suppress("DEPRECATION")
class AdjustVolumeBottomFragment : BottomSheetDialogFragment() {
    /**
     * Taken from the application context when the fragment is constructed, so it does not depend
     * on the fragment being attached.
     */
    private val audioManager =
        getAppContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var rootView: View? = null

    /**
     * Treats volume as a percentage of the stream's range and converts it to a stream index. For
     * example, with min 0 and max 15, volume 50 gives 15 * 50 / 100 = 7, since integer division
     * drops the fraction.
     */
    fun adjustAudio(volume: Int) {
        // getStreamMinVolume exists only from API 28, so older versions use 0.
        val minVolume = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            audioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC)
        } else {
            0
        }
        // Below API 28 the maximum is still read from the stream, so the percentage is scaled.
        val maxVolume = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        } else {
            audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        }
        val intProcess =
            ((maxVolume - minVolume) * volume / 100)
        audioManager.setStreamVolume(
            AudioManager.STREAM_MUSIC,
            intProcess,
            AudioManager.FLAG_PLAY_SOUND
        )
    }


    /**
     * These flags go on the host activity's window, not on the sheet's dialog, and they are set
     * before super.onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        requireActivity().window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_FULLSCREEN
        requireActivity().window.addFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView =
            inflater.inflate(R.layout.layout_adjust_volume, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val seekbar = view.findViewById<AppCompatSeekBar>(R.id.seekbarAdjustVolume)!!
        // fromUser is ignored, so a progress change made in code also changes the device volume.
        seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                setVolumeImage(progress)
                // The icon bands and adjustAudio both read progress as a value from 0 to 100.
                adjustAudio(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {


            }

        })
    }

    /**
     * Chooses one of four speaker icons: 0 is mute, 1–30 low, 31–60 medium and 61–100 high. Any
     * value outside 0–100 leaves the icon as it was, and nothing happens if rootView is still
     * null.
     */
    fun setVolumeImage(volume: Int) {
        if (volume == 0) {
            rootView?.findViewById<ImageView>(R.id.ivSpeakerAdjustVolume)
                ?.setImageResource(R.drawable.ic_volume_mute)
        } else if (volume in 1..30) {
            rootView?.findViewById<ImageView>(R.id.ivSpeakerAdjustVolume)
                ?.setImageResource(R.drawable.ic_volume_low)
        } else if (volume in 31..60) {
            rootView?.findViewById<ImageView>(R.id.ivSpeakerAdjustVolume)
                ?.setImageResource(R.drawable.ic_volume_medium)
        } else if (volume in 61..100) {
            rootView?.findViewById<ImageView>(R.id.ivSpeakerAdjustVolume)
                ?.setImageResource(R.drawable.ic_volume_high)
        }
    }
}
