/*
 * Plays a session's YouTube video full screen between an optional start offset and end offset, and
 * reports playback through setSessionStatus. The static start method passes the Session as a
 * parcelable extra. onCreate reads it, pauses Goonj audio if it is playing, computes the offsets
 * and wires a player listener. That listener writes duration, quality, position, progress and
 * state into session.sessionLocal. It closes the screen when the end offset is passed or the video
 * ends. onDestroy then reports the session as completed unless that state is already set.
 */
package ly.blissful.bliss.ui.commons.player.video

import ai.rever.goonj.Goonj
import ai.rever.goonj.GoonjPlayerState

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Parcelable
import android.view.View

import com.google.firebase.analytics.FirebaseAnalytics
import com.pierfrancescosoffritti.androidyoutubeplayer.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.AbstractYouTubePlayerListener

import ly.blissful.bliss.api.setSessionStatus
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.parsePlaybackQuality
import ly.blissful.bliss.api.dataModals.parseSessionState
import ly.blissful.bliss.databinding.ActivityPlayYoutubeSessionBinding
import ly.blissful.bliss.ui.commons.BaseActivity

import org.jetbrains.anko.startActivity

class YoutubePlayerActivity : BaseActivity() {
    private lateinit var binding: ActivityPlayYoutubeSessionBinding
    lateinit var session: Session
    /**
     * Passed as the source to every setSessionStatus call.
     */
    var source: String = "youtube"
    val analytics: FirebaseAnalytics
        get() = FirebaseAnalytics.getInstance(this)
    private fun hideSystemUI() {
        // Enables sticky immersive mode.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                // Set the content to appear under the system bars so that the
                // content doesn't resize when the system bars hide and show.
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                // Hide the nav bar and status bar
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Re-applies the immersive flags each time the window regains focus, since onCreate
        // applies them only once.
        if (hasFocus) {
            this.hideSystemUI()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideSystemUI()
        binding = ActivityPlayYoutubeSessionBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        if (Goonj.playerState == GoonjPlayerState.PLAYING) {
            Goonj.pause()
        }

        // If the extra is missing or is not a Session, session stays uninitialized and the next
        // line throws.
        intent.getParcelableExtra<Parcelable>(KEY_YOUTUBE)?.let {
            if (it is Session) {
                session = it
            }
        }
        // Offsets are in seconds: min 1 and sec 30 start at 90, endMin 2 with endSec 0 gives a
        // playTillSec of 120, and a playTillSec of 0 means play to the end.
        val startFrom = session.data.content.min * 60L + session.data.content.sec
        var playTillSec = 0L
        if (session.data.content.endMin > 0)
            playTillSec += session.data.content.endMin * 60L
        if (session.data.content.endSec > 0)
            playTillSec += session.data.content.endSec
        binding.ypv.enterFullScreen()

        binding.ypv.initialize({ player ->
            player.addListener(object : AbstractYouTubePlayerListener() {
                override fun onReady() {
                    super.onReady()
                    player.loadVideo(session.data.content.hlsHolder, startFrom.toFloat())
                }

                override fun onVideoDuration(duration: Float) {
                    super.onVideoDuration(duration)
                    // Duration is stored in ms: a 300 s video started at 90 s gives 210000, and
                    // with a playTillSec of 120 the next step removes 180000, leaving 30000 for
                    // the 30 s actually played.
                    session.sessionLocal.duration = (duration - startFrom).toLong().times(1000)
                    if (playTillSec > 0L && playTillSec < duration)
                        session.sessionLocal.duration -= (duration - playTillSec).toLong().times(
                            1000L
                        )
                    // This is the only place the playing state is reported, because onStateChange
                    // skips PLAYING.
                    session.sessionLocal.sessionState = "playing session"
                    setSessionStatus(session, source = source)
                }

                override fun onPlaybackQualityChange(playbackQuality: PlayerConstants.PlaybackQuality) {
                    super.onPlaybackQualityChange(playbackQuality)
                    session.sessionLocal.sessionQuality =
                        parsePlaybackQuality(playbackQuality)

                }

                override fun onCurrentSecond(second: Float) {
                    super.onCurrentSecond(second)
                    // Stores the absolute video position, not the time elapsed since startFrom.
                    session.sessionLocal.playedFor = second.toLong() * 1000
                    if (session.sessionLocal.duration != 0L)
                        // Elapsed seconds past the start against duration in ms, so 75 s against
                        // 150000 gives 0.5.
                        session.sessionLocal.progress =
                            1000 * (second - startFrom) / session.sessionLocal.duration
                    // Once past the end offset, for example at 120.5 s with a playTillSec of 120,
                    // playback pauses and the screen is left.
                    if (playTillSec > 0 && second > playTillSec) {
                        player.pause()
                        onBackPressed()
                    }
                }

                override fun onStateChange(state: PlayerConstants.PlayerState) {
                    super.onStateChange(state)
                    if (state != PlayerConstants.PlayerState.PLAYING) {
                        session.sessionLocal.sessionState = parseSessionState(state)
                        setSessionStatus(session, source = source)
                    }
                    // Closing on ENDED leads to onDestroy, which sends the completed state.
                    if (state == PlayerConstants.PlayerState.ENDED) {
                        onBackPressed()
                    }
                }
            })
        }, true)
        // The view already entered full screen above, so its fullscreen and YouTube buttons are
        // hidden.
        binding.ypv.playerUIController.showYouTubeButton(false)
        binding.ypv.playerUIController.showFullscreenButton(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // This check stops a second completed report from being sent when the state already reads
        // completed.
        if (session.sessionLocal.sessionState != "completed session") {
            session.sessionLocal.sessionState = "completed session"
            setSessionStatus(session, source = source)
        }
    }

    companion object {
        private const val KEY_YOUTUBE = "key_youtube"

        fun start(context: Context?, session: Session) {
            context?.startActivity<YoutubePlayerActivity>(KEY_YOUTUBE to session)
        }
    }
}
