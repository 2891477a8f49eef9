/*
 * Hosts a two-page tab screen: one page lists the accounts a user follows, the other lists that
 * user's followers. The user id comes from the parent activity. The companion start method puts
 * the requested tab name and the user id into the launch intent. onCreate then builds the pager
 * adapter, links the tab strip to the pager and picks the opening page from that tab name.
 */
package ly.blissful.bliss.ui.commons.followFollowing

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import ly.blissful.bliss.R
import org.jetbrains.anko.internals.AnkoInternals

class FollowerAndFollowingActivity : FollowerFollowingActivity() {
    companion object {
        private const val KEY = "key"
        /**
         * Does nothing when context is null. The tab name is stored under KEY and the user id
         * under USER_ID, and the parent activity reads the id back as userId.
         */
        fun start(context: Context?, activeTabName: String, userId: String?) {
            context?.let {
                AnkoInternals.internalStartActivity(it, FollowerAndFollowingActivity::class.java, arrayOf(KEY to activeTabName, USER_ID to userId))
            }
        }
    }

    /**
     * Only the visible page is moved to the resumed state. Page 0 is the following list and page 1
     * is the followers list, so getItem and getPageTitle must keep the same order.
     */
    private fun adapter(): FragmentPagerAdapter = object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int = 2

        override fun getItem(position: Int): Fragment =
            if (position == 0) {
                FollowingFragment.newInstance(userId)
            } else {
                FollowerFragment.newInstance(userId)
            }


        override fun getPageTitle(position: Int): CharSequence? {
            super.getPageTitle(position)
            return if (position == 0) {
                getString(R.string.followings)
            } else {
                getString(R.string.followers)
            }
        }

    }

    /**
     * When the intent has no tab extra, the followers tab is used.
     */
    private val activeTabName: String
        get() = intent.getStringExtra(KEY) ?: "followers"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_follower_and_following)
        findViewById<ViewPager>(R.id.vpFollowerAndFollowing)!!.adapter = adapter()
        findViewById<TabLayout>(R.id.tlFollowerAndFollowing)!!.setupWithViewPager(findViewById<ViewPager>(R.id.vpFollowerAndFollowing))
        findViewById<ImageView>(R.id.ivBackFollowerAndFollowing)!!.setOnClickListener { onBackPressed() }
        // Any name other than followers, such as followings, opens page 0. The name followers, or
        // a missing extra, opens page 1.
        if (activeTabName != "followers") {
            findViewById<ViewPager>(R.id.vpFollowerAndFollowing)!!.currentItem = 0
        } else {
            findViewById<ViewPager>(R.id.vpFollowerAndFollowing)!!.currentItem = 1
        }

    }
}
