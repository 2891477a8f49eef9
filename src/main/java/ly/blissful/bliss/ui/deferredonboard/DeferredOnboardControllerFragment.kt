/*
 * Hosts the deferred onboarding flow inside a fragment by returning a ComposeView whose content is
 * a Compose navigation host. Inside the composition, an animated nav controller is created and
 * remembered. Its current back stack entry is observed as state, and the controller is handed to
 * OnboardNavHost inside the app theme over a full-screen dark background.
 */
package ly.blissful.bliss.ui.deferredonboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.onboarding.OnboardNavHost
import ly.blissful.bliss.ui.onboarding.viewModel.DeferredOnboardControllerViewModel
import ly.blissful.bliss.ui.theme.UrbanYogiTheme
import ly.blissful.bliss.ui.theme.DarkBackgroundColor as darkBackgroundColor

class DeferredOnboardControllerFragment : BaseFragment() {

    /**
     * Created on first access. ViewModelProvider(this) scopes it to this fragment, so the same
     * instance comes back across configuration changes while the fragment is alive.
     */
    private val onboardViewModel by lazy {
        ViewModelProvider(this)[DeferredOnboardControllerViewModel::class.java]
    }

    @ExperimentalAnimationApi
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle rather than to
            // window detachment, so the nav state lives exactly as long as the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                val navController: NavHostController = rememberAnimatedNavController()
                // The returned state is discarded. Reading it still subscribes this composition to
                // back stack changes.
                navController.currentBackStackEntryAsState()

                UrbanYogiTheme {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(darkBackgroundColor)
                    ) {
                        navController.OnboardNavHost(navController)
                    }
                }
            }
        }
    }
}
