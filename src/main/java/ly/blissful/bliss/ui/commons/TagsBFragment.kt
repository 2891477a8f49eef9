/*
 * Shows a list of tags as swipeable pages under a tab strip, one page per tag, with each page
 * supplied by a subclass through getItem. The tags arrive in the fragment arguments under KEY and
 * are read in onViewCreated. Assigning them to tags drops a "sleep" tag, builds the pager adapter
 * and scrolls to the selected tag. Setting selectedTagIdentifier also scrolls to the matching tag
 * after a short delay. Page scrolls and tab selections are passed to two open tracker hooks, with
 * the listeners attached in onResume and removed in onPause.
 */
package ly.blissful.bliss.ui.commons

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.tabs.TabLayout
import ly.blissful.bliss.R
import ly.blissful.bliss.api.dataModals.Tag

abstract class TagsBFragment : BaseFragment(), ViewPager.OnPageChangeListener,
    TabLayout.OnTabSelectedListener {
    /**
     * The adapter calls this for each position from 0 until tags.size, and it returns the page
     * fragment for that position.
     */
    abstract fun getItem(position: Int): Fragment

    private var _selectedTagIdentifier = ""

    var selectedTagIdentifier: String
        get() = _selectedTagIdentifier
        set(value) {
            // The value is stored before onSelectTag runs, because that method reads it through
            // the getter. An identifier that matches no tag leaves the pager where it is.
            _selectedTagIdentifier = value
            onSelectTag()
        }

    var tags: ArrayList<Tag> = ArrayList()
        set(value) {
            // Drops the first tag identified as "sleep"
            if (value.size > 0) {
                // Only the first match is removed. The break ends the loop right after the
                // removal, because continuing to iterate a list changed inside the loop would
                // throw. The list passed in is modified itself, so [calm, sleep, focus] becomes
                // [calm, focus].
                for (tag in value) {
                    if (tag.identifier == "sleep") {
                        value.remove(tag)
                        break
                    }
                }
            }
            field = value
            // The adapter is rebuilt before onSelectTag runs, so the pager already has the pages
            // it will scroll to.
            onSetTags()
            onSelectTag()
        }

    companion object {
        /**
         * Stores tags in the arguments of the given fragment and returns that same fragment.
         * onViewCreated reads the tags back from these arguments.
         */
        fun newInstance(fragment: TagsBFragment, tags: ArrayList<Tag>): TagsBFragment {
            val args = Bundle()
            args.putParcelableArrayList(KEY, tags)
            fragment.arguments = args
            return fragment
        }

        const val KEY = "key_tags"
    }

    private fun getAdapter(): FragmentStatePagerAdapter {
        return object : FragmentStatePagerAdapter(
            childFragmentManager,
            FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
            override fun getCount(): Int {
                return tags.size
            }

            override fun getItem(position: Int): Fragment {
                return this@TagsBFragment.getItem(position)
            }

            /**
             * setupWithViewPager uses these titles, so each tab shows its tag's name.
             */
            override fun getPageTitle(position: Int): CharSequence? {
                super.getPageTitle(position)
                return tags[position].name
            }
        }
    }

    private fun onSelectTag() {
        for ((index, tag) in tags.withIndex()) {
            if (tag.identifier == selectedTagIdentifier) {
                // Posts one delayed scroll for each matching tag, 200 ms later, animated to that
                // tag's index. For example, selecting focus in [calm, focus] moves the pager to
                // page 1.
                Handler().postDelayed({
                    runOnActive {
                        requireView().findViewById<ViewPager>(R.id.vpCourseSession)!!.setCurrentItem(index, true)
                    }
                }, 200)
            }
        }
    }

    private fun onSetTags() {
        // With tags, the pager and tabs replace the animation view. With no tags, the animation
        // view is shown and the pager and tabs are hidden. Exceptions in the non-empty branch are
        // printed and not rethrown.
        if (tags.size > 0) {
            try {
                requireView().findViewById<ViewPager>(R.id.vpCourseSession)!!.adapter = getAdapter()
                // Keeps up to four pages on each side of the current page alive.
                requireView().findViewById<ViewPager>(R.id.vpCourseSession)!!.offscreenPageLimit = 4
                requireView().findViewById<TabLayout>(R.id.tlCourseSession)!!
                    .setupWithViewPager(requireView().findViewById(R.id.vpCourseSession))
                requireView().findViewById<LottieAnimationView>(R.id.lavRecyclerView)!!.cancelAnimation()
                requireView().findViewById<LottieAnimationView>(R.id.lavRecyclerView)!!.visibility = View.GONE
                requireView().findViewById<ViewPager>(R.id.vpCourseSession)!!.visibility = View.VISIBLE
                requireView().findViewById<TabLayout>(R.id.tlCourseSession)!!.visibility = View.VISIBLE
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            requireView().findViewById<LottieAnimationView>(R.id.lavRecyclerView)!!.visibility = View.VISIBLE
            requireView().findViewById<ViewPager>(R.id.vpCourseSession)!!.visibility = View.GONE
            requireView().findViewById<TabLayout>(R.id.tlCourseSession)!!.visibility = View.GONE
        }
    }

    open fun browseEventTracker(tertiaryTabName: String, position: Int, positionOffset: Float) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_tags_b, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads the list stored by newInstance. The tags setter then filters it, sets up the
        // adapter and applies the selection.
        tags = arguments?.getParcelableArrayList<Tag>(KEY) as ArrayList<Tag>
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        // During a scroll, position is the leftmost visible page and indexes tags, so the subclass
        // receives that tag's name.
        browseEventTracker(tags[position].name, position, positionOffset)
    }

    override fun onPageSelected(position: Int) {
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume, so the listeners are attached only while the fragment is resumed
        // and are not added twice.
        requireView().findViewById<ViewPager>(R.id.vpCourseSession)!!.removeOnPageChangeListener(this)
        requireView().findViewById<TabLayout>(R.id.tlCourseSession)!!.removeOnTabSelectedListener(this)
    }

    override fun onResume() {
        super.onResume()
        view?.findViewById<ViewPager>(R.id.vpCourseSession)?.addOnPageChangeListener(this)
        view?.findViewById<TabLayout>(R.id.tlCourseSession)?.addOnTabSelectedListener(this)
    }

    open fun tabSelectedEventTracker(tertiaryTabName: String) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.let {
            // Tab positions match page positions, so the tab index looks up the tag's name.
            tabSelectedEventTracker(tags[it.position].name)
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }
}
