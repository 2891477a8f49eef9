/*
 * Shows the screen before a Goonj track plays. It fills in session details from the view model's
 * current-track stream, offers favourite, share and reminder actions, and starts playback through
 * beginSession. When the track has a joined live session, it watches that session's state and
 * participants and then starts at once, counts down, or shows once that the group ended. Group
 * subscriptions share groupCompositeDisposable, which is cleared on pause and each time the group
 * view is rebuilt. A Context extension at the end shares a group invite link through the system
 * chooser.
 */
package ly.blissful.bliss.ui.commons.player

import ai.rever.goonj.Goonj
import ai.rever.goonj.GoonjPlayerState
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.TimePicker
import android.widget.ToggleButton
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import com.airbnb.lottie.LottieAnimationView
import com.facebook.drawee.view.SimpleDraweeView
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.Date
import java.util.concurrent.TimeUnit
import ly.blissful.bliss.R
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.analytics.logReminderSet
import ly.blissful.bliss.api.analytics.logSessionShareEvent
import ly.blissful.bliss.api.analytics.logWrapperBackClick
import ly.blissful.bliss.api.currentLiveSessionObservable
import ly.blissful.bliss.api.dataModals.Alarm
import ly.blissful.bliss.api.dataModals.LiveSessionParticipant
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.hasJoinedLiveSession
import ly.blissful.bliss.api.dataModals.liveSessionId
import ly.blissful.bliss.api.dataModals.session
import ly.blissful.bliss.api.peopleJoinedObservable
import ly.blissful.bliss.api.setFavSessionState
import ly.blissful.bliss.common.randomEmoji
import ly.blissful.bliss.common.getVolumeLevel
import ly.blissful.bliss.common.setAlarmForReminder
import ly.blissful.bliss.common.setArtistImage
import ly.blissful.bliss.common.setSessionMaxImage
import ly.blissful.bliss.common.showInAppReviewDialog
import ly.blissful.bliss.common.toast
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.commons.ShareCardActivity
import ly.blissful.bliss.ui.commons.player.endwrapper.AdjustVolumeBottomFragment
import android.content.Context
import android.content.Intent
import ly.blissful.bliss.common.getDynamicLink
import ly.blissful.bliss.common.getRandomEmoji

class StartWrapperFragment : BaseFragment() {

    private var confirmEndDialog: AlertDialog? = null
    var inviteClicked: Boolean = false
    private var hasCountdownBegun = false
    private var hasToastShowForGroupEnded = false
    /**
     * Holds only the group-session subscriptions (live-session state, countdown, participants), so
     * they can be dropped together without touching the track and player-state bindings.
     */
    private var groupCompositeDisposable = CompositeDisposable()
    /**
     * Starts with a value, so combineLatest in setPeopleJoinedAdapter emits as soon as the
     * participant stream does. DROP discards emojis the consumer isn't ready for.
     */
    private val emojiBS: BehaviorSubject<String> = BehaviorSubject.createDefault(randomEmoji)

    /**
     * Reaches the grandparent fragment. If this fragment is nested any other way, the result is
     * null and every goonjViewModel call below is skipped by the null-safe chains.
     */
    private fun getGoonjControllerFragment(): GoonjControllerFragment? {
        return parentFragment?.parentFragment as? GoonjControllerFragment
    }

    /**
     * Kotlin's lazy caches the first result, including null, so the lookup is never retried after
     * the first access.
     */
    private val goonjViewModel: GoonjViewModel? by lazy { getGoonjControllerFragment()?.goonjViewModel }

    private fun getEmojiFlowable(): Flowable<String> {
        return emojiBS.toFlowable(BackpressureStrategy.DROP)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_play_audio_wrapper_b, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setClickListener()
        // When the view model asks to skip this screen, the loading overlay stays up while
        // setGroupSessionView posts beginSession.
        if (goonjViewModel?.skipStartWrapper == true) {
            requireView().findViewById<ConstraintLayout>(R.id.clLoading)!!.visibility = View.VISIBLE
        } else {
            // Otherwise the overlay is hidden and its Lottie animation cancelled 20 ms later,
            // posted to the main looper and run through runOnActive.
            android.os.Handler(Looper.getMainLooper()).postDelayed({
                runOnActive {
                    requireView().findViewById<ConstraintLayout>(R.id.clLoading)!!.visibility =
                        View.GONE
                    requireView().findViewById<LottieAnimationView>(R.id.lavLoading)!!
                        .cancelAnimation()
                }
            }, 20)
        }
        // Registered with this fragment as lifecycle owner, so the callback is removed along with
        // it. The lambda ignores handleOnBackPress's Boolean.
        requireActivity().onBackPressedDispatcher.addCallback(
            this
        ) {
            handleOnBackPress()
        }
    }

