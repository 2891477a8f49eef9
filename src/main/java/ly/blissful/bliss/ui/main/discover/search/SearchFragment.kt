/*
 * Shows a Compose screen with a back button above an inflated XML layout that fills the rest of
 * the screen. Callers reach it through the companion start, which navigates with a global action.
 * The button pops the back stack to leave.
 */
package ly.blissful.bliss.ui.main.discover.search

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.Navigation
import ly.blissful.bliss.R
import ly.blissful.bliss.ui.commons.BaseFragment

class SearchFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ComposeView(requireContext()).apply {
        // The composition is disposed when the fragment's view lifecycle is destroyed, not when
        // the ComposeView is detached, so its life matches the fragment view.
        setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
        )
        setContent {
            // The hosting View is read here because Navigation.findNavController needs a View
            // inside the nav host to find the controller.
            val view = LocalView.current
            Column(
                modifier = Modifier.background(MaterialTheme.colors.background)
            ) {
                FloatingActionButton(
                    onClick = {
                        Navigation.findNavController(view)
                            .popBackStack()
                    },
                    backgroundColor = MaterialTheme.colors.secondary,
                    modifier = Modifier.padding(
                        start = 8.dp,
                        top = 20.dp,
                        end = 8.dp,
                        bottom = 4.dp
                    )
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.home_back),
                        contentDescription = "Go back",
                        tint = Color.White
                    )
                }
                AndroidView(
                    modifier = Modifier
                        .fillMaxSize(),
                    factory = { context ->
                        LayoutInflater.from(context).inflate(
                            R.layout.view_child_home_xx,
                            FrameLayout(context),
                            false
                        )
                    },
                    update = {
                    }
                )
            }
        }
    }

    companion object {
        /**
         * The activity must contain the nav host with id fcvNavHostContainer; the global action
         * lets this be called from any destination in that graph.
         */
        fun start(activity: Activity) {
            Navigation.findNavController(activity, R.id.fcvNavHostContainer)
                .navigate(R.id.action_global_searchFragment)
        }
    }
}
