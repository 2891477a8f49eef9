/*
 * Builds the home screen: an upgrade banner hidden for pro users, plus up to eight module frames
 * filled in an order given by a string. onViewCreated sets up the banner at once, while onLoaded
 * posts module setup 200 ms later on the main looper and runs it through runOnActive. setupModules
 * reads the order string and places one module fragment per character into the frame at the same
 * index. Some modules also depend on remote config, a stored dismissal flag or an observed value.
 */
package ly.blissful.bliss.ui.main.home

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import kotlinx.android.synthetic.main.fragment_home_v2.*
import ly.blissful.bliss.R
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.getSafeUid
import ly.blissful.bliss.app.initialization.FirebaseInitializer
import ly.blissful.bliss.common.getHomeOrderWRTTimeV2
import ly.blissful.bliss.common.getUserDeviceTheme
import ly.blissful.bliss.common.isStoryDismissedSP
import ly.blissful.bliss.common.showModule
import ly.blissful.bliss.ui.commons.BaseViewModel
import ly.blissful.bliss.ui.commons.ControllerBaseFragment
import ly.blissful.bliss.ui.main.home.modules.HomeUserProfileFragment
import ly.blissful.bliss.ui.main.home.modules.course.HomeTopJourneysFragment
import ly.blissful.bliss.ui.main.home.modules.dailyPlan.DailyPlanFragmentV2
import ly.blissful.bliss.ui.main.home.modules.library.LibraryFragment
import ly.blissful.bliss.ui.main.home.modules.quickShortcuts.QuickShortcutFragment
import ly.blissful.bliss.ui.main.home.modules.quotes.DailyQuotesFragment
import ly.blissful.bliss.ui.main.home.modules.talkToCoach.TalkToCoachFragment
import ly.blissful.bliss.ui.main.pro.PlayBillingActivity
import ly.blissful.bliss.ui.main.story.HomeStoryModuleFragment

class HomeFragmentV2 : ControllerBaseFragment() {

    /**
     * Created lazily on first access and scoped to this fragment by ViewModelProvider(this).
     */
    private val viewModel: BaseViewModel by lazy {
        ViewModelProvider(this).get(BaseViewModel::class.java)
    }

    override val layoutResource = R.layout.fragment_home_v2

    override fun onLoaded() {
        Handler(Looper.getMainLooper()).postDelayed({
            runOnActive {
                setupModules()
            }
        }, 200)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupBanner()
        context?.getUserDeviceTheme()
    }

    private fun setupBanner() {
        // Re-evaluated on each emission: GONE when pro, VISIBLE otherwise.
        onCreateBind(viewModel.isProObs) { isPro ->
            if (isPro) {
                clUnlock.visibility = View.GONE
            } else {
                clUnlock.visibility = View.VISIBLE
            }
        }
        clUnlock.setOnClickListener {
            PlayBillingActivity.start(requireContext(), source = "new_banner_home")
        }
        // Shown only for a positive count, so 7 gives "Free 7 day trial"; zero or a negative value
        // hides the hint.
        if (RC.trialDays > 0) {
            tvTrialDaysHint.visibility = View.VISIBLE
            tvTrialDaysHint.text = "Free ${RC.trialDays} day trial"
        } else {
            tvTrialDaysHint.visibility = View.GONE
        }
    }

    /**
     * Public, and each call creates new fragment instances for every slot it fills.
     */
    fun setupModules() {
        // Frames are keyed 0 to 7, so characters at index 8 or later find no frame and ?.let skips
        // them. Characters outside A to H match no branch and leave their slot empty. E shows its
        // module only when RC.hideCoachModule is false.
        val views = mapOf(
            0 to this.flA,
            1 to this.flB,
            2 to this.flC,
            3 to this.flD,
            4 to this.flE,
            5 to this.flF,
            6 to this.flG,
            7 to this.flH,
        )

        // Each character of the order string picks the module shown in the slot at its index.
        getHomeOrderWRTTimeV2().forEachIndexed { index, h ->
            when (h) {
                'A' -> views[index]?.let { showModule(it, HomeUserProfileFragment(), true) }
                'B' -> views[index]?.let { showModule(it, DailyPlanFragmentV2(), true) }
                'C' -> views[index]?.let {
                    // The library module gets the id from getSafeUid and the "new_home" source
                    // string.
                    showModule(it, LibraryFragment.getInstance(getSafeUid(), "new_home", false), true)
                }
                'D' -> views[index]?.let { showModule(it, DailyQuotesFragment.getInstance(false), true) }
                'E' -> views[index]?.let { showModule(it, TalkToCoachFragment(), !RC.hideCoachModule) }
                'F' -> views[index]?.let { showModule(it, QuickShortcutFragment(), true) }
                'G' -> {
                    // The journeys slot is filled only when the observed value is true; each true
                    // emission calls showModule again with a fresh fragment.
                    onCreateBind(FirebaseInitializer.showHomeJourneyObs) {
                        if (it) {
                            views[index]?.let { frame -> showModule(frame, HomeTopJourneysFragment(), true) }
                        }
                    }
                }
                'H' ->
                    if (!isStoryDismissedSP()) views[index]?.let { showModule(it, HomeStoryModuleFragment(), true) }
            }
        }
    }

}