    override fun onResumeBind() {
        super.onResumeBind()
        // Each current-track emission refreshes the static session details and rebuilds all group
        // subscriptions for that track's live session.
        goonjViewModel?.currentTrackObs?.let { trObs -> onResumeBind(trObs) {
            setSessionView(it.session)
            setGroupSessionView(it.hasJoinedLiveSession, it.liveSessionId)
        } }
        goonjViewModel?.playerStateObs?.let { stObs -> onResumeBind(stObs) {
            // Any PLAYING state, including one reached through beginSession, opens the full
            // player.
            if (it == GoonjPlayerState.PLAYING)
                goonjViewModel?.openGoonjPlayer()
        } }
    }

    override fun onPause() {
        super.onPause()
        groupCompositeDisposable.clear()
    }

    override fun onDestroy() {
        // Dismissed here so the dialog's window does not outlive the fragment.
        confirmEndDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * Replaced wholesale on each participant emission. It always carries one extra entry built
     * from the current emoji, so a size above 1 means the participant stream reported someone.
     */
    var joinedPeople = mutableListOf<LiveSessionParticipant>()

    /**
     * Consumes every back press. With at least one reported participant, the user must confirm
     * before leaving.
     */
    override fun handleOnBackPress(): Boolean {
        if (joinedPeople.size > 1) {
            showConfirmEndDialog()
            return true
        }
        closeStartWrapper()
        return true
    }

    private fun closeStartWrapper() {
        Goonj.currentTrack?.let { track ->
            logWrapperBackClick(track.id, "goonj")
        }
        // Navigation goes through the controller fragment's NavController, and the track is
        // finished only after navigating up.
        getGoonjControllerFragment()?.findNavController()?.navigateUp()
        Goonj.finishTrack()
    }

    private fun showConfirmEndDialog(): View? {
        val context = context ?: return null
        confirmEndDialog?.dismiss()
        val alertLayout =
            View.inflate(context, R.layout.alert_mid_session_wrapper, null)
        confirmEndDialog =
            AlertDialog.Builder(context).apply { setView(alertLayout) }.create()

        // With 3 entries the question reads with 2 (size − 1). With exactly 2 entries the
        // no-friends wording is used.
        if (joinedPeople.size > 2) {
            alertLayout.findViewById<AppCompatTextView>(R.id.tvQuestion)!!.text =
                alertLayout.context.getString(
                    R.string.group_skip_friends_joined, joinedPeople.size - 1
                )
        } else {
            alertLayout.findViewById<AppCompatTextView>(R.id.tvQuestion)!!.text =
                alertLayout.context.getString(R.string.group_skip_no_friends)
        }
        alertLayout.findViewById<Button>(R.id.btYes)!!.text =
            alertLayout.context.getString(R.string.please_skip)

        alertLayout.findViewById<Button>(R.id.btYes)!!.setOnClickListener {
            confirmEndDialog?.dismiss()
            closeStartWrapper()
        }
        alertLayout.findViewById<Button>(R.id.btNo)!!.setOnClickListener {
            confirmEndDialog?.dismiss()
        }
        confirmEndDialog?.show()
        return alertLayout
    }

    private fun setSessionView(session: Session?) {
        if (session == null)
            return

        // The toggle mirrors whether the client-side fav date is set; the click handler updates
        // that date locally too.
        requireView().findViewById<ToggleButton>(R.id.tbFav)!!.isChecked =
            session.client.fav != null

        requireView().findViewById<SimpleDraweeView>(R.id.ivSecondary)!!
            .setSessionMaxImage(session.sessionId)
        requireView().findViewById<TextView>(R.id.tvSessionName)!!.text =
            session.data.details.name
        requireView().findViewById<TextView>(R.id.tvTrackDuration)!!.text =
            session.data.details.durationDescription + " min"

        // Only the first artist is shown. With no artist, the author views keep whatever they held
        // before.
        val artist = session.data.artists.firstOrNull()
        if (artist != null) {
            requireView().findViewById<SimpleDraweeView>(R.id.ivAuthor)!!
                .setArtistImage(artist.imageLink)
            requireView().findViewById<TextView>(R.id.tvAuthor)!!.text = artist.name
        }
    }

    private fun setGroupSessionView(hasJoined: Boolean, liveSessionId: String) {
        // Dropping the old subscriptions and resetting the countdown flag before rebinding keeps
        // only one countdown and one live-session observer per track.
        groupCompositeDisposable.clear()
        hasCountdownBegun = false
        setPeopleJoinedAdapter(liveSessionId)
        if (goonjViewModel?.skipStartWrapper == true) {
            // Posted 5 ms later on the main looper so beginSession runs after the current emission
            // has been handled.
            android.os.Handler(Looper.getMainLooper()).postDelayed({
                beginSession()
            }, 5)
        }

        // Without joining, only the participant list is tracked; the session state is never
        // observed, so no countdown or auto-start happens.
        if (hasJoined)
            observeLiveSession(liveSessionId)
    }

    private fun setClickListener() {

        val favBt = requireView().findViewById<ToggleButton>(R.id.tbFav)

        // ToggleButton flips its checked state before the click listener runs, so isChecked is
        // already the new state.
        favBt?.setOnClickListener {
            Goonj.currentTrack?.session?.let { session ->
                session.setFavSessionState(
                    favBt.isChecked, "wrapper"
                )
                if (favBt.isChecked) {
                    // Keeps the in-memory session in step with the saved state, so a re-emitted
                    // track renders the toggle correctly.
                    session.client.fav = Date()
                    toast(getString(R.string.added_to_your_fav))
                } else {
                    session.client.fav = null
                }
            }
            if (favBt.isChecked) {
                // Sets the view model's ignoreOnResumeCall flag before the review dialog is shown.
                goonjViewModel?.ignoreOnResumeCall = true
                activity?.let { showInAppReviewDialog(it) }
            }
        }

        requireView().findViewById<ConstraintLayout>(R.id.clShareStartWrapper)!!.setOnClickListener {
            Goonj.currentTrack?.session?.let { session ->
                session.logSessionShareEvent(session.data.identifier, "start_wrapper")
                ShareCardActivity.start(
                    requireContext(),
                    ShareCardActivity.SHARE_SESSION_TYPE,
                    "start_wrapper",
                    session
                )
            }
        }

        requireView().findViewById<ConstraintLayout>(R.id.clReminderStartWrapper)!!.setOnClickListener {
            reminderDialog.show()
        }
        requireView().findViewById<TextView>(R.id.btBeginSession)!!.setOnClickListener {
            beginSession()
        }

        requireView().findViewById<ImageView>(R.id.ivBack)!!.setOnClickListener {
            onBackPressed()
        }

    }

    /**
     * Repeats every day. hour and minute are filled in from the picker in setAlarm each time a
     * reminder is saved.
     */
    private val startWrapperAlarm = Alarm(
        monday = true,
        tuesday = true,
        wednesday = true,
        thursday = true,
        friday = true,
        saturday = true,
        sunday = true,
        isEnabled = true,
        type = "type_meditation"
    )

    /**
     * Built on first tap and reused after that, so the picker keeps its last chosen time between
     * openings.
     */
    private val reminderDialog: AlertDialog by lazy {
        val alarmLayout = View.inflate(
            requireContext(), R.layout.layout_alarm_dialog, null
        )
        val dialog = AlertDialog.Builder(requireContext())
            .setView(alarmLayout).create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alarmLayout.findViewById<TextView>(R.id.tvSetReminder)!!.setOnClickListener {
            setAlarm(alarmLayout)
        }
        dialog
    }

    internal fun setAlarm(view: View) {
        // TimePicker.hour and minute exist from API 23; older devices use the deprecated
        // currentHour and currentMinute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            startWrapperAlarm.hour = view.findViewById<TimePicker>(R.id.timePicker)!!.hour
            startWrapperAlarm.minute = view.findViewById<TimePicker>(R.id.timePicker)!!.minute
        } else {
            startWrapperAlarm.hour = view.findViewById<TimePicker>(R.id.timePicker)!!.currentHour
            startWrapperAlarm.minute = view.findViewById<TimePicker>(R.id.timePicker)!!.currentMinute
        }

        startWrapperAlarm.setAlarmForReminder()
        logReminderSet(startWrapperAlarm.hour, startWrapperAlarm.minute, "start_wrapper")
        toast(getString(R.string.reminder_set))
        reminderDialog.dismiss()
    }


