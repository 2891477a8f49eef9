/*
 * Builds its view in code as a single TextView, with no layout file.
 */
package ly.blissful.bliss.ui.main.home.modules

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ly.blissful.bliss.common.todaysDate
import ly.blissful.bliss.ui.commons.BaseFragment

/** Home module 'C' of the Fragment home screen: today's date as a heading line. */
class HomeDateFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Converts 16 dp to pixels: 48 px at density 3.0. toInt truncates, so density 1.33 gives
        // 21.
        val padding = (16 * resources.displayMetrics.density).toInt()
        return TextView(requireContext()).apply {
            // The date is set once when the view is created, so a view kept past midnight still
            // shows the old day.
            text = todaysDate
            // There is no bottom padding, so the next module sits right under the text.
            setPadding(padding, padding, padding, 0)
        }
    }
}
