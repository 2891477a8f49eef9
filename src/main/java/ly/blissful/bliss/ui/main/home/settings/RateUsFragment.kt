/*
 * Starts the in-app review once, on the fragment's first creation.
 */
package ly.blissful.bliss.ui.main.home.settings

import android.os.Bundle
import ly.blissful.bliss.common.showInAppReviewDialog
import ly.blissful.bliss.ui.commons.BaseFragment

/**
 * Settings' "Rate us" entry: asks for a store rating through the in-app review flow; back returns
 * to the settings list.
 */
class RateUsFragment : BaseFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped on recreation so the review is not requested twice. When activity is null,
        // nothing is shown.
        if (savedInstanceState == null) activity?.showInAppReviewDialog()
    }
}
