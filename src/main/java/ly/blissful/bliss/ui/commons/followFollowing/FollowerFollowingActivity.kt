/*
 * Base activity for the follower and following screens. It loads one user's details and exposes
 * that user's follower and following id sets to its pages. It also keeps local sets of accounts
 * followed or unfollowed on this screen. onCreate streams the details into a behavior subject, and
 * both id flowables are mapped from it, so new subscribers get the latest value at once. follow
 * and the unfollow dialog both send the new state through setUserFollowerState and then move the
 * user between the two local sets, so the lists show the change before the details reload.
 */
package ly.blissful.bliss.ui.commons.followFollowing

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.BehaviorSubject
import ly.blissful.bliss.R
import ly.blissful.bliss.api.safeUid
import ly.blissful.bliss.api.setUserFollowerState
import ly.blissful.bliss.api.userDetailsObservable
import ly.blissful.bliss.api.dataModals.UserDetails
import ly.blissful.bliss.common.setUserImage
import ly.blissful.bliss.ui.commons.BaseActivity
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.alert
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.rx2.asObservable

abstract class FollowerFollowingActivity : BaseActivity() {
    companion object {
        const val USER_ID = "user_id"
    }

    /**
     * Falls back to safeUid when the intent carries no user id.
     */
    val userId by lazy {
        intent.getStringExtra(USER_ID) ?: safeUid
    }
    /**
     * Starts with a details object that holds only userId, so the id flowables can emit before the
     * first load arrives.
     */
    private val userDetailsBS: BehaviorSubject<UserDetails> by lazy {
        BehaviorSubject.createDefault(UserDetails(refId = userId))
    }

    fun follow(userDetails: UserDetails) {
        setUserFollowerState(userDetails.refId, true, "follow_following_activity")
        // Each change pushes a new set rather than mutating the old one, so subscribers see a
        // fresh emission. Removing a user relies on UserDetails equality.
        unFollowedLocalBS.value?.let { unFollowedLocalBS.onNext(it - userDetails) }
        followedLocalBS.value?.let { followedLocalBS.onNext(it + userDetails) }
    }


    val followedLocalBS: BehaviorSubject<Set<UserDetails>> = BehaviorSubject.createDefault(setOf())
    val unFollowedLocalBS: BehaviorSubject<Set<UserDetails>> = BehaviorSubject.createDefault(setOf())

    /**
     * A new Flowable is built on every read. LATEST keeps only the newest id set when a subscriber
     * falls behind.
     */
    val followersIdsFlowable: Flowable<Set<String>>
        get() = userDetailsBS.map {
            it.followers.keys
        }.toFlowable(BackpressureStrategy.LATEST)

    val followingsIdsFlowable: Flowable<Set<String>>
        get() = userDetailsBS.map {
            it.followings.keys
        }.toFlowable(BackpressureStrategy.LATEST)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null details are skipped. The subscription is added to compositeDisposable.
        compositeDisposable += userDetailsObservable(userId).filterNotNull().asObservable().subscribe(userDetailsBS::onNext)
    }

    fun showUnFollowAlert(userDetails: UserDetails, callback: () -> Unit) {
        val alert: AlertBuilder<DialogInterface> = alert { }
        val view = View.inflate(this, R.layout.un_follow_alert, null)
        alert.customView = view

        val di = alert.show()

        with(view) {
            findViewById<ImageView>(R.id.imageHint)!!.setUserImage(userDetails.refId)
            findViewById<TextView>(R.id.textHint)!!.text = getString(R.string._unfollow, userDetails.name)
            findViewById<TextView>(R.id.cancelButton)!!.setOnClickListener { di.dismiss() }
            // Does the reverse of follow: it removes the user from the followed set and adds them
            // to the unfollowed set, then runs callback before closing the dialog. Cancel only
            // closes the dialog.
            findViewById<TextView>(R.id.unfollowButton)!!.setOnClickListener {
                setUserFollowerState(userDetails.refId, false, "follow_following_activity")
                unFollowedLocalBS.value?.let { unFollowedLocalBS.onNext(it + userDetails) }
                followedLocalBS.value?.let { followedLocalBS.onNext(it - userDetails) }
                callback()
                di.dismiss()
            }
        }

    }

}
