/*
 * Fills a list of course names from the shared SplashViewModel and, on continue, marks onboarding
 * complete there. Both parts are wired in onCreateBind through requireView, which throws unless
 * the view already exists.
 */
package ly.blissful.bliss.ui.splash.sessionrecommendation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import ly.blissful.bliss.R
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.splash.SplashViewModel

/**
 * Last onboarding stage: lists the onboarding courses recommended to start with; continuing
 * completes onboarding (SplashFragment then opens the main screen).
 */
class SessionRecommendationFragment : BaseFragment() {

    private val splashViewModel: SplashViewModel by lazy {
        ViewModelProvider(requireActivity()).get(SplashViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_session_recommendation, container, false)

    override fun onCreateBind() {
        super.onCreateBind()
        onCreateBind(splashViewModel.onBoardCoursesObs) { courses ->
            val llCourses = requireView().findViewById<LinearLayout>(R.id.llCourses)!!
            // Clearing first makes each run of this block show exactly the latest course list
            // instead of appending to an earlier one. An empty list leaves the panel blank.
            llCourses.removeAllViews()
            courses.forEach { course ->
                llCourses.addView(TextView(requireContext()).apply { text = course.details.name })
            }
        }
        // The button does not wait for the course list, so clicking before any list arrives still
        // completes onboarding.
        requireView().findViewById<View>(R.id.btnContinue)!!.setOnClickListener {
            splashViewModel.updateOnBoardingStage(SplashViewModel.ONBOARDING_COMPLETE, "recommendation")
        }
    }
}
