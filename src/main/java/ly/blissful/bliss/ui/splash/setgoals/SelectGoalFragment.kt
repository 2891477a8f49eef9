/*
 * Builds one check box per category emitted by the shared SplashViewModel and keeps each box's
 * state on the category object itself. On continue, it hands the checked subset back to the view
 * model and then advances the stage.
 */
package ly.blissful.bliss.ui.splash.setgoals

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import ly.blissful.bliss.R
import ly.blissful.bliss.api.dataModals.GlobalCategoryItem
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.splash.SplashViewModel

/**
 * Onboarding goal selection (welcome and choose-goal stages): one check box per onboarding
 * category; continuing stores the checked ones as the user's categories and moves on to the
 * reminder stage.
 */
class SelectGoalFragment : BaseFragment() {

    private val splashViewModel: SplashViewModel by lazy {
        ViewModelProvider(requireActivity()).get(SplashViewModel::class.java)
    }

    /**
     * This holds the most recent emitted list. It stays empty until the first emission, so
     * continuing before then stores no goals.
     */
    private var categories: List<GlobalCategoryItem> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_select_goal, container, false)

    override fun onCreateBind() {
        super.onCreateBind()
        onCreateBind(splashViewModel.onBoardingCategoriesObs) { list ->
            categories = list
            val llGoals = requireView().findViewById<LinearLayout>(R.id.llGoals)!!
            llGoals.removeAllViews()
            list.forEach { category ->
                llGoals.addView(CheckBox(requireContext()).apply {
                    text = category.name
                    // The initial state is set before the listener is attached, so showing the
                    // stored selection does not write it back.
                    isChecked = category.isSelected
                    setOnCheckedChangeListener { _, checked -> category.isSelected = checked }
                })
            }
        }
        requireView().findViewById<View>(R.id.btnContinue)!!.setOnClickListener {
            // Goals are stored before the stage changes. With nothing checked, an empty list is
            // stored and the flow still moves on.
            splashViewModel.updateUserCategoriesFromOnBoardingGoals(categories.filter { it.isSelected })
            splashViewModel.updateOnBoardingStage(SplashViewModel.SET_REMINDER_STAGE, "goals")
        }
    }
}
