/*
 * Fragment that inflates fragment_talk_to_coach and wires the viewButton click to startIntercom
 * with the source "home".
 */
package ly.blissful.bliss.ui.main.home.modules.talkToCoach

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import ly.blissful.bliss.R
import ly.blissful.bliss.common.startIntercom
import ly.blissful.bliss.ui.commons.BaseFragment

class TalkToCoachFragment : BaseFragment() {

    public override fun onCreateBind() {
        super.onCreateBind()
        // requireView throws if the fragment has no view yet, so this must run only after
        // onCreateView has returned one.
        requireView().findViewById<View>(R.id.viewButton)!!.setOnClickListener {
            startIntercom("home")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_talk_to_coach, container, false)
    }
}
