/*
 * Shows one mantra in a dialog with like, embrace and share actions, filling it from three Rx
 * subscriptions: the mantra, the set of liked mantra ids and the current user's details. Each
 * handler stores its data at once but routes view updates through runOnActive, which runs them
 * while the fragment is resumed and otherwise queues them until onResume drains the queue. Like
 * and embrace clicks change the local Mantra counts and backgrounds directly and call the matching
 * api function. Choosing a share option enqueues a one-time MantraShareWorker. All subscriptions
 * are cleared in onDestroyView.
 */
package ly.blissful.bliss.ui.commons

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign

import java.util.LinkedList
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.card_share_item.view.*
import kotlinx.android.synthetic.main.embrace_alert.view.*
import kotlinx.android.synthetic.main.fragment_mantra_share.*

import ly.blissful.bliss.R
import ly.blissful.bliss.api.dataModals.Mantra
import ly.blissful.bliss.api.dataModals.ShareOption
import ly.blissful.bliss.api.dataModals.UserDetails
import ly.blissful.bliss.api.likedMantraObservable
import ly.blissful.bliss.api.likeMantra
import ly.blissful.bliss.api.mantraGetter
import ly.blissful.bliss.api.unLikeMantra
import ly.blissful.bliss.api.updateMantra
import ly.blissful.bliss.api.userDetailsSmartGetter
import ly.blissful.bliss.common.getShareOptions
import ly.blissful.bliss.common.setMantraImage
import ly.blissful.bliss.common.shareHelper.MantraShareWorker
import ly.blissful.bliss.common.toFirstName
import ly.blissful.bliss.common.toast

import org.jetbrains.anko.alert

class MantraShareFragment : DialogFragment() {
    /**
     * True only between onResume and onPause; it decides whether runOnActive runs a block now or
     * queues it.
     */
    private var isFragmentActive: Boolean = false
    private var isLikedMantra: Boolean = false
    private var mantra = Mantra()
    private var userDetails: UserDetails? = null
    private val userId by lazy { arguments?.getString(USER_ID) }
    private val mantraId by lazy { arguments?.getString(MANTRA_ID) ?: "unknown" }
    /**
     * newInstance always stores a name, so an empty name passed there stays empty instead of
     * falling back to this default.
     */
    private val userName by lazy { arguments?.getString(USER_NAME) ?: "Yogi" }
    private val isShareActive by lazy { arguments?.getBoolean(IS_SHARE_ACTIVE) ?: false }
    /**
     * Deferred view updates, added by runOnActive(run) while inactive and run in insertion order
     * when the fragment resumes.
     */
    private val runs = arrayListOf<(() -> Unit)>()
    /**
     * Replaced as a whole on each emission; like clicks swap in a copy with the id added or
     * removed.
     */
    private var likedMantraSet: Set<String> = hashSetOf()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ivMantra.setMantraImage(mantraId)
        initShareLayout()
        tvFooter.text = getString(R.string.life_mantra_, userName.toFirstName())
        // Picks the starting panel: the share list and the main view are shown one at a time,
        // never both.
        if (isShareActive) {
            rvShareOptions.visibility = View.VISIBLE
            mainView.visibility = View.INVISIBLE
        } else {
            rvShareOptions.visibility = View.INVISIBLE
            mainView.visibility = View.VISIBLE
        }
        setListener()

