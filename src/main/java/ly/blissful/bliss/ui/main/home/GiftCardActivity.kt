/*
 * Shows a horizontal, one-card-at-a-time list of gift cards fed live from a Firestore query, with
 * a tab strip used as a page indicator. The user shares the chosen card's image through a
 * background worker. The adapter is created lazily on its first use in onCreate, listens from
 * there, and stops in onDestroy. The snap helper and onDataChanged both set the selected tab, and
 * sendGiftCard reads that tab back to pick which card to share.
 */
package ly.blissful.bliss.ui.main.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.firebase.ui.firestore.FirestoreRecyclerAdapter
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min
import kotlinx.android.synthetic.main.activity_gift_card.*
import kotlinx.android.synthetic.main.card_gift_item.view.*
import ly.blissful.bliss.R
import ly.blissful.bliss.api.dataModals.GiftCard
import ly.blissful.bliss.api.giftCardConfig
import ly.blissful.bliss.common.logEvent
import ly.blissful.bliss.common.setImage
import ly.blissful.bliss.common.toFirstName
import ly.blissful.bliss.common.userName
import ly.blissful.bliss.common.shareHelper.GiftShareWorker
import ly.blissful.bliss.ui.commons.BaseActivity

class GiftCardActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        makeNotificationTrayTransparent()
        makeNotificationTrayBlack()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gift_card)
        logEvent("gift_clicked")
        rvGiftCard.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rvGiftCard.adapter = adapter
        val snapHelper = object : LinearSnapHelper() {
            override fun findTargetSnapPosition(
                layoutManager: RecyclerView.LayoutManager?,
                velocityX: Int,
                velocityY: Int
            ): Int {
                if (layoutManager == null) return RecyclerView.NO_POSITION
                // With no snap view, NO_POSITION is returned and the indicator is left untouched.
                val view = findSnapView(layoutManager)
                var snapPosition = RecyclerView.NO_POSITION
                view?.let { view ->
                    val currentPosition: Int = layoutManager.getPosition(view)
                    var firstVisiblePosition: Int = RecyclerView.NO_POSITION
                    if (layoutManager.canScrollHorizontally()) {
                        // The target is one item from the snapped one, by fling sign. If both axes
                        // could scroll, the vertical branch would win.
                        firstVisiblePosition = if (velocityX < 0) currentPosition - 1 else currentPosition + 1
                    }
                    if (layoutManager.canScrollVertically()) {
                        firstVisiblePosition = if (velocityY < 0) currentPosition - 1 else currentPosition + 1
                    }
                    // The target is clamped to the valid range. With 3 items, a forward fling from
                    // position 2 gives 3, which is clamped to 2. A backward fling from 0 gives -1,
                    // which is clamped to 0.
                    snapPosition = min(layoutManager.itemCount - 1, max(firstVisiblePosition, 0))
                    // Keeps the indicator in step with the visible card, since sendGiftCard uses
                    // the selected tab to choose the card.
                    tlIndicator.getTabAt(snapPosition)?.select()
                }
                return snapPosition
            }
        }
        snapHelper.attachToRecyclerView(rvGiftCard)

        ivBackButton.setOnClickListener { super.onBackPressed() }

        btSendGift.setOnClickListener { sendGiftCard() }
        // Starts the Firestore snapshot listener, which drives onDataChanged. It is paired with
        // stopListening in onDestroy.
        adapter.startListening()
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter.stopListening()
    }

    private val adapter by lazy {
        object : FirestoreRecyclerAdapter<GiftCard, RecyclerView.ViewHolder>(giftCardConfig) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                return object : RecyclerView.ViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.card_gift_item, parent, false)
                ) {

                }
            }

            override fun onBindViewHolder(
                viewHolder: RecyclerView.ViewHolder,
                position: Int,
                giftCard: GiftCard
            ) {
                viewHolder.itemView.run {
                    ivGiftCard.setImage(giftCard.dbUrl, roundedCornerRadius = 10)
                }

            }

            override fun onDataChanged() {
                super.onDataChanged()

                // On an empty result the old tabs are kept. Only the description text below is
                // refreshed.
                if (itemCount > 0) {
                    tlIndicator.removeAllTabs()
                    // Builds one tab per card, so tab index equals adapter position.
                    for (i in 1..itemCount) {
                        tlIndicator.addTab(tlIndicator.newTab())
                    }
                    tlIndicator.getTabAt(0)?.select()
                    // A single card needs no indicator, so it is hidden.
                    if (itemCount == 1)
                        tlIndicator.isVisible = false
                }
                // The count is formatted into the string resource, and this also runs when it is
                // zero.
                tvGiftCardSecondDes.text = getString(R.string.you_have_yet_to_unlock_x_gift_card, itemCount)
            }
        }
    }
    private fun sendGiftCard() {
        val nameUser = userName.toFirstName()
        // With no cards loaded, nothing is shared.
        if (adapter.itemCount > 0) {
            // A selectedTabPosition of -1 means no tab is selected, so the last card is used
            // instead.
            val giftCard = adapter.getItem(
                if (tlIndicator.selectedTabPosition >= 0) tlIndicator.selectedTabPosition else adapter.itemCount - 1
            )
            val message = "\uD83C\uDF81 from $nameUser,\n" +
                    "Hey, I have been using urbanYogi for sometime and it's great.\n" +
                    "\n" +
                    "Try it out!"
            // The worker receives the card URL and the message under these two keys. A zero
            // initial delay lets it run as soon as WorkManager's constraints allow.
            val request = OneTimeWorkRequestBuilder<GiftShareWorker>()
                .setInputData(
                    workDataOf(
                        "gift_url" to giftCard.dbUrl,
                        "gift_description" to message
                    )
                )
                .setInitialDelay(0, TimeUnit.SECONDS)
                .build()
            WorkManager
                .getInstance(this)
                .enqueue(request)
        }
    }
}
