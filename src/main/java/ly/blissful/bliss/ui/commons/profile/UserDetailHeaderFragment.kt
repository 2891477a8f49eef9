/*
 * Shows a user's profile header: name, picture, mantra, location, follower and following counts,
 * and counts derived from played seconds. It also holds the follow toggle for that user. In
 * onViewCreated the fragment wires click handlers by mode, then subscribes to
 * userDetailsObservable for userId, and every emission goes through onUserDetailFetched to refresh
 * the views. The home mode hides the extra details and opens the full profile on tap; the other
 * mode adds follow, edit-profile and hint actions. Follow state lives in _isFollower and is
 * mirrored into isFollowerBS, so other code can observe it through isFollowerObservable.
 */
package ly.blissful.bliss.ui.commons.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import io.reactivex.BackpressureStrategy
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.BehaviorSubject
import ly.blissful.bliss.R
import ly.blissful.bliss.api.actualUid
import ly.blissful.bliss.api.dataModals.Mantra
import ly.blissful.bliss.api.dataModals.UserDetails
import ly.blissful.bliss.api.safeUid
import ly.blissful.bliss.api.setUserFollowerState
import ly.blissful.bliss.api.uid
import ly.blissful.bliss.api.userDetailsObservable
import ly.blissful.bliss.common.browse
import ly.blissful.bliss.common.getLocation
import ly.blissful.bliss.common.setMaskedUid
import ly.blissful.bliss.common.setUserImage
import ly.blissful.bliss.common.toast
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.commons.followFollowing.FollowerAndFollowingActivity
import org.jetbrains.anko.startActivity
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.rx2.asObservable

class UserDetailHeaderFragment : BaseFragment() {
    /**
     * Holds the latest follow state; a late subscriber to isFollowerObservable gets the current
     * value first, and the LATEST strategy drops all but the newest value when a consumer falls
     * behind.
     */
    private val isFollowerBS = BehaviorSubject.create<Boolean>()
    val isFollowerObservable = isFollowerBS.toFlowable(BackpressureStrategy.LATEST)

    /**
     * Falls back to safeUid when the argument is absent or was stored as null, as newInstance does
     * for a null userId.
     */
    private val userId by lazy {
        arguments?.getString(USER_ID) ?: safeUid
    }

    /**
     * newInstance may store a null Boolean; getBoolean then returns its default, so the mode
     * counts as not on home.
     */
    internal val isOnHome by lazy {
        this.arguments?.getBoolean(IS_ON_HOME) ?: false
    }

    private var _isFollower = false

    val isFollower: Boolean
        get() = _isFollower

    /**
     * Set from each fetched UserDetails and written into tvUserName.
     */
    internal var name = ""

    private var modifiedOn: Timestamp? = null

    internal fun setModifiedOn(value: Timestamp?) {
        // With no earlier timestamp this yields true, so the first call always sets the image.
        val valueChanged = modifiedOn == null || modifiedOn != value

        // The image is set only when valueChanged is true; the new value is stored afterwards
        // either way.
        if (valueChanged) {
            val imageView = view?.findViewById<ImageView>(R.id.ivUserImage)!!
            imageView.setUserImage(userId, value)
        }

        this.modifiedOn = value
    }

    private var userMantra: Mantra? = null

    private fun setUserMantra(value: Mantra) {
        this.userMantra = value
    }

    /**
     * Null until the first emission arrives, so unfollow and switchToAccount do nothing before
     * then.
     */
    private var userDetails: UserDetails? = null

