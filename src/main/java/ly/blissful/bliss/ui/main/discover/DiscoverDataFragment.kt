/*
 * Fills up to nine fixed FrameLayout slots with discover modules, using a remote-config order
 * string in which each character picks a module type and its position picks the slot. The
 * category, coach and course tags come from the fragment arguments, or from remote-config defaults
 * when absent. The root view is inflated once and cached, and the loaded flag makes the modules
 * get added only on the first onViewCreated. A scroll listener records the ScrollView offset so it
 * can be restored when the view is created again. Carousel modules F, G and H also branch on which
 * of three remote-config tags the category tag matches.
 */
package ly.blissful.bliss.ui.main.discover

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ScrollView
import androidx.core.os.bundleOf
import ly.blissful.bliss.R
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.common.showModule
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.main.discover.carousels.DiscoverCarouselFragment
import ly.blissful.bliss.ui.main.discover.courses.FeaturedCoursesFragment
import ly.blissful.bliss.ui.main.discover.featuredCoaches.FeaturedCoachesFragment
import ly.blissful.bliss.ui.main.discover.featuredSessions.FeaturedSessionsFragment
import ly.blissful.bliss.ui.main.discover.tags.TagFragment
import ly.blissful.bliss.ui.main.home.modules.proPrompt.GemUnlockProFragment
import ly.blissful.bliss.ui.main.home.modules.proPrompt.UnlockProFragment

/**
 * One instance per discover tab, built through getInstance so that its three tags are set before
 * any lazy property is read.
 */
class DiscoverDataFragment : BaseFragment() {
    // Data
    private val categoryTag: String by lazy {
        // Resolved on first access, which is inside setupDiscoverOrder. It falls back to
        // RC.discoverTagA when there are no arguments or the key is missing. The F, G and H
        // branches compare this value to RC.discoverTagA/B/C, so a tag matching none of them
        // leaves those slots empty.
        arguments?.getString(KEY_TAG) ?: RC.discoverTagA
    }
    private val coachTag: String by lazy {
        // Same fallback rule as categoryTag, with RC.discoverCoachA as the default; it is used
        // only by module B.
        arguments?.getString(KEY_COACH_TAG) ?: RC.discoverCoachA
    }
    private val courseTag: String by lazy {
        // Same fallback rule, with RC.discoverCourseA as the default; it is used only by module E.
        arguments?.getString(KEY_COURSE_TAG) ?: RC.discoverCourseA
    }

    // Views
    private var rootView: View? = null

    // Helper
    private var loaded = false
    /**
     * Last vertical offset reported by the scroll listener. It stays 0 when no scroll has been
     * seen, and 0 means nothing is restored.
     */
    private var scrollPos = 0

    companion object {
        private const val KEY_COACH_TAG = "coachTag"
        private const val KEY_COURSE_TAG = "courseTag"
        private const val KEY_TAG = "tag"

        /**
         * The bundle keys must match those read by the lazy properties, or they silently fall back
         * to the remote-config defaults.
         */
        fun getInstance(
            tag: String,
            coachTag: String,
            courseTag: String
        ): DiscoverDataFragment {
            return DiscoverDataFragment().apply {
                arguments = bundleOf(KEY_TAG to tag, KEY_COACH_TAG to coachTag, KEY_COURSE_TAG to courseTag)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reusing the cached view means a fragment coming back from the back stack gets the same
        // view hierarchy rather than a fresh empty layout. This matters because the loaded flag
        // stops setupDiscoverOrder from filling the frames a second time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_discover_data, container, false)
        }

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set before setupDiscoverOrder so the modules are added once per fragment instance, not
        // on every view recreation.
        if (!loaded) {
            loaded = true
            setupDiscoverOrder()
        }

        // Runs after the modules are set up, so the restored offset applies to the already
        // populated ScrollView.
        if (scrollPos > 0) {
            requireView().findViewById<ScrollView>(R.id.scrollDiscoverData)!!.scrollY = scrollPos
        }

        setScrollListener()
    }

    private fun setScrollListener() {
        // setOnScrollChangeListener on View needs API 23. On older devices scrollPos stays 0, so
        // the scroll position is never restored there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requireView().findViewById<ScrollView>(R.id.scrollDiscoverData)!!
                .setOnScrollChangeListener { _, _, scrollY, _, _ ->
                    scrollPos = scrollY
                }
        }
    }

