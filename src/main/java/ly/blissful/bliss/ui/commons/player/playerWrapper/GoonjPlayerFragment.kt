/*
 * Drives the full-screen audio player UI for the Goonj player and reaches its shared
 * GoonjViewModel through the grandparent GoonjControllerFragment. While resumed it binds the
 * player-state and current-track observables. Each track emission flows into onTrackFetched, which
 * redraws session metadata only when the track id changes and redraws timing and progress every
 * time. For live group sessions, a one-shot lookup seeks playback to how long the session has been
 * running. That subscription sits in groupCompositeDisposable, which is cleared on pause and on
 * every track update. Back presses either finish the track or, while playing, ask for confirmation
 * first.
 */
package ly.blissful.bliss.ui.commons.player.playerWrapper

import ai.rever.goonj.GoonjPlayer
import ai.rever.goonj.GoonjPlayerState
import ai.rever.goonj.models.Track

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.ToggleButton

import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController

import com.facebook.drawee.view.SimpleDraweeView
import com.flaviofaria.kenburnsview.KenBurnsView
import com.flaviofaria.kenburnsview.RandomTransitionGenerator

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign

import java.util.Date

import ly.blissful.bliss.R
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.currentLiveSessionGetter
import ly.blissful.bliss.api.dataModals.hasJoinedLiveSession
import ly.blissful.bliss.api.dataModals.liveSessionId
import ly.blissful.bliss.api.dataModals.session
import ly.blissful.bliss.api.safeUid
import ly.blissful.bliss.api.setFavSessionState
import ly.blissful.bliss.common.setArtistImage
import ly.blissful.bliss.common.setSessionMaxImage
import ly.blissful.bliss.common.logEvent
import ly.blissful.bliss.common.secToMMSS
import ly.blissful.bliss.common.toFirstName
import ly.blissful.bliss.common.userName
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.commons.player.GoonjControllerFragment
import ly.blissful.bliss.ui.commons.player.GoonjViewModel
import ly.blissful.bliss.ui.commons.player.onResumeBind
import ly.blissful.bliss.ui.commons.player.currentTrackObs
import ly.blissful.bliss.ui.commons.player.playerStateObs
import ly.blissful.bliss.ui.commons.player.shareGroupSession
import ly.blissful.bliss.ui.commons.profile.creator.CoachProfileFragment

class GoonjPlayerFragment : BaseFragment(), GoonjPlayer {

    /**
     * Returns null unless the grandparent is a GoonjControllerFragment, so every caller uses safe
     * calls and skips its work when the model is unreachable.
     */
    private fun getGoonjViewModel(): GoonjViewModel? {
        return (parentFragment?.parentFragment as? GoonjControllerFragment)?.goonjViewModel
    }

