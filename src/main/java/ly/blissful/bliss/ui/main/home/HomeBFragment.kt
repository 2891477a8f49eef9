/*
 * Builds the home screen by placing a module fragment into each of sixteen FrameLayout slots,
 * following the order of the characters in homeOrderWRTTime. It also sets a background image
 * chosen by imageUrlWRTTime and fades a backdrop view as the user scrolls. onViewCreated fills the
 * slots only on the first view creation of this fragment instance, and on that pass it may also
 * open the onboarding course. The scroll listener stores the computed alpha in a field, and
 * setBackgroundImage reapplies that value whenever the view is created again.
 */
package ly.blissful.bliss.ui.main.home

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ScrollView
import com.facebook.drawee.view.SimpleDraweeView
import ly.blissful.bliss.R
import ly.blissful.bliss.api.safeUid
import ly.blissful.bliss.common.homeOrderWRTTime
import ly.blissful.bliss.common.imageUrlWRTTime
import ly.blissful.bliss.common.setImage
import ly.blissful.bliss.common.showModule
import ly.blissful.bliss.common.urbanYogiApp
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.main.home.modules.HomeDateFragment
import ly.blissful.bliss.ui.main.home.modules.HomeEmptySpaceFragment
import ly.blissful.bliss.ui.main.home.modules.HomeUserProfileFragment
import ly.blissful.bliss.ui.main.home.modules.course.CourseFragment
import ly.blissful.bliss.ui.main.home.modules.course.HomeJourneyFragment
import ly.blissful.bliss.ui.main.home.modules.course.HomeTopJourneysFragment
import ly.blissful.bliss.ui.main.home.modules.dailyPlan.DailyPlanFragment
import ly.blissful.bliss.ui.main.home.modules.dailyStats.UserDailyStatsFragment
import ly.blissful.bliss.ui.main.home.modules.eveningSessions.EveningSessionsFragment
import ly.blissful.bliss.ui.main.home.modules.goalBased.GoalBasedFragment
import ly.blissful.bliss.ui.main.home.modules.library.LibraryFragment
import ly.blissful.bliss.ui.main.home.modules.music.MusicFragment
import ly.blissful.bliss.ui.main.home.modules.proPrompt.BottomProNudgeFragment
import ly.blissful.bliss.ui.main.home.modules.proPrompt.UnlockProFragment
import ly.blissful.bliss.ui.main.home.modules.quickSessions.QuickSessionFragment
import ly.blissful.bliss.ui.main.home.modules.sleep.SleepSessionsFragment

class HomeBFragment : BaseFragment() {

    // Backdrop alpha derived from the scroll position

