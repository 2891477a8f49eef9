/*
 * Shows the end-of-session screen for the session of the last completed track. It fills the
 * session name, image, first artist and a favourite toggle from that Session, and fills six
 * FrameLayout slots with module fragments in an order read from RC. onViewCreated drives setup:
 * modules are added only for the first view of this instance, while listeners and session data are
 * bound every time a view is created. Back handling logs the rating and end-screen events, may
 * open billing, then navigates up through the grandparent GoonjControllerFragment. The three-dot
 * menu opens a dialog with download, follow and restart actions.
 */
package ly.blissful.bliss.ui.commons.player.endwrapper

import ai.rever.goonj.Goonj
import ai.rever.goonj.download.DownloadState
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.facebook.drawee.view.SimpleDraweeView
import io.reactivex.rxkotlin.plusAssign
import kotlinx.coroutines.rx2.asObservable
import java.util.Date
import ly.blissful.bliss.R
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.analytics.logCreatorProfileEvent
import ly.blissful.bliss.api.analytics.logDownloadClick
import ly.blissful.bliss.api.analytics.logEndWrapperEvent
import ly.blissful.bliss.api.analytics.logEndWrapperOpenedEvent
import ly.blissful.bliss.api.analytics.logRestartSessionEvent
import ly.blissful.bliss.api.analytics.logSessionRatingEvent
import ly.blissful.bliss.api.coachObservable
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.getSession
import ly.blissful.bliss.api.getUserDetails
import ly.blissful.bliss.api.setCreatorFollowerState
import ly.blissful.bliss.api.setDownloadState
import ly.blissful.bliss.api.setFavSessionState
import ly.blissful.bliss.common.getEncouragingPhrase
import ly.blissful.bliss.common.getUrbanYogiApp
import ly.blissful.bliss.common.setArtistImage
import ly.blissful.bliss.common.setSessionMaxImage
import ly.blissful.bliss.common.showInAppReviewDialog
import ly.blissful.bliss.common.showModule
import ly.blissful.bliss.common.toast
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.commons.ShareCardActivity
import ly.blissful.bliss.ui.commons.player.GoonjControllerFragment
import ly.blissful.bliss.ui.main.home.modules.coach.CoachFragment
import ly.blissful.bliss.ui.commons.player.endwrapper.modules.EndWrapperAlarmFragment
import ly.blissful.bliss.ui.commons.player.endwrapper.modules.GetProEndWrapperFragment
import ly.blissful.bliss.ui.commons.player.endwrapper.modules.RateSessionFragment
import ly.blissful.bliss.ui.commons.player.endwrapper.modules.ShareGiftCardFragment
import ly.blissful.bliss.ui.commons.player.endwrapper.modules.ShareStatsCardFragment
import ly.blissful.bliss.ui.main.pro.PlayBillingActivity

