/*
 * Hosts a Compose screen inside a fragment: onCreateView returns a ComposeView whose content
 * applies UrbanYogiTheme and runs QuickShortcutUI on a navigation controller remembered within
 * that composition.
 */
package ly.blissful.bliss.ui.main.home.modules.quickShortcuts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.compose.rememberNavController
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.theme.UrbanYogiTheme

class QuickShortcutFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the view lifecycle rather than the fragment, so
            // it is torn down with the view and rebuilt by the next onCreateView.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(
                    viewLifecycleOwner
                )
            )
            setContent {
                UrbanYogiTheme {
                    rememberNavController().QuickShortcutUI()
                }
            }
        }
    }
}