    var alpha: Float? = null
    /**
     * Stays true for the life of the fragment instance, so a recreated view does not run
     * setupModules or the onboarding check again; only the scroll listener and background are set
     * up anew.
     */
    private var loaded = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home_b, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!loaded) {
            // setup blocks on home by showing view according to homeOrderWRTTime
            setupModules()
            //start course incase user completed onboarding
            if (urbanYogiApp.didCompleteOnBoarding) {
                // The flag is cleared before launching, so the course opens once per onboarding
                // completion and not on later first loads.
                urbanYogiApp.didCompleteOnBoarding = false
                // When no course id is stored, the flag is still cleared and nothing is launched.
                urbanYogiApp.onBoardingCourseId?.let { courseId ->
                    CourseFragment.start(requireActivity(), courseId)
                }
            }

            loaded = true
        }
            // Runs on every view creation because the listener is attached to the ScrollView of
            // the current view.
            setScrollListener()

        setBackgroundImage()
    }

    private fun setupModules() {
        // A slot's key is the position of a character in homeOrderWRTTime. A position past 15 has
        // no entry, so ?.let skips it and no module is shown for that character.
        val modulesMap = mapOf(
            0 to requireView().findViewById<FrameLayout>(R.id.flA),
            1 to requireView().findViewById<FrameLayout>(R.id.flB),
            2 to requireView().findViewById<FrameLayout>(R.id.flC),
            3 to requireView().findViewById<FrameLayout>(R.id.flD),
            4 to requireView().findViewById<FrameLayout>(R.id.flE),
            5 to requireView().findViewById<FrameLayout>(R.id.flF),
            6 to requireView().findViewById<FrameLayout>(R.id.flG),
            7 to requireView().findViewById<FrameLayout>(R.id.flH),
            8 to requireView().findViewById<FrameLayout>(R.id.flI),
            9 to requireView().findViewById<FrameLayout>(R.id.flJ),
            10 to requireView().findViewById<FrameLayout>(R.id.flK),
            11 to requireView().findViewById<FrameLayout>(R.id.flL),
            12 to requireView().findViewById<FrameLayout>(R.id.flM),
            13 to requireView().findViewById<FrameLayout>(R.id.flN),
            14 to requireView().findViewById<FrameLayout>(R.id.flO),
            15 to requireView().findViewById<FrameLayout>(R.id.flP)
        )

        for (index in homeOrderWRTTime.indices) {
            // For example, an order of "CAB" puts HomeDateFragment in flA, HomeUserProfileFragment
            // in flB and UserDailyStatsFragment in flC. Any character outside A to O, including P,
            // leaves its slot empty.
            when (homeOrderWRTTime[index]) {
                'A' -> modulesMap[index]?.let { showModule(this, it, HomeUserProfileFragment(), true) }
                'B' -> modulesMap[index]?.let { showModule(this, it, UserDailyStatsFragment(), true) }
                'C' -> modulesMap[index]?.let { showModule(this, it, HomeDateFragment(), true) }
                'D' -> modulesMap[index]?.let { showModule(this, it, HomeJourneyFragment(), true) }
                'E' -> modulesMap[index]?.let { showModule(this, it, DailyPlanFragment(), true) }
                'F' -> modulesMap[index]?.let { showModule(this, it, LibraryFragment.getInstance(safeUid, "home"), true) }
                'G' -> modulesMap[index]?.let { showModule(this, it, SleepSessionsFragment(), true) }
                'H' -> modulesMap[index]?.let { showModule(this, it, QuickSessionFragment(), true) }
                'I' -> modulesMap[index]?.let { showModule(this, it, GoalBasedFragment(), true) }
                'J' -> modulesMap[index]?.let { showModule(this, it, MusicFragment(), true) }
                'K' -> modulesMap[index]?.let { showModule(this, it, HomeTopJourneysFragment(), true) }
                'L' -> modulesMap[index]?.let { showModule(this, it, UnlockProFragment.getInstance("home_unlock"), true) }
                'M' -> modulesMap[index]?.let { showModule(this, it, BottomProNudgeFragment(), true) }
                'N' -> modulesMap[index]?.let { showModule(this, it, EveningSessionsFragment(), true) }
                'O' -> modulesMap[index]?.let { showModule(this, it, HomeEmptySpaceFragment(), true) }
            }
        }
    }


    /**
     * On versions below API 23 no listener is set, so alpha stays null and the backdrop keeps the
     * alpha set in the layout.
     */
    private fun setScrollListener() {
        // listener only works on api 23+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Alpha rises linearly with scroll. At scrollY 0 it is 400/1500 + 0.037, about 0.30,
            // and at scrollY 600 it is about 0.70. It passes 1.0 at about scrollY 1045, and the
            // formula applies no upper bound.
            requireView().findViewById<ScrollView>(R.id.scrollView)!!.setOnScrollChangeListener { _, _, scrollY, _, _ ->
                alpha = (scrollY + 400).toFloat() / 1500.0f + 0.037f
                // The value is kept in the field as well as applied, so setBackgroundImage can
                // restore the same fade after the view is recreated.
                alpha?.let { alpha ->
                    runOnActive {
                        requireView().findViewById<View>(R.id.viewBackdrop)?.alpha = alpha
                    }
                }
            }
        }
    }

    private fun setBackgroundImage() {
        runOnActive {
            val ivBackground = requireView().findViewById<SimpleDraweeView>(R.id.ivBackground)
            // The placeholder drawable is passed along with the time-dependent URL.
            ivBackground!!.setImage(imageUrlWRTTime, R.drawable.bg_home_placeholder)

            // Before any scroll has happened alpha is null, so on a first creation the backdrop
            // keeps its layout alpha.
            alpha?.let { alpha ->
                requireView().findViewById<View>(R.id.viewBackdrop)?.alpha = alpha
            }

        }
    }

}
