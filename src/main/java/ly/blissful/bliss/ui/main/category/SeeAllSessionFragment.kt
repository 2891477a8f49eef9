/*
 * Shows a vertical, paged list of the sessions tagged with one category, loaded from Firestore
 * through a FirestorePagingAdapter. The companion start puts the tag, display name and id into a
 * bundle and navigates here. The lazy fields read that bundle when first used. onCreateBind
 * attaches the adapter and subscribes to proViewModel.showLockObs. Each emission stores the lock
 * flag on the adapter and rebinds every row, which sets each row's play or lock icon and its click
 * handlers.
 */
package ly.blissful.bliss.ui.main.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.facebook.drawee.view.SimpleDraweeView
import com.firebase.ui.firestore.paging.FirestorePagingAdapter
import com.firebase.ui.firestore.paging.LoadingState
import ly.blissful.bliss.R
import ly.blissful.bliss.api.dataModals.AUDIO_CONTENT
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.getAllSessionFromTagConfigs
import ly.blissful.bliss.common.setArtistImage
import ly.blissful.bliss.common.setSessionImage
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.commons.playSession
import ly.blissful.bliss.ui.main.MainViewModel

/**
 * Fragment which shows all the sessions that come under a particular category.
 * Sessions are fetched from Firestore using the tag of the category.
 *
 * start(activity: FragmentActivity, categoryTag: String, categoryTagName: String? = null, categoryId: String? = null)
 * start method is used to launch the fragment with only one line of code.
 * Parameters
 *
 * categoryTag: Tag of category. To fetch sessions from Firestore using categoryTag
 * categoryTagName: Name of category which will be shown on UI. It's optional
 * categoryId: Passed along when a session of the category is played. It's optional.
 *
 * proViewModel: MainViewModel reference
 * */

class SeeAllSessionFragment : BaseFragment() {

  /**
   * Falls back to an empty string when there are no arguments or the key is absent or null. The
   * value is read on first use, after the arguments have been attached.
   */
  private val categoryTag: String by lazy { arguments?.getString(KEY_CATEGORY_TAG) ?: "" }
  private val categoryId: String by lazy { arguments?.getString(KEY_CATEGORY_ID) ?: "" }

  /**
   * ViewModelProvider(this) scopes the MainViewModel to this fragment, so the lock state comes
   * from this fragment's own instance.
   */
  val proViewModel: MainViewModel by lazy { ViewModelProvider(this).get(MainViewModel::class.java) }

