/*
 * Shows a gift pass card whose send button opens the share screen with the gift card type. When
 * the fragment is hosted by that share screen itself, the button is hidden and a row showing the
 * gift link is shown instead; tapping the row copies the link to the clipboard. The binding exists
 * only between onCreateView and onDestroyView, so every access goes through a null-safe call.
 */
package ly.blissful.bliss.ui.commons.player.endwrapper.modules

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ly.blissful.bliss.common.toast
import ly.blissful.bliss.databinding.FragmentShareGiftCardBinding
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.commons.ShareCardActivity

class ShareGiftCardFragment : BaseFragment() {

    private var binding: FragmentShareGiftCardBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentShareGiftCardBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.btnSendGift?.setOnClickListener {
            ShareCardActivity.start(requireContext(), ShareCardActivity.SHARE_PRO_GIFT_CARD_TYPE, "end_wrapper_share_gift_card")
        }
        // Runs after the click listener is attached, so inside the share screen the listener is
        // still set but its button is gone.
        setupCardView()
    }

    private fun setupCardView() {
        // Inside the share screen itself the copy-link row replaces the send button
        if (activity is ShareCardActivity) {
            binding?.btnSendGift?.visibility = View.GONE
            binding?.llCopyGiftUrl?.visibility = View.VISIBLE
            binding?.viewDivider?.visibility = View.GONE
            binding?.viewDivider2?.visibility = View.VISIBLE
        }

        binding?.tvGiftShareUrl?.text = "https://www.mindful-app.example/gift-pass"
        binding?.llCopyGiftUrl?.setOnClickListener {
            // If the service lookup yields null, the clip is not set, but the toast still appears.
            val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            val clipboardData = ClipData.newPlainText("Mindful App Gift Share", "https://www.mindful-app.example/gift-pass")
            clipboard?.setPrimaryClip(clipboardData)
            toast("Copied to clipboard")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the view tree be released while the fragment instance may
        // still be kept.
        binding = null
    }
}