    private fun beginSession() {
        // Asks for the live session first, on every begin: button tap, countdown end, group start
        // or skip.
        goonjViewModel?.requestCreateLiveSession()
        // A missing context counts as volume 1, so playback still resumes. Only a measured level
        // of 0 shows the volume sheet.
        var volume = context?.getVolumeLevel() ?: 1
        if (volume > 0) {
            // Sets the restart flag before resume, then opens the player.
            goonjViewModel?.shouldRestart = true
            goonjViewModel?.resume()
            goonjViewModel?.openGoonjPlayer()
        } else {
            // The tag check stops repeated begins, such as more live-session emissions, from
            // stacking volume sheets.
            if (childFragmentManager.findFragmentByTag("goonjPlayer") == null) {
                AdjustVolumeBottomFragment().show(childFragmentManager, "goonjPlayer")
            }
        }
    }

    private fun observeLiveSession(liveSessionId: String) {
        groupCompositeDisposable += currentLiveSessionObservable(liveSessionId)
            .subscribe {
                // The ended toast shows at most once per fragment instance, because
                // hasToastShowForGroupEnded is never reset.
                if (it.sessionsEnded) {
                    if (!hasToastShowForGroupEnded) {
                        hasToastShowForGroupEnded = true
                        toast(getString(R.string.group_session_ended_toast))
                    }
                } else if (it.sessionStarted) {
                    // Every started emission calls beginSession again, so it must tolerate repeat
                    // calls.
                    beginSession()
                } else {
                    startCountdownToSession()
                }
            }
    }

