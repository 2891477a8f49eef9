/*
 * Shows two horizontal lists: FAQ entries from a Firestore-backed adapter, and users tied to the
 * user id passed in the intent. Each list starts behind a shimmer placeholder, which is stopped
 * and hidden once data arrives. The FAQ adapter receives data only between onResume and onPause.
 * The user adapter subscribes once, when the lazy property is first read in onCreate, and keeps
 * that subscription in compositeDisposable. Tapping a user's image opens that user's profile.
 */
package ly.blissful.bliss.ui.commons.profile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.firebase.ui.firestore.FirestoreRecyclerAdapter

import io.reactivex.rxkotlin.plusAssign

import kotlinx.android.synthetic.main.activity_life_impacted.*

import ly.blissful.bliss.R
import ly.blissful.bliss.api.impactedUserObservable
import ly.blissful.bliss.api.lifeImpactedFaqConfig
import ly.blissful.bliss.api.dataModals.LifeImpacted
import ly.blissful.bliss.api.dataModals.LifeImpactedFAQ
import ly.blissful.bliss.common.setUserImage
import ly.blissful.bliss.common.toFirstName
import ly.blissful.bliss.ui.commons.BaseActivity

import org.jetbrains.anko.startActivity

class LifeImpactedActivity : BaseActivity() {
    var userId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // userId must be set before adapterImpactedUser is first read, because that adapter's init
        // block subscribes with it; the first read happens at the end of onCreate.
        userId = intent.getStringExtra(USER_ID) ?: "jyuhfvyuth"
        setContentView(R.layout.activity_life_impacted)
        ivBack.setOnClickListener { super.onBackPressed() }
        rvFaq.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rvFaq.adapter = adapterFAQ
        rvImpactedUser.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rvImpactedUser.adapter = adapterImpactedUser
    }

    /**
     * Items come from lifeImpactedFaqConfig, and rows are added or changed only while the adapter
     * is listening, which onResume starts and onPause stops.
     */
    private val adapterFAQ by lazy {
        object : FirestoreRecyclerAdapter<LifeImpactedFAQ, RecyclerView.ViewHolder>(lifeImpactedFaqConfig) {
            override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int, lifeImpactedFAQ: LifeImpactedFAQ) {
                viewHolder.itemView.findViewById<TextView>(R.id.tvFaq)!!.text = lifeImpactedFAQ.content
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_life_impacted_faq, parent, false)
                return object : RecyclerView.ViewHolder(view) {}
            }

            override fun onDataChanged() {
                super.onDataChanged()
                // The shimmer is swapped for the list only once at least one FAQ exists; with zero
                // items the shimmer keeps running and rvFaq is never set visible here.
                if (itemCount > 0) {
                    runOnActive {
                        rvFaqShimmer.stopShimmer()
                        rvFaq.visibility = View.VISIBLE
                        rvFaqShimmer.visibility = View.GONE
                    }
                }
            }
        }
    }

    private val adapterImpactedUser by lazy {
        object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            /**
             * Holds only the latest emission; each new emission replaces the whole list.
             */
            private val impactedUsers: ArrayList<LifeImpacted> = arrayListOf()

            init {
                // Runs once, on the first read of the lazy property, so there is one subscription
                // per activity; adding it to compositeDisposable ties its disposal to that
                // container.
                compositeDisposable += impactedUserObservable(userId).subscribe {
                    impactedUsers.apply {
                        clear()
                        addAll(it)
                    }
                    notifyDataSetChanged()
                    // Called after notifyDataSetChanged, so placeholder visibility is updated for
                    // every emission, including an empty one.
                    onDataChanged()
                }
            }

            override fun getItemCount(): Int = impactedUsers.size

            override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
                val user = impactedUsers[position]
                viewHolder.itemView.findViewById<ImageView>(R.id.ivUser)!!.setUserImage(user.userId)
                // A new listener is set on each bind, so a recycled row always opens the user it
                // currently shows.
                viewHolder.itemView.findViewById<ImageView>(R.id.ivUser)!!.setOnClickListener {
                    UserProfileFragment.start(this@LifeImpactedActivity, user.userId, "lifeImpactedActivity")
                }
                viewHolder.itemView.findViewById<TextView>(R.id.tvUserName)!!.text = user.name.toFirstName()
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_impacted_user, parent, false)
                return object : RecyclerView.ViewHolder(view) {}
            }

            /**
             * The shimmer is hidden on every call; then, for example, 3 users make rvImpactedUser
             * visible, while 0 users hide the section title and leave the list as it was.
             */
            fun onDataChanged() {
                runOnActive {
                    rvImpactedUserShimmer.stopShimmer()
                    rvImpactedUserShimmer.visibility = View.GONE
                }
                if (impactedUsers.size > 0) {
                    runOnActive {
                        rvImpactedUser.visibility = View.VISIBLE
                    }
                } else {
                    runOnActive {
                        tvImpactedUserTitle.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with startListening in onResume, so Firestore updates stop while the screen is
        // paused.
        adapterFAQ.stopListening()
    }

    override fun onResume() {
        super.onResume()
        adapterFAQ.startListening()
    }

    companion object {
        const val USER_ID = "user_id"
        /**
         * A null context starts nothing; the id travels under USER_ID, which onCreate reads back.
         */
        fun start(context: Context?, userId: String) {
            context?.startActivity<LifeImpactedActivity>(USER_ID to userId)
        }
    }
}