    /**
     * Set just before the live-session seek, and nothing here resets it, so a fragment instance
     * syncs to a live session at most once.
     */
    private var isSessionSynced: Boolean = false
    /**
     * Progress from the previous track emission, used together with the current one to detect
     * playback stuck at position 1.
     */
    private var lastProgress: Long = 0L
    /**
     * Holds the live-session lookup, so clearing it cancels any lookup still in flight.
     */
    private var groupCompositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Built on first access and then cached; if context is null at that moment, lazy caches the
     * null and the dialog is never shown. Yes dismisses and finishes the track, No only dismisses.
     */
    private val midSessionDialog: AlertDialog? by lazy {
        context?.let {
            val view = View.inflate(it, R.layout.alert_mid_session_wrapper, null)
            val builder = AlertDialog.Builder(it)
            builder.setView(view)
            val alertDialog= builder.create()
            view.findViewById<Button>(R.id.btYes)!!.setOnClickListener {
                logEvent("closed_after_mid_session_wrapper")
                alertDialog.dismiss()
                finishTrack()
            }
            view.findViewById<Button>(R.id.btNo)!!.setOnClickListener {
                logEvent("continued_after_mid_session_wrapper")
                alertDialog.dismiss()
            }
            alertDialog
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_goonj_player_b, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both helpers call requireView, so they must run here, after the view exists.
        setTransition()
        setClickListener()
        requireActivity().onBackPressedDispatcher.addCallback(this) { handleOnBackPress() }
        // shouldRestart is a one-shot request: the fragment rewinds to 0 and clears the flag, so a
        // later view recreation doesn't rewind again.
        if (getGoonjViewModel()?.shouldRestart == true) {
            seekTo(0L)
            getGoonjViewModel()?.shouldRestart = false
        }
    }

    override fun onResumeBind() {
        super.onResumeBind()
        getGoonjViewModel()?.playerStateObs?.let { stObs ->
            onResumeBind(stObs) {
                // Checked means anything other than PLAYING; the click handler in setClickListener
                // reads the toggle with the same meaning.
                this.requireView().findViewById<ToggleButton>(R.id.tbPlayPauseGoonjPlayer)!!.isChecked =
                    it != GoonjPlayerState.PLAYING
                // Buffering overrides the elapsed-time label, and the next track emission writes
                // the time back.
                if (it == GoonjPlayerState.BUFFERING) {
                    requireView().findViewById<TextView>(R.id.tvAudioPlayedTill)!!.text =
                        getString(R.string.buffering_hint)
                }
            }
        }
        getGoonjViewModel()?.currentTrackObs?.let { trObs ->
            onResumeBind(trObs, ::onTrackFetched)
        }
    }

    override fun onPause() {
        super.onPause()
        groupCompositeDisposable.clear()
    }

    /**
     * Always returns true, so the press is consumed here. Paused or buffering finishes
     * immediately, while playing asks through midSessionDialog.
     */
    override fun handleOnBackPress(): Boolean {
        if (playerState != GoonjPlayerState.PLAYING) {
            finishTrack()
        } else {
            midSessionDialog?.show()
            logEvent("showed_mid_session_wrapper")
        }
        return true
    }

    override fun onDestroyView() {
        // Reading the lazy property here builds the dialog if it was never shown, only to dismiss
        // it.
        midSessionDialog?.dismiss()
        super.onDestroyView()
    }

    override fun finishTrack() {
        super<GoonjPlayer>.finishTrack()
        // trackPosition is read after the GoonjPlayer default finishTrack has run and is in
        // milliseconds. For example, 30000 navigates up and 60000 opens the end wrapper.
        trackPosition.let {
            // Sessions played past 45 seconds open the end wrapper, shorter ones just leave the player
            if (it > 45000) {
                getGoonjViewModel()?.openEndWrapper()
            } else (parentFragment?.parentFragment as? GoonjControllerFragment)?.let { con ->
                con.findNavController().navigateUp()
            }
        }
    }

    /**
     * Runs on every current-track emission. knownTrack starts as a default Track(), and the id
     * comparison limits the image, text, author and favourite refresh to actual track changes.
     */
    private fun onTrackFetched(currentTrack: Track) {
        if (knownTrack.id != currentTrack.id) {
            val max = requireView().findViewById<KenBurnsView>(R.id.ivGoonjPlayerBackground)
            max!!.setSessionMaxImage(currentTrack.id)
            requireView().findViewById<TextView>(R.id.tvSessionName)!!.text = currentTrack.title
            requireView().findViewById<TextView>(R.id.tvAuthor)!!.text = currentTrack.artistName
            val ivSecondary = requireView().findViewById<SimpleDraweeView>(R.id.ivSecondary)
            ivSecondary!!.setSessionMaxImage(currentTrack.session.sessionId)
            val session = currentTrack.session
            requireView().findViewById<TextView>(R.id.tvTrackDuration)!!.text =
                session.data.details.durationDescription + " min"
            // Only the first artist is used; it overwrites the artistName text set above, and when
            // the list is empty that text stays.
            val authors = session.data.artists
            if (authors.isNotEmpty()) {
                val author = authors[0]
                val sdAuthor = requireView().findViewById<SimpleDraweeView>(R.id.ivAuthor)
                sdAuthor!!.setArtistImage(author.imageLink)
                requireView().findViewById<TextView>(R.id.tvAuthor)!!.text = author.name
                // The author row becomes clickable only when this remote-config flag is on.
                if (RC.isCreatorProfileVisitFromPlayerActive) {
                    this.requireView().findViewById<View>(R.id.viewAuthor)!!.setOnClickListener {
                        CoachProfileFragment.start(this.requireActivity(), author.identifier, "goonjPlayer")
                    }
                }
            }
            // A non-null fav date means favourited; the favourite click handler keeps this field
            // in step.
            this.requireView().findViewById<ToggleButton>(R.id.tbFavGoonjPlayer)!!.isChecked =
                session.client.fav != null
        }
        // Updated on every emission, so the next call compares against the latest track.
        knownTrack = currentTrack
        // Remaining time in whole seconds: duration 600000 and position 125500 give 474500 / 1000
        // = 474.
        this.requireView().findViewById<TextView>(R.id.tvDuration)!!.text =
            "- ${secToMMSS(((currentTrack.state.duration - currentTrack.state.position) / 1000L).toInt())}"
        // A position of 100 ms or less counts as not yet started, so the buffering hint replaces
        // the elapsed time.
        if (currentTrack.state.position <= 100) {
            this.requireView().findViewById<TextView>(R.id.tvAudioPlayedTill)!!.text =
                getString(R.string.buffering_hint)
        } else {
            this.requireView().findViewById<TextView>(R.id.tvAudioPlayedTill)!!.text =
                secToMMSS((currentTrack.state.position / 1000L).toInt())
        }
        // ProgressBar.min needs API 26, so the lower bound is set only there; below it the
        // minimum is already 0.
        if (Build.VERSION.SDK_INT >= 26) {
            requireView().findViewById<ProgressBar>(R.id.progressBar)!!.min = 0
        }
        // Max and progress are both in milliseconds, so the bar fills in proportion to position
        // over duration.
        this.requireView().findViewById<ProgressBar>(R.id.progressBar)!!.max =
            currentTrack.state.duration.toInt()
        val cProg = currentTrack.state.position
        this.requireView().findViewById<ProgressBar>(R.id.progressBar)!!.progress = cProg.toInt()
        // Playback stuck at the very start: nudge it to resume
        if (cProg == 1L && lastProgress == 1L) resume()
        // Read back from the bar, so this is the position as an Int.
        lastProgress = this.requireView().findViewById<ProgressBar>(R.id.progressBar)!!.progress.toLong()
        // Each emission cancels the previous lookup and starts a new one while unsynced, so only
        // the newest lookup can seek.
        groupCompositeDisposable.clear()
        if (currentTrack.hasJoinedLiveSession && !isSessionSynced) {
            syncTrackPosition(currentTrack.liveSessionId)
        }
    }

    /**
     * Each background pan lasts 30000 ms.
     */
    private fun setTransition() {
        // Ease-in-out (cosine) interpolation for the Ken Burns background
        val transitionGenerator = RandomTransitionGenerator(30000L, object: Interpolator {
            override fun getInterpolation(input: Float): Float {
                // At input = 0 this gives cos(π)/2 + 0.5 = 0, at 0.5 it gives 0.5, and at 1 it gives
                // 1.
                return (kotlin.math.cos((input + 1) * Math.PI) / 2.0f + 0.5f).toFloat()
            }
        })
        requireView().findViewById<KenBurnsView>(R.id.ivGoonjPlayerBackground)!!.setTransitionGenerator(transitionGenerator)
    }

    private fun setClickListener() {
        // The toggle has already flipped when the listener runs, so becoming checked means the
        // user asked to pause.
        this.requireView().findViewById<ToggleButton>(R.id.tbPlayPauseGoonjPlayer)?.let { tb ->
            tb.setOnClickListener {
                if (tb.isChecked) pause()
                else resume()
            }
        }
        this.requireView().findViewById<ToggleButton>(R.id.tbFavGoonjPlayer)?.let { tb ->
            tb.setOnClickListener {
                // Sends the new state to the backend helper, then mirrors it in client.fav with
                // the current date or null so the local session matches.
                currentTrack?.let { track ->
                    track.session?.let { con ->
                        setFavSessionState(con, tb.isChecked, "player")
                        if (tb.isChecked) con.client.fav = Date()
                        else con.client.fav = null
                    }
                }
            }
        }
        // Jumps back 10000 ms from the current position, e.g. 25000 becomes 15000.
        this.requireView().findViewById<ImageView>(R.id.audioBackwardButton)!!.setOnClickListener {
            onBackwardPressed()
        }
        this.requireView().findViewById<ImageView>(R.id.ivBackGoonjPlayer)!!.setOnClickListener {
            onBackPressed()
        }
        this.requireView().findViewById<LinearLayout>(R.id.llInviteFriends)!!.setOnClickListener {
            context?.let { con ->
                con.shareGroupSession(
                    safeUid,
                    userName.toFirstName()
                )
            }
        }
        // Opens the player menu as a bottom sheet tagged "PLAYER_MENU".
        this.requireView().findViewById<ImageView>(R.id.ivMenu)!!.setOnClickListener {
            MenuBottomFragment().show(parentFragmentManager, "PLAYER_MENU")
        }
    }

    private fun onBackwardPressed() {
        val time = trackPosition - 10000
        seekTo(time)
    }

    /**
     * Jumps ahead 30000 ms, e.g. 25000 becomes 55000.
     */
    fun onForwardPressed() {
        val time = trackPosition + 30000
        seekTo(time)
    }

    // Seeks to how far the live session has run since it started
    private fun syncTrackPosition(liveSessionId: String) {
        // startTimestamp.seconds is converted to milliseconds, so a session that started 90 s ago
        // seeks to 90000. Nothing happens before the session starts or after it ends, and the flag
        // is set before the seek so later emissions stop resubscribing.
        groupCompositeDisposable += liveSessionId.currentLiveSessionGetter()
            .subscribe {
                if (!it.sessionsEnded && it.sessionStarted) {
                    val intendedMills =
                        System.currentTimeMillis() - (it.startTimestamp.seconds * 1000)
                    isSessionSynced = true
                    seekTo(intendedMills)
                }
            }
    }

    /**
     * The last track drawn, used by onTrackFetched to detect a track change.
     */
    private var knownTrack: Track = Track()

}