  /**
   * Created on first access in onCreateBind, so the Firestore query configs are built from
   * categoryTag at that moment.
   */
  private val adapter by lazy {
    val configs = getAllSessionFromTagConfigs(categoryTag)
    object :
      FirestorePagingAdapter<Session, RecyclerView.ViewHolder>(configs) {
      // Stays null until showLockObs first emits. While it is null, onBindViewHolder skips the
      // icon and click-listener block entirely.
      var showLock: Boolean? = null

      override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        session: Session
      ) {

        holder.itemView.findViewById<TextView>(R.id.tvDurationSession)!!.text =
          "${session.data.details.durationDescription} min"
        holder.itemView.findViewById<TextView>(R.id.tvTitleSession)!!.text = session.data.details.name
        // Only the first artist is shown. The else branch clears the text and image so a recycled
        // holder does not keep a previous session's artist.
        if (session.data.artists.size > 0) {
          holder.itemView.findViewById<TextView>(R.id.tvArtistName)!!.text =
            session.data.artists[0].name
          val ivArtistImage = holder.itemView.findViewById<ImageView>(R.id.ivArtistImage)
          ivArtistImage!!.setArtistImage(session.data.artists[0].imageLink)
        } else {
          holder.itemView.findViewById<TextView>(R.id.tvArtistName)!!.text = ""
          holder.itemView.findViewById<ImageView>(R.id.ivArtistImage)!!.setImageDrawable(null)
        }
        holder.itemView.findViewById<SimpleDraweeView>(R.id.ivRowSession)!!
          .setSessionImage(session.sessionId)

        // Rows whose content type is not AUDIO_CONTENT are collapsed to a hidden 1x1 item rather
        // than removed, so they still count towards the adapter's item count.
        if(session.data.content.type != AUDIO_CONTENT){
          holder.itemView.visibility = View.GONE
          holder.itemView.layoutParams = RecyclerView.LayoutParams(1,1)
        }else{
          // Restores full-width layout params, because a recycled holder may have been collapsed
          // to 1x1 by an earlier non-audio row.
          holder.itemView.visibility = View.VISIBLE
          holder.itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        // Example: with show true and accessLevel 0L, the row gets the lock icon and plays with
        // showBillingActivity true. With show false, or any other accessLevel, it gets the play
        // icon and showBillingActivity false.
        showLock?.let { show ->
          if (show && session.data.accessLevel == 0L) {
            holder.itemView.findViewById<ImageView>(R.id.ivPlayIcon)!!.background =
              ContextCompat.getDrawable(requireContext(), R.drawable.ic_lock_round_orange)
            // The row and its play icon each get a listener that passes the same arguments, so a
            // tap on either starts the same playSession call.
            holder.itemView.setOnClickListener {
              playSession(
                session, "category",tagId = categoryTag, categoryId = categoryId, showBillingActivity = true
              )
            }
            holder.itemView.findViewById<ImageView>(R.id.ivPlayIcon)!!.setOnClickListener {
              playSession(
                session,
                "category",tagId = categoryTag ,categoryId = categoryId,showBillingActivity = true
              )
            }
          } else {
            holder.itemView.findViewById<ImageView>(R.id.ivPlayIcon)!!.background =
              ContextCompat.getDrawable(requireContext(), R.drawable.ic_play_session_orange)
            holder.itemView.setOnClickListener {
              playSession(
                session,
                source = "category",
                tagId = categoryTag,
                categoryId = categoryId,
                showBillingActivity = false
              )
            }
            holder.itemView.findViewById<ImageView>(R.id.ivPlayIcon)!!.setOnClickListener {
              playSession(
                session,
                "category",tagId = categoryTag,categoryId = categoryId,showBillingActivity = false
              )
            }
          }
        }
      }

      override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
      ): RecyclerView.ViewHolder {
        // The anonymous holder keeps no view references, so onBindViewHolder looks every view up
        // with findViewById on each bind.
        return object : RecyclerView.ViewHolder(
          LayoutInflater.from(parent.context)
            .inflate(R.layout.row_horizontal_category_session, parent, false)
        ) {

        }
      }

      // The parent implementation runs first. The Lottie loader is stopped and hidden only once at
      // least one item exists. With zero items it is left as it is.
      override fun onLoadingStateChanged(state: LoadingState) {
        super.onLoadingStateChanged(state)
        if (getItemCount() > 0) {
          requireView().findViewById<LottieAnimationView>(R.id.lavLoading)!!.cancelAnimation()
          requireView().findViewById<LottieAnimationView>(R.id.lavLoading)!!.visibility = View.GONE
        }
      }

    }
  }

  companion object {

    /**
     * These keys are shared by the bundle built in start and the reads in the lazy fields and
     * onCreateBind.
     */
    private const val KEY_CATEGORY_TAG = "key_category_tag"
    private const val KEY_CATEGORY_NAME = "key_category_name"
    private const val KEY_CATEGORY_ID = "key_category_id"

    /**
     * Navigates through the activity's fcvNavHostContainer controller. Null name or id values go
     * into the bundle as nulls, so the readers use R.string.explore or an empty string instead.
     */
    fun start(activity: FragmentActivity, categoryTag: String, categoryTagName: String? = null, categoryId: String? = null) {
      activity.findNavController(R.id.fcvNavHostContainer)
        .navigate(
          R.id.action_global_seeAllSessionFragment, bundleOf(
            KEY_CATEGORY_TAG to categoryTag, KEY_CATEGORY_NAME to categoryTagName, KEY_CATEGORY_ID to categoryId
          )
        )
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.activity_see_all_tagged_session, container, false)
  }

  /**
   * The layout manager and adapter are attached before the subscription. Each showLockObs value
   * sets adapter.showLock and then calls notifyDataSetChanged, so every row is rebound with the
   * new lock state.
   */
  override fun onCreateBind() {
    super.onCreateBind()
    requireView().findViewById<TextView>(R.id.tvTitleCategory)!!.text =
      arguments?.getString(KEY_CATEGORY_NAME) ?: getString(R.string.explore)
    requireView().findViewById<RecyclerView>(R.id.rvExploreCategory)!!.layoutManager =
      LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
    requireView().findViewById<RecyclerView>(R.id.rvExploreCategory)!!.adapter = adapter
    onCreateBind(proViewModel.showLockObs) { show ->
      adapter.showLock = show
      adapter.notifyDataSetChanged()
    }
    // The back button calls onBackPressed.
    requireView().findViewById<ImageView>(R.id.ivBtnBack)!!.setOnClickListener { onBackPressed() }
  }


}
