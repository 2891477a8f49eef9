/*
 * Shows a share card whose text comes from RC and is signed with the user's first name. The share
 * button hands the card to shareBitmapViaOthers, which captures it as an image. setView must fill
 * the card before a share, so the image includes this text.
 */
package ly.blissful.bliss.ui.main.home.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import kotlinx.android.synthetic.main.fragment_share.view.*

import ly.blissful.bliss.R
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.common.getUserName
import ly.blissful.bliss.common.toFirstName
import ly.blissful.bliss.ui.commons.BaseFragment

class ShareFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_share, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListeners()
        setView()
    }
    private fun setListeners(){
        requireView().ivBackButton.setOnClickListener {
            onBackPressed()
        }
        requireView().tvShareBtn.setOnClickListener {
            shareBitmapViaOthers()
        }
    }
    private fun setView(){
        requireView().tvFirstTitle.text= RC.getAppShareTitle
        requireView().tvDeatils1.text= RC.getAppShareText1
        // Signs the card as "- " plus the first name taken from the stored user name.
        requireView().tvDeatils2.text= "- ${getUserName().toFirstName()}"

    }
}