class EndWrapperFragment : BaseFragment() {
    /**
     * Starts false for each instance and becomes true after the first follow from the extended
     * menu, so later taps only toast and do not call setCreatorFollowerState again.
     */
    var isFollowed: Boolean = false
    /**
     * Resolved on first access and then fixed for the life of this instance. It is null when Goonj
     * has no last completed track or getSession yields none.
     */
    val lastSession: Session? by lazy { Goonj.lastCompletedTrack?.getSession() }
    /**
     * Computed once and needs an attached context, so a recreated view keeps the same phrase.
     */
    private val encouragingText by lazy { requireContext().getEncouragingPhrase() }
    /**
     * Kept on the instance rather than the view, so a recreated view does not run setupModules
     * again.
     */
    private var loaded = false
    /**
     * Only read by submitRating, which logs nothing while it is zero or negative.
     */
    var ratingCount = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_end_wrapper, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Logged on every view creation, including recreation after returning from the back stack.
        logEndWrapperOpenedEvent()
        if (!loaded) {
            setupModules()
            loaded = true
        }
        setOnClickListeners()
        // Registered with this fragment as lifecycle owner, so the dispatcher calls the callback
        // only while the fragment is started and drops it on destroy.
        this.requireActivity().onBackPressedDispatcher.addCallback(this) {
            handleOnBackPress()
        }
        setView(lastSession)
    }

    private fun setView(session: Session?) {
        runOnActive {
            // With a null session only the encouraging phrase below is set.
            session?.let {
                requireView().findViewById<TextView>(R.id.tvSessionName)!!.text =
                    it.data.details.name
                requireView().findViewById<SimpleDraweeView>(R.id.ivSessionImage)!!
                    .setSessionMaxImage(it.sessionId)
                val artists = it.data.artists
                // Only the first artist is shown, and an empty list leaves the artist views as
                // inflated.
                if (artists.isNotEmpty()) {
                    artists[0].also { artist ->
                        requireView().findViewById<TextView>(R.id.tvArtistName)!!.text =
                            artist.name
                        requireView().findViewById<ImageView>(R.id.ivArtistImage)!!
                            .setArtistImage(artist.imageLink)
                    }
                }
                requireView().findViewById<ToggleButton>(R.id.tbFavEndWrapper)!!.apply {
                    // A non-null fav date means the session is a favourite.
                    isChecked = it.client.fav != null
                    // ToggleButton flips isChecked before the click listener runs, so isChecked
                    // here is the new state.
                    this!!.setOnClickListener { _ ->
                        setFavSessionState(it, isChecked, "end_wrapper")
                        if (isChecked) {
                            // Updating the in-memory session keeps lastSession consistent for
                            // later reads in this fragment.
                            it.client.fav = Date()
                            toast(getString(R.string.added_to_your_fav))
                        } else
                            it.client.fav = null
                        // The in-app review prompt is offered only when a favourite is added,
                        // never on removal.
                        if (isChecked)
                            activity?.showInAppReviewDialog()
                    }
                }
            }
            // Set outside the session block so it appears even when lastSession is null.
            requireView().findViewById<TextView>(R.id.tvNameWithPhrase)!!.text = encouragingText

        }
    }

    private fun setOnClickListeners() {
        requireView().findViewById<ImageView>(R.id.ivCloseEndWrapper)!!.setOnClickListener {
            onBackPressed()
        }
        requireView().findViewById<View>(R.id.viewShareBg)!!.setOnClickListener {
            context?.let { ctx -> ShareCardActivity.start(ctx, ShareCardActivity.SHARE_SESSION_TYPE, "") }
        }
        requireView().findViewById<View>(R.id.ivThreeDotMenu)!!.setOnClickListener {
            showExtendedMenu()
        }
        requireView().findViewById<View>(R.id.viewArtist)!!.setOnClickListener {

            // Detached fragments and sessions without an artist ignore the tap.
            if (context == null) return@setOnClickListener
            val coach = lastSession?.data?.artists?.firstOrNull() ?: return@setOnClickListener
            logCreatorProfileEvent(coach.identifier, "end_wrapper", 0)
            // The creator profile destination receives the first artist's identifier under the key
            // creatorId.
            val arg = bundleOf("creatorId" to coach.identifier)
            findNavController().navigate(
                R.id.action_endWrapperFragment_to_creatorsProfileFragment2,
                arg
            )

        }
    }

    private fun setupModules() {
        // Each slot index maps to one container. For example, an order of "DAC" puts
        // RateSessionFragment in flA, GetProEndWrapperFragment in flB and ShareStatsCardFragment
        // in flC, leaving flD to flF empty. Letters outside A to F match no branch, indexes above
        // 5 find no slot, and a repeated letter creates a fresh module instance each time.
        val fList = mapOf(
            0 to requireView().findViewById<FrameLayout>(R.id.flA),
            1 to requireView().findViewById<FrameLayout>(R.id.flB),
            2 to requireView().findViewById<FrameLayout>(R.id.flC),
            3 to requireView().findViewById<FrameLayout>(R.id.flD),
            4 to requireView().findViewById<FrameLayout>(R.id.flE),
            5 to requireView().findViewById<FrameLayout>(R.id.flF),
        )
        // Each letter of the configured order picks the module shown in the slot at its index
        RC.getEndWrapperOrder.forEachIndexed { i, c ->
            when (c) {
                'A' -> fList[i]?.let { showModule(it, GetProEndWrapperFragment(), true) }
                'B' -> fList[i]?.let { showModule(it, EndWrapperAlarmFragment(), true) }
                'C' -> fList[i]?.let { showModule(it, ShareStatsCardFragment(), true) }
                'D' -> fList[i]?.let { showModule(it, RateSessionFragment(), true) }
                'E' -> fList[i]?.let { showModule(it, ShareGiftCardFragment(), true) }
                'F' -> fList[i]?.let { showModule(it, CoachFragment(), true) }
            }
        }
    }

    /**
     * Logs only when a positive rating exists and lastSession is not null.
     */
    private fun submitRating() {
        if (ratingCount > 0)
            lastSession?.also { logSessionRatingEvent(it.sessionId, it.data.identifier, ratingCount) }
    }

    /**
     * Returning true marks the back press as handled. The rating is logged before the end-screen
     * event, billing may be started, and then the grandparent controller navigates up. If the
     * grandparent is not a GoonjControllerFragment, no navigation happens here.
     */
    override fun handleOnBackPress(): Boolean {
        submitRating()
        lastSession?.run {
            logEndWrapperEvent(
                this.sessionId, this.data.details.name, lastSession?.source
            )
        }
        // The paywall decision comes from the user details, and billing opens before this screen
        // is left.
        if (getUserDetails().shouldShowPaywall())
            context?.also { PlayBillingActivity.start(it, source = "end_wrapper") }
        ((parentFragment?.parentFragment) as? GoonjControllerFragment)?.findNavController()
            ?.navigateUp()
        return true
    }

    /**
     * A new dialog and view are inflated on every menu tap, so listeners are bound fresh each
     * time.
     */
    private fun showExtendedMenu() {
        context?.let { ctx ->
            View.inflate(ctx, R.layout.layout_extended_menu_end_wrapper, null).also { view ->
                AlertDialog.Builder(ctx).apply {
                    setView(view)
                }.create().also { dialog ->
                    dialog.show()
                    view.findViewById<TextView>(R.id.tvDownload)!!.setOnClickListener {
                        // Premium users request the download and have the state recorded as
                        // DOWNLOADED at once. Others are sent to billing with the download flag
                        // set.
                        if (getUrbanYogiApp().isPremium) {
                            Goonj.currentTrack?.requestDownload()
                            logDownloadClick(Goonj.currentTrack?.id, "end_wrapper")
                            setDownloadState(Goonj.currentTrack?.id, DownloadState.DOWNLOADED)
                        } else {
                            context?.also { c ->
                                PlayBillingActivity.start(
                                    c, viaDownload = true,
                                    source = "end_wrapper_download_click"
                                )
                            }
                        }

                        // The toast and dismiss run after either branch.
                        toast(ctx.getString(R.string.session_being_downloaded))
                        dialog.dismiss()
                    }
                    view.findViewById<TextView>(R.id.tvFollowUnFollowCoach)!!.setOnClickListener {
                        // Nothing happens when the session has no artist identifier.
                        lastSession?.data?.artists?.firstOrNull()?.identifier?.also { id ->
                            compositeDisposable += coachObservable(id).asObservable()
                                .subscribe(
                                    {
                                        // Null emissions are skipped and leave the dialog open.
                                        // Every non-null emission shows the toast and dismisses
                                        // the dialog, but only the first one while isFollowed is
                                        // false sets the follower state.
                                        if (it != null) {
                                            if (!isFollowed) {
                                                setCreatorFollowerState(
                                                    it.teacherId,
                                                    true,
                                                    "end_wrapper_extended"
                                                )
                                                isFollowed = true
                                            }
                                            toast(ctx.getString(R.string.coach_followed))
                                            dialog.dismiss()
                                        }
                                    })
                        }
                    }
                    view.findViewById<TextView>(R.id.tvRestartSession)!!.setOnClickListener {
                        // Restarts the same session with billing suppressed, and does nothing when
                        // lastSession is null.
                        lastSession?.sessionId?.let { sessionId ->
                            logRestartSessionEvent()
                            GoonjControllerFragment.start(
                                requireActivity(),
                                sessionId,
                                source = "end_wrapper_restart",
                                showBillingActivity = false,
                            )
                            dialog.dismiss()
                        }
                    }

                }
            }
        }
    }
}
