/*
 * Opens the Intercom messenger once, when the fragment is first created.
 */
package ly.blissful.bliss.ui.main.home.settings

import android.os.Bundle
import io.intercom.android.sdk.Intercom
import ly.blissful.bliss.ui.commons.BaseFragment

/**
 * Settings' "Feedback" entry: the feedback is written to the team in the Intercom messenger,
 * which opens over the settings screen; back returns to the settings list.
 */
class FeedbackFragment : BaseFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null savedInstanceState means the fragment is being recreated, for example after
        // rotation. The check keeps the messenger from opening a second time.
        if (savedInstanceState == null) Intercom.client().displayMessenger()
    }
}
