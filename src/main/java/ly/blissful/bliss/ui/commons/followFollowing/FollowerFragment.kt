/*
 * Hosts the followers list for one user, whose id comes from the fragment arguments or falls back
 * to the signed-in user. Once the view exists, it sets a vertical layout manager. On each non-null
 * emission of that user's details, it attaches a new FollowerAdapter built with the user's first
 * name.
 */
package ly.blissful.bliss.ui.commons.followFollowing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import io.reactivex.rxkotlin.plusAssign
import kotlinx.android.synthetic.main.fragment_followers.*
import ly.blissful.bliss.R
import ly.blissful.bliss.api.safeUid
import ly.blissful.bliss.api.userDetailsObservable
import ly.blissful.bliss.common.toFirstName
import ly.blissful.bliss.ui.commons.BaseFragment
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.rx2.asObservable

class FollowerFragment : BaseFragment() {

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_followers, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		rvFollowers.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

		// Every emission replaces the adapter, and each new adapter starts its own paging
		// subscription.
		compositeDisposable += userDetailsObservable(userId = userId).filterNotNull().asObservable().subscribe { userDetails ->
			rvFollowers.adapter = adapterGetter(userDetails.name.toFirstName())
		}
	}

	val userId: String by lazy {
		arguments?.getString(USER_ID) ?: safeUid
	}

	companion object {

		private const val USER_ID = "user_id"

		/**
		 * Stores the id under USER_ID so that userId can read it back.
		 */
		fun newInstance(userId: String): FollowerFragment {
			val f = FollowerFragment()
			val b = Bundle()
			b.putString(USER_ID, userId)
			f.arguments = b
			return f
		}
	}
}
