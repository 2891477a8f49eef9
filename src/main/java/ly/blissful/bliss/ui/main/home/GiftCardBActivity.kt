/*
 * Sets the layout, then uses showModule to put a ShareGiftCardFragment into the flGiftShare
 * container. The back arrow runs the activity's normal back handling, so the fragment alone
 * provides the sharing screen.
 */
package ly.blissful.bliss.ui.main.home

import android.os.Bundle
import kotlinx.android.synthetic.main.activity_gift_card_v2.*
import ly.blissful.bliss.R
import ly.blissful.bliss.common.showModule
import ly.blissful.bliss.ui.commons.BaseActivity
import ly.blissful.bliss.ui.commons.player.endwrapper.modules.ShareGiftCardFragment

class GiftCardBActivity: BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gift_card_v2)

        showModule(this,
            flGiftShare,
            ShareGiftCardFragment(),
            true
        )
        ivBackButton.setOnClickListener { onBackPressed() }
    }
}