    companion object {
        private const val USER_ID = "user_id"
        private const val IS_ON_HOME = "is_on_home_page"

        fun newInstance(userId: String?, isOnHome: Boolean? = false): UserDetailHeaderFragment {
            return UserDetailHeaderFragment().apply {
                arguments = bundleOf(
                    USER_ID to userId,
                    IS_ON_HOME to isOnHome
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_user_detail_b, container, false)
    }

    /**
     * The view exists by this point, which setClickListener needs because each findViewById result
     * is force-unwrapped; a layout without one of these ids throws.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setClickListener()
        // filterNotNull drops null emissions so onUserDetailFetched only sees real details; adding
        // the subscription to compositeDisposable hands its disposal to BaseFragment.
        val disposable = userDetailsObservable(userId).filterNotNull().asObservable()
            .subscribe(this::onUserDetailFetched)
        compositeDisposable += disposable
    }

    private fun setClickListener() {
        if (isOnHome) {
            view?.findViewById<ConstraintLayout>(R.id.clProfileDetailRootView)!!.setOnClickListener {
                UserProfileFragment.start(requireActivity(), uid ?: safeUid, "home.profile")
            }

            view?.findViewById<ConstraintLayout>(R.id.clExtraUserDetails)!!.visibility = View.GONE
            view?.findViewById<View>(R.id.viewMinutes)!!.background = null
            view?.findViewById<View>(R.id.viewBreaths)!!.background = null
        } else {
            // The non-home layout keeps padding only in home mode.
            view?.findViewById<ConstraintLayout>(R.id.clProfileDetailRootView)!!.setPadding(0, 0, 0, 0)
            view?.findViewById<View>(R.id.viewMinutes)!!.setOnClickListener {
                showMinHint()
            }

            view?.findViewById<View>(R.id.viewBreaths)!!.setOnClickListener {
                showBreathHint()
            }

            view?.findViewById<TextView>(R.id.tvEditProfileAction)!!.setOnClickListener {
                context?.startActivity<EditProfileActivity>()
            }

            view?.findViewById<View>(R.id.viewFollowing)!!.setOnClickListener {
                FollowerAndFollowingActivity.start(context, "following", userId)
            }
            view?.findViewById<View>(R.id.viewFollowers)!!.setOnClickListener {
                FollowerAndFollowingActivity.start(context, "followers", userId)
            }


            view?.findViewById<TextView>(R.id.tvFollowAction)!!.setOnClickListener {
                follow()
            }
            view?.findViewById<TextView>(R.id.tvFollowingAction)!!.setOnClickListener {
                unfollow()
            }
        }
    }

    private fun onSwitchAccountLongClick(view: View): Boolean {
        switchToAccount()
        return true
    }

    /**
     * If the signed-in uid differs from the shown profile's refId, the masked uid is set to that
     * refId; if they match but uid differs from actualUid, the mask is cleared. Either case shows
     * a toast and opens the home deep link. When uid equals both refId and actualUid, or no
     * details have arrived yet, nothing happens.
     */
    private fun switchToAccount() {
        userDetails?.let { userDetails ->
            if (uid != userDetails.refId) {
                val auth = FirebaseAuth.getInstance()
                auth.setMaskedUid(userDetails.refId)
                toast("Switched to ${userDetails.name} account!")
                context?.let {
                    it.browse("app://deeplink.example/main#home", false, true)
                }
            } else if (uid != actualUid) {
                // switch account back to the original account
                val auth = FirebaseAuth.getInstance()
                auth.setMaskedUid(null)
                toast("Switched to original account!")
                context?.let {
                    it.browse("app://deeplink.example/main#home", false, true)
                }
            }
        }
    }

    /**
     * Fields are updated right away, but the view writes are handed to runOnActive.
     */
    private fun onUserDetailFetched(userDetails: UserDetails) {
        setLevelView(userDetails)
        this.userDetails = userDetails
        this.name = userDetails.name
        userDetails.mantra?.let { setUserMantra(it) }

        // For another user's profile, follow state comes from whether the viewer's uid is a key in
        // the followers map. For one's own profile it stays false, and only the edit action is
        // shown.
        if (userId != uid) {
            setFollower(userDetails.followers.containsKey(uid))
        } else if (!isOnHome) {
            view?.findViewById<TextView>(R.id.tvEditProfileAction)!!.visibility = View.VISIBLE
        }

        runOnActive {
            view?.findViewById<TextView>(R.id.tvUserName)!!.text = name
            setModifiedOn(userDetails.modifiedOn)
            // Minutes use integer division of played seconds, e.g. 150 seconds gives 2 and 59
            // gives 0.
            if ((userDetails.playedSec / 60).equals(0L)) {
                view?.findViewById<TextView>(R.id.tvMinutesCount)!!.text = "0"
            } else {
                view?.findViewById<TextView>(R.id.tvMinutesCount)!!.text =
                    (userDetails.playedSec / 60).toString()
            }
            // Below 1000 the raw value is shown; e.g. 2500 goes to __1k as 2.5, 42000 goes to __0k
            // as 42.0, and 2,500,000 falls to __m as 2.5.
            if (userDetails.playedSec < 1000) {
                view?.findViewById<TextView>(R.id.tvBreathsCount)!!.text =
                    userDetails.playedSec.toString()
            } else if (userDetails.playedSec in 1000..9999) {
                view?.findViewById<TextView>(R.id.tvBreathsCount)!!.text =
                    getString(R.string.__1k, userDetails.playedSec / 1000.0)
            } else if (userDetails.playedSec in 10000..999999) {
                view?.findViewById<TextView>(R.id.tvBreathsCount)!!.text =
                    getString(R.string.__0k, userDetails.playedSec / 1000.0)
            } else {
                view?.findViewById<TextView>(R.id.tvBreathsCount)!!.text =
                    getString(R.string.__m, userDetails.playedSec / 1e+6)
            }
            view?.findViewById<TextView>(R.id.tvFollowersCount)!!.text =
                "${userDetails.followers.size}"
            view?.findViewById<TextView>(R.id.tvFollowingCount)!!.text =
                "${userDetails.followings.size}"
            // The mantra is wrapped in quote characters; without a mantra the text is empty.
            view?.findViewById<TextView>(R.id.tvUserMantra)!!.text =
                userDetails.mantra?.let { "“${it.content}“" } ?: ""
            if (!isOnHome) {
                view?.findViewById<TextView>(R.id.tvUserMantra)!!.visibility = View.VISIBLE
            } else {
                view?.findViewById<ImageView>(R.id.ivUserImageOuterHalo)!!.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.tvUserMantra)!!.visibility = View.GONE
            }
            // Location is shown with its pin only when it is non-empty and not on home; otherwise
            // both views are hidden.
            val location = userDetails.getLocation()
            if (location.isNotEmpty() && !isOnHome) {
                view?.findViewById<TextView>(R.id.tvUserLocation)!!.text = location
                view?.findViewById<TextView>(R.id.tvUserLocation)!!.visibility = View.VISIBLE
                view?.findViewById<ImageView>(R.id.ivLocationPin)!!.visibility = View.VISIBLE
            } else {
                view?.findViewById<TextView>(R.id.tvUserLocation)!!.visibility = View.GONE
                view?.findViewById<ImageView>(R.id.ivLocationPin)!!.visibility = View.GONE
            }
            view?.findViewById<TextView>(R.id.tvLifeImpactedCount)!!.text =
                "${userDetails.lifeImpactedCount}"

            // The image click is set on each emission and captures that emission's details.
            if (!isOnHome) {
                view?.findViewById<ImageView>(R.id.ivUserImage)!!.setOnClickListener {
                    showUserImage(userDetails)
                }
            }
        }
    }

    /**
     * Passes the details and the negated current state to showUnFollowAlert rather than changing
     * state here.
     */
    fun unfollow() {
        userDetails?.let {
            showUnFollowAlert(it, !isFollower)
        }
    }

    /**
     * Sends the toggled state to the backend first, then flips the local state. The local state
     * does not wait for that call, so the UI shows the new state at once.
     */
    fun follow() {
        setUserFollowerState(userId, !isFollower, "user_profile_header")
        setFollower(!isFollower)
    }

    /**
     * Order matters: _isFollower must be set before onIsFollowChanged reads isFollower, and only
     * then is the value emitted to observers.
     */
    fun setFollower(value: Boolean) {
        this._isFollower = value
        onIsFollowChanged()
        isFollowerBS.onNext(value)
    }

    /**
     * Only the non-home layout has follow buttons. Exactly one of follow and following is shown,
     * and the edit action is hidden, since this only runs for another user's profile.
     */
    private fun onIsFollowChanged() = runOnActive {
        if (!isOnHome) {
            if (isFollower) {
                view?.findViewById<TextView>(R.id.tvFollowAction)!!.visibility = View.INVISIBLE
                view?.findViewById<TextView>(R.id.tvFollowingAction)!!.visibility = View.VISIBLE
            } else {
                view?.findViewById<TextView>(R.id.tvFollowAction)!!.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.tvFollowingAction)!!.visibility = View.INVISIBLE
            }
            view?.findViewById<TextView>(R.id.tvEditProfileAction)!!.visibility = View.INVISIBLE
        }
    }
}
