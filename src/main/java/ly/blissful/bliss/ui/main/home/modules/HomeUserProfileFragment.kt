/*
 * Shows the home screen's profile header. Once the view exists, it binds to the user details
 * stream with nulls filtered out, and each emission refreshes the avatar, the first-name greeting
 * and the settings button. Tapping the profile area opens the user profile screen for the current
 * uid with a fixed source tag.
 */
package ly.blissful.bliss.ui.main.home.modules

import android.os.Bundle
import kotlinx.coroutines.flow.filterNotNull
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlinx.android.synthetic.main.fragment_home_user_profile.*
import ly.blissful.bliss.R
import ly.blissful.bliss.api.getSafeUid
import ly.blissful.bliss.api.getUserDetailsObservable
import ly.blissful.bliss.common.getGoodDayGreetingText
import ly.blissful.bliss.common.setUserImage
import ly.blissful.bliss.common.toFirstName
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.commons.profile.UserProfileFragment
import ly.blissful.bliss.ui.main.home.settings.SettingsActivity
import org.jetbrains.anko.startActivity

class HomeUserProfileFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home_user_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        onCreateBind(getUserDetailsObservable().filterNotNull()) {
            ivUserImage.setUserImage(getSafeUid(), it.modifiedOn, R.drawable.ic_logo_profile_placeholder)
            tvUserGreet.text = context?.getGoodDayGreetingText(it.name.toFirstName())
            // The settings listener is set again on every emission, and it starts SettingsActivity
            // only while the fragment still has a context.
            ivSettings.setOnClickListener {
                context?.startActivity<SettingsActivity>()
            }
        }
        // This is set outside the binding, so the profile area responds even before any user
        // details have arrived.
        viewUserProfile.setOnClickListener {
            UserProfileFragment.start(requireActivity(), getSafeUid(), "home.profile")
        }
    }
}
