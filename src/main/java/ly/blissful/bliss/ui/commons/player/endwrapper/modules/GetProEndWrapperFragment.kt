/*
 * Shows an upgrade card at the end of a session, filling it with one randomly chosen pro-feature
 * string. It hides the card whenever the shared view model reports the user as pro. Tapping the
 * unlock text logs the event and opens the billing screen tagged with an end_wrapper source.
 */
package ly.blissful.bliss.ui.commons.player.endwrapper.modules

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logProContinueEndWrapper
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.commons.BaseViewModel
import ly.blissful.bliss.ui.main.pro.PlayBillingActivity

class GetProEndWrapperFragment : BaseFragment() {

  /**
   * Lazy, so the random pick happens once per fragment instance and stays the same across rebinds.
   * getString needs an attached context, so the first read must happen after attach, as it does in
   * onCreateBind.
   */
  private val getRandomProFeatureText: String by lazy {

    val proFeatureList = arrayListOf(
      getString(R.string.pro_feature_1),
      getString(R.string.pro_feature_2),
      getString(R.string.pro_feature_3),
      getString(R.string.pro_feature_4),
      getString(R.string.pro_feature_5),
      getString(R.string.pro_feature_6),
      getString(R.string.pro_feature_7)
    )
    proFeatureList.random()
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_get_pro, container, false)
  }

  /**
   * Scoped to this fragment, so the view model lives only as long as this fragment does.
   */
  private val proViewModel by lazy {
    ViewModelProvider(this).get(BaseViewModel::class.java)
  }

  override fun onCreateBind() {
    super.onCreateBind()
    requireView().findViewById<TextView>(R.id.tvUnlockBenefits)!!.text = getRandomProFeatureText
    // Visibility follows each value isProObs delivers: true hides llGetPro and false shows it, so
    // a later change of status updates the card.
    onCreateBind(proViewModel.isProObs) { t ->
      if (t) {
        requireView().findViewById<ConstraintLayout>(R.id.llGetPro)!!.isVisible = false
      } else {
        requireView().findViewById<ConstraintLayout>(R.id.llGetPro)!!.isVisible = true
      }
    }
    requireView().findViewById<TextView>(R.id.tvUnlockUnlimitedAccess)!!.setOnClickListener {
      // If the fragment is detached when tapped, context is null and neither the log nor the
      // billing launch happens.
      context?.let { context ->
        logProContinueEndWrapper()
        PlayBillingActivity.start(context, source = "end_wrapper")
      }
    }
  }

}
