/*
 * The fragment's view is a ComposeView showing HomeStoryModuleUI, and the card's two actions are
 * implemented inline. Each action logs its analytics event first, then acts on the fragment: one
 * starts ViewStoryActivity, the other persists the dismissal and hides the view.
 */
package ly.blissful.bliss.ui.main.story

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import ly.blissful.bliss.api.analytics.logWalkthroughClicked
import ly.blissful.bliss.api.analytics.logWalkthroughDismissed
import ly.blissful.bliss.common.setStoryDismissedSP
import ly.blissful.bliss.ui.commons.BaseFragment

/**
 * The home story card as a module of the older Fragment home (HomeFragmentV2 shows it until the
 * story is dismissed): viewing opens the story screen, dismissing stores the choice.
 */
class HomeStoryModuleFragment : BaseFragment() {

    /**
     * No ViewCompositionStrategy is set, so the ComposeView keeps its default disposal.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        ComposeView(requireContext()).apply {
            setContent {
                HomeStoryModuleUI(actions = object : HomeStoryModuleActions {
                    override fun onViewStoryClicked() {
                        logWalkthroughClicked()
                        startActivity(Intent(requireContext(), ViewStoryActivity::class.java))
                    }

                    override fun onDismissStoryClicked() {
                        logWalkthroughDismissed()
                        // The flag is stored before the view hides, so the dismissal persists
                        // beyond this screen.
                        setStoryDismissedSP(value = true)
                        // Hides the module at once; the stored flag alone does not change what is
                        // on screen now.
                        view?.visibility = android.view.View.GONE
                    }
                })
            }
        }
}
