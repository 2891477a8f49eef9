/*
 * Creates a Space view in code, with no layout file, whose only job is to take up height.
 */
package ly.blissful.bliss.ui.main.home.modules

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import ly.blissful.bliss.ui.commons.BaseFragment

/** Home module 'O' of the Fragment home screen: blank space at the end of the module list. */
class HomeEmptySpaceFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        Space(requireContext()).apply {
            // Converts 96 dp to pixels and truncates, for example 288 px at density 3.0. The
            // minimum height keeps the space from collapsing when the parent wraps its content.
            minimumHeight = (96 * resources.displayMetrics.density).toInt()
        }
}
