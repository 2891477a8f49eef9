/*
 * Recolours the promo sheet's apply button whenever the input changes, using the disabled blue
 * tint when the trimmed text is empty and the normal blue tint otherwise.
 */
package ly.blissful.bliss.ui.main.pro

import android.text.Editable
import android.text.TextWatcher

import androidx.core.content.ContextCompat

import kotlinx.android.synthetic.main.fragment_bottom_promo_sheet.view.*

import ly.blissful.bliss.R

class PromoTextWatcher(private val fragment: PromoBottomSheetFragment) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Skips the update when the fragment has no context. Because the text is trimmed first,
        // input of "  " counts as empty and keeps the disabled tint.
        fragment.context?.let {
            val isEmpty = s.toString().trim().isEmpty()
            if (isEmpty) {
                fragment.requireView().btnApplyPromoCode.backgroundTintList = ContextCompat.getColorStateList(it, R.color.disabled_btn_blue)
            } else {
                fragment.requireView().btnApplyPromoCode.backgroundTintList = ContextCompat.getColorStateList(it, R.color.color_blue)
            }
        }
    }
}