    /**
     * Shows the discover modules in the frames, in the order given by remote config
     */
    private fun setupDiscoverOrder() {
        // This is the view just returned by onCreateView, because the method is called only from
        // onViewCreated. The safe calls turn a missing view into null frames that the loop skips.
        val v = view
        // Maps each position in the order string to a slot. Positions past 8 have no entry, so any
        // characters beyond the ninth are ignored.
        val frames = mapOf(
            0 to v?.findViewById<FrameLayout>(R.id.flA),
            1 to v?.findViewById<FrameLayout>(R.id.flB),
            2 to v?.findViewById<FrameLayout>(R.id.flC),
            3 to v?.findViewById<FrameLayout>(R.id.flD),
            4 to v?.findViewById<FrameLayout>(R.id.flE),
            5 to v?.findViewById<FrameLayout>(R.id.flF),
            6 to v?.findViewById<FrameLayout>(R.id.flG),
            7 to v?.findViewById<FrameLayout>(R.id.flH),
            8 to v?.findViewById<FrameLayout>(R.id.flI)
        )

        // For example, the order "BAE" puts featured coaches in flA, the tag module in flB and
        // featured courses in flC, and leaves flD through flI untouched. Characters with no
        // matching branch are skipped, which leaves their slot empty.
        RC.discoverOrder.forEachIndexed { index, s ->
            when (s) {
                'A' -> frames[index]?.let { showModule(it, TagFragment.getInstance(categoryTag), true) }
                'B' -> frames[index]?.let { showModule(it, FeaturedCoachesFragment.getInstance(coachTag), true) }
                'C' -> frames[index]?.let { showModule(it, FeaturedSessionsFragment.getInstance(categoryTag), true) }
                'D' -> frames[index]?.let { showModule(it, UnlockProFragment.getInstance("discover"), true) }
                'E' -> frames[index]?.let { showModule(it, FeaturedCoursesFragment.getInstance(courseTag), true) }
                'F' -> {
                    // For example, with categoryTag equal to RC.discoverTagB, an 'F' at index 2
                    // shows the tab B first carousel in flC. The when has no else branch, so an
                    // unmatched tag shows nothing.
                    when (categoryTag) {
                        RC.discoverTagA -> frames[index]?.let {
                            showModule(
                                it,
                                DiscoverCarouselFragment.getInstance(
                                    RC.discoverTabACarousel1Title,
                                    RC.discoverTabACarousel1Tag
                                ),
                                true
                            )
                        }
                        RC.discoverTagB -> frames[index]?.let {
                            showModule(
                                it,
                                DiscoverCarouselFragment.getInstance(
                                    RC.discoverTabBCarousel1Title,
                                    RC.discoverTabBCarousel1Tag
                                ),
                                true
                            )
                        }
                        RC.discoverTagC -> frames[index]?.let {
                            showModule(
                                it,
                                DiscoverCarouselFragment.getInstance(
                                    RC.discoverTabCCarousel1Title,
                                    RC.discoverTabCCarousel1Tag
                                ),
                                true
                            )
                        }
                    }
                }
                'G' -> {
                    // Same tag selection as 'F', but with the second carousel's title and tag for
                    // each tab.
                    when (categoryTag) {
                        RC.discoverTagA -> frames[index]?.let {
                            showModule(
                                it,
                                DiscoverCarouselFragment.getInstance(
                                    RC.discoverTabACarousel2Title,
                                    RC.discoverTabACarousel2Tag
                                ),
                                true
                            )
                        }
                        RC.discoverTagB -> frames[index]?.let {
                            showModule(
                                it,
                                DiscoverCarouselFragment.getInstance(
                                    RC.discoverTabBCarousel2Title,
                                    RC.discoverTabBCarousel2Tag
                                ),
                                true
                            )
                        }
                        RC.discoverTagC -> frames[index]?.let {
                            showModule(
                                it,
                                DiscoverCarouselFragment.getInstance(
                                    RC.discoverTabCCarousel2Title,
                                    RC.discoverTabCCarousel2Tag
                                ),
                                true
                            )
                        }
                    }
                }
                'H' -> {
                    // Same tag selection again, here with the third carousel's title and tag.
                    when (categoryTag) {
                        RC.discoverTagA -> frames[index]?.let {
                            showModule(
                                it,
                                DiscoverCarouselFragment.getInstance(
                                    RC.discoverTabACarousel3Title,
                                    RC.discoverTabACarousel3Tag
                                ),
                                true
                            )
                        }
                        RC.discoverTagB -> frames[index]?.let {
                            showModule(
                                it,
                                DiscoverCarouselFragment.getInstance(
                                    RC.discoverTabBCarousel3Title,
                                    RC.discoverTabBCarousel3Tag
                                ),
                                true
                            )
                        }
                        RC.discoverTagC -> frames[index]?.let {
                            showModule(
                                it,
                                DiscoverCarouselFragment.getInstance(
                                    RC.discoverTabCCarousel3Title,
                                    RC.discoverTabCCarousel3Tag
                                ),
                                true
                            )
                        }
                    }
                }
                'I' -> frames[index]?.let { showModule(it, GemUnlockProFragment.getInstance("discover"), true) }
            }
        }
    }
}