        // Subscribed only here, after the views exist, so deferred blocks can touch them once the
        // fragment resumes.
        compositeDisposable += mantraGetter(mantraId).subscribe(::onMantraFetched)
        compositeDisposable += likedMantraObservable.subscribe(::onLikeMantraSetFetched)
        compositeDisposable += userDetailsSmartGetter().subscribe(::onUserDetailsFetched)
    }

    private fun setListener() {
        ivClose.setOnClickListener { activity?.onBackPressed() }
        bgMantraShare.setOnClickListener { ivClose.callOnClick() }
        // Swallow clicks so they don't reach the dismissing background
        ivMantra.setOnClickListener { }
        clBottomSheet.setOnClickListener { }
        vMantraEmbrace.setOnClickListener {
            userDetails?.let {
                // The click does nothing until user details arrive; an already embraced mantra
                // only gets a toast.
                if (it.mantra?.id == mantraId) {
                    toast("Already embraced!")
                } else {
                    openMantraEmbraceAlert(it)
                }
            }
        }
        vMantraShare.setOnClickListener {
            rvShareOptions.visibility = View.VISIBLE
            mainView.visibility = View.INVISIBLE
        }
        vMantraLike.setOnClickListener {
            // Example: likeCount 5 and not liked gives 6, adds the id, calls likeMantra and flips
            // the flag to true before repainting. The count change is local only.
            if (isLikedMantra) {
                likedMantraSet = likedMantraSet - mantraId
                mantra.likeCount -= 1
                tvMantraLikeCount.text = mantra.likeCount.toString()
                unLikeMantra(mantraId)
            } else {
                likedMantraSet = likedMantraSet + mantraId
                mantra.likeCount += 1
                tvMantraLikeCount.text = mantra.likeCount.toString()
                likeMantra(mantraId)
            }
            isLikedMantra = !isLikedMantra
            onLikeStatusChanged()
        }
    }

    /**
     * Setting true also runs every queued block; setting false only stops new blocks from running
     * at once.
     */
    private fun setFragmentActive(value: Boolean) {
        isFragmentActive = value
        runOnActive()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_mantra_share, container, false)
        // A transparent window background lets the layout's own background show around the
        // content.
        context?.let { context ->
            dialog?.window?.setBackgroundDrawable(
                ContextCompat.getDrawable(
                    context,
                    android.R.color.transparent
                )
            )
        }
        return rootView
    }

    private fun initShareLayout() {
        // Without a context the list falls back to empty and no adapter is attached.
        val shareOptions = context?.getShareOptions() ?: LinkedList()
        context?.let {
            val shareOptionAdapter = ShareOptionAdapter(shareOptions, it)
            rvShareOptions.layoutManager = LinearLayoutManager(it, LinearLayoutManager.HORIZONTAL, false)
            rvShareOptions.adapter = shareOptionAdapter
            shareOptionAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Inner so its click handler can reach the fragment's views, mantraId and the current mantra.
     */
    inner class ShareOptionAdapter(private val shareOptionList: LinkedList<ShareOption>, val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = shareOptionList.size
        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            val shareOption = shareOptionList[position]
            viewHolder.itemView.tvShareOption.text = shareOption.name
            viewHolder.itemView.ivShareOption.setImageDrawable(
                    shareOption.icon ?: ContextCompat.getDrawable(context, R.drawable.ic_logo)
            )
            // Returns to the main panel, then hands the share to WorkManager. mantra.content is
            // read at click time, so it is the fetched text only if the fetch has arrived.
            viewHolder.itemView.setOnClickListener {
                rvShareOptions.visibility = View.INVISIBLE
                mainView.visibility = View.VISIBLE
                val workRequest = OneTimeWorkRequestBuilder<MantraShareWorker>()
                        .setInputData(Data.Builder()
                                .putString("mantra_id", mantraId)
                                .putString("user_description", getString(R.string.life_mantra_, userName.toFirstName()))
                                .putString("mantra", mantra.content)
                                .putString("package_name", shareOption.packageName)
                                .build()
                        )
                        .setInitialDelay(0, TimeUnit.SECONDS)
                        .build()
                WorkManager.getInstance(context).enqueue(workRequest)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.card_share_item, parent, false)) {}
        }
    }

    /**
     * isLikedMantra is set right away so a click before resume toggles from the fetched state;
     * only the repaint waits.
     */
    private fun onLikeMantraSetFetched(likeMantraSet: Set<String>) {
        likedMantraSet = likeMantraSet
        isLikedMantra = likedMantraSet.contains(mantraId)
        runOnActive {
            onLikeStatusChanged()
        }
    }

    /**
     * Changes only backgrounds and the icon; counts are written by the callers. Without a context
     * nothing changes.
     */
    private fun onLikeStatusChanged() {
        context?.let {
            if (isLikedMantra) {
                tvMantraLikeCount.background =
                    ContextCompat.getDrawable(it, R.drawable.bg_mantra_like_count)
                vMantraLike.background =
                    ContextCompat.getDrawable(it, R.drawable.bg_mantra_liked)
                ivMantraLike.setImageDrawable(
                    ContextCompat.getDrawable(it, R.drawable.ic_mantra_liked)
                )
            } else {
                tvMantraLikeCount.background =
                    ContextCompat.getDrawable(it, R.drawable.bg_mantra_count)
                vMantraLike.background =
                    ContextCompat.getDrawable(it, R.drawable.bg_mantra_embrace)
                ivMantraLike.setImageDrawable(
                    ContextCompat.getDrawable(it, R.drawable.ic_mantra_like)
                )
            }
        }
    }

    /**
     * Stored at once so like and embrace clicks adjust the fetched counts rather than the default
     * ones.
     */
    private fun onMantraFetched(mantra: Mantra) {
        this.mantra = mantra
        runOnActive {
            tvMantraEmbraceCount.text = mantra.embraceCount.toString()
            tvMantraLikeCount.text = mantra.likeCount.toString()
            tvMantra.text = mantra.content
        }
    }

    /**
     * Property initializers run at construction, so this exists before onViewCreated adds to it
     * even though it is declared below.
     */
    private val compositeDisposable = CompositeDisposable()
    override fun onDestroyView() {
        super.onDestroyView()
        // clear disposes the subscriptions but keeps the container usable, so a recreated view can
        // subscribe again.
        compositeDisposable.clear()
    }

    override fun onPause() {
        super.onPause()
        // Blocks posted while paused now wait in runs instead of touching the views.
        setFragmentActive(false)
    }

    override fun onResume() {
        super.onResume()
        // Runs everything queued since the last pause or since creation.
        setFragmentActive(true)
    }

    private fun onUserDetailsFetched(userDetails: UserDetails) {
        this.userDetails = userDetails
        runOnActive {
            // When the viewed user is the current user, the action labels switch to the embraced
            // and loved strings.
            if (userId == userDetails.refId) {
                tvEmbrace.text = getString(R.string.embraced)
                tvLike.text = getString(R.string.loved)
            }
            // The same embraced styling that the alert's confirm button applies.
            if (userDetails.mantra?.id == mantraId) {
                context?.let {
                    tvMantraEmbraceCount.background =
                        ContextCompat.getDrawable(it, R.drawable.bg_embrace_count)
                    vMantraEmbrace.background =
                        ContextCompat.getDrawable(it, R.drawable.bg_mantra_embraced)
                    ivMantraEmbrace.imageTintList = ContextCompat.getColorStateList(it, R.color.primaryColorRadish2)
                }
            }
        }
    }

    /**
     * Without a context the builder is null, so no dialog is shown and the listeners below are
     * never reached by the user.
     */
    private fun openMantraEmbraceAlert(userDetails: UserDetails) {
        val builder = context?.alert { }
        val embraceAlertView = View.inflate(context, R.layout.embrace_alert, null)
        builder?.customView = embraceAlertView
        val di = builder?.show()
        // The hint uses the full userName argument, unlike the footer, which uses only the first
        // name.
        embraceAlertView.tvHint.text = getString(R.string._embrace_mantra_alert, userName)
        embraceAlertView.tvCancelEmbraceButton.setOnClickListener {
            di?.dismiss()
        }
        embraceAlertView.tvEmbraceButton.setOnClickListener {
            // Sends the update, then bumps the local count by one, for example from 3 to 4, and
            // restyles the button as embraced.
            updateMantra(mantra, userDetails.name, userDetails.refId)
            mantra.embraceCount++
            tvMantraEmbraceCount.text = mantra.embraceCount.toString()
            context?.let {
                tvMantraEmbraceCount.background =
                    ContextCompat.getDrawable(it, R.drawable.bg_embrace_count)
                vMantraEmbrace.background =
                    ContextCompat.getDrawable(it, R.drawable.bg_mantra_embraced)
                ivMantraEmbrace.imageTintList = ContextCompat.getColorStateList(it, R.color.primaryColorRadish2)
            }
            // Already embraced: further clicks do nothing
            vMantraEmbrace.setOnClickListener { }
            // Closes the alert only after the listener swap above, which leaves a no-op click
            // handler on the embrace button.
            di?.dismiss()
        }
    }


    // Runs now if the fragment is resumed, otherwise queues until it is
    fun runOnActive(run: () -> Unit) {
        // Public entry point; a block queued here runs once, then it is removed by the draining
        // overload.
        if (isFragmentActive) {
            run()
        } else {
            runs.add(run)
        }
    }

    /**
     * Does nothing while inactive; otherwise runs every queued block in order and empties the
     * queue.
     */
    private fun runOnActive() {
        if (isFragmentActive) {
            runs.forEach {
                it()
            }
            runs.clear()
        }
    }

    companion object {
        private const val USER_ID = "user_id"
        private const val MANTRA_ID = "mantra_id"
        private const val USER_NAME = "user_name"
        private const val IS_SHARE_ACTIVE = "is_share_active"

        /**
         * Every argument is written to the bundle, so the lazy getters' fallbacks apply only when
         * arguments are absent.
         */
        fun newInstance(userId: String, mantraId: String, userName: String = "", isShareActive: Boolean = false): MantraShareFragment {
            val mantraShareFragment = MantraShareFragment()
            mantraShareFragment.arguments = Bundle().apply {
                putString(USER_ID, userId)
                putString(MANTRA_ID, mantraId)
                putString(USER_NAME, userName)
                putBoolean(IS_SHARE_ACTIVE, isShareActive)
            }
            return mantraShareFragment
        }
    }
}