    private fun startCountdownToSession() {
        // Runs at most once per set of group subscriptions; the flag is reset when they are rebuilt.
        if (!hasCountdownBegun) {
            hasCountdownBegun = true
            // Emits ticks 0, 1, 2, … one second apart, starting at once, on the computation
            // scheduler. Text updates happen on the main thread.
            groupCompositeDisposable += Observable.interval(
                0, 1, TimeUnit.SECONDS
            )
                .timeInterval()
                .takeWhile { it.value() < RC.timeBeforeJoinLiveSession }
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Traced: tick 0 shows "00:09", tick 3 shows "00:06". The last tick, at
                    // RC.timeBeforeJoinLiveSession − 1, restores the begin label and starts the
                    // session.
                    if (it.value() < RC.timeBeforeJoinLiveSession - 1) {
                        requireView().findViewById<TextView>(R.id.btBeginSession)?.text =
                            getString(R.string.waiting_for_host_text, "00:0${9 - it.value()}")
                    } else {
                        requireView().findViewById<TextView>(R.id.btBeginSession)?.text =
                            getString(R.string.begin_session)
                        beginSession()
                    }
                }
        }
    }

    private fun setPeopleJoinedAdapter(liveSessionId: String) {
        // Emits again whenever either the participant list or the emoji changes, appending one
        // participant built from the latest emoji.
        Flowables.combineLatest(
            peopleJoinedObservable(liveSessionId),
            getEmojiFlowable()
        ) { t1, t2 ->
            t1 + LiveSessionParticipant(emoji = t2)
        }.subscribe {
            // Cleared and refilled in place, so handleOnBackPress and the dialog always read the
            // latest snapshot.
            joinedPeople.clear()
            joinedPeople.addAll(it)
        }.addTo(groupCompositeDisposable)
    }
}

/**
 * Builds an invite link for the user, resolves it through getDynamicLink, and shares the invite
 * text plus short link once the callback fires.
 */
fun Context.shareGroupSession(userId: String, firstName: String, emoji: String = getRandomEmoji()) {
    val path = "https://share.example/?userId=$userId"
    getDynamicLink(path) { shortLink ->
        val text = getString(R.string.invite_for_group_text, emoji) + shortLink
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_TEXT, text)
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // NEW_TASK lets this run from any Context, not only an Activity.
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Failures to start the chooser are only printed; the user sees no error.
        try {
            startActivity(Intent.createChooser(sendIntent, getString(R.string.share_via)))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
