/*
 * Fragment with no layout that calls startIntercom with the source "deeplink" as soon as it is
 * created, then navigates up from its own destination.
 */
package ly.blissful.bliss.ui.main.intercom

import android.os.Bundle

import androidx.navigation.fragment.findNavController

import ly.blissful.bliss.common.startIntercom
import ly.blissful.bliss.ui.commons.BaseFragment

class OpenIntercomFragment : BaseFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startIntercom("deeplink")
        findNavController().navigateUp()
    }
}
