/*
 * Shows the session player as a Compose screen reached through the navigation graph, and gives
 * static entry points for getting there. Callers go through start, open or end in the companion
 * object, which pack the session, journey, source, category, tag, skip flag and a requested player
 * state into arguments with getBundle and then navigate with the global action. When the fragment
 * is created it reads those arguments back through getter properties and passes them to both a
 * lazily built view model factory and the GoonjController composable, whose trailing callback
 * navigates up. start sends locked content to billing, and sends sessions that are offline and not
 * downloaded to a full-screen retry dialog.
 */
package ly.blissful.bliss.ui.commons.player

import ai.rever.goonj.Goonj
import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.Navigation
import androidx.navigation.findNavController
import ly.blissful.bliss.R
import ly.blissful.bliss.api.getInternetConnectionObserver
import ly.blissful.bliss.common.isOnNetwork
import ly.blissful.bliss.common.logEvent
import ly.blissful.bliss.common.toast
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.main.pro.PlayBillingActivity
import ly.blissful.bliss.ui.theme.UrbanYogiTheme

class GoonjControllerFragment : BaseFragment() {

    /**
     * Created on first access from the fragment's ViewModelProvider, so the arguments must already
     * be attached by then for the factory to see them.
     */
    val goonjViewModel: GoonjViewModel by lazy {
        ViewModelProvider(this, goonjViewModelFactory).get(GoonjViewModel::class.java)
    }

    /**
     * Built once, so it keeps the argument values read at first access, while each getter below
     * reads the arguments again on every call.
     */
    private val goonjViewModelFactory: GoonjViewModelFactory by lazy {
        GoonjViewModelFactory(
            sessionIdFromExtras,
            sourceFromExtras,
            journeyIdFromExtras,
            skipStartWrapper,
            categoryId,
            tagId
        )
    }

    /**
     * Falls back to START when there are no arguments or the key is absent.
     */
    private val requestedStateFromExtras: RequestedPlayerState
        get() = arguments?.getParcelable(KEY_REQUESTED_STATE) ?: RequestedPlayerState.START

    private val sessionIdFromExtras: String?
        get() = arguments?.getString(KEY_SESSION_ID)

    private val journeyIdFromExtras: String?
        get() = arguments?.getString(KEY_JOURNEY_ID)

    /**
     * open() and end() pass a null source, so the bundle holds null under this key and the getter
     * returns "deeplink".
     */
    private val sourceFromExtras: String
        get() = arguments?.getString(KEY_SOURCE) ?: "deeplink"

    private val categoryId: String?
        get() = arguments?.getString(KEY_CATEGORY_ID)

    private val tagId: String?
        get() = arguments?.getString(KEY_TAG_ID)

    /**
     * A missing key, or a null stored by start when skipStartWrapper was not given, both read as
     * false.
     */
    val skipStartWrapper: Boolean
        get() = arguments?.getBoolean(KEY_SKIP_START_WRAPPER) ?: false

    @OptIn(ExperimentalMaterialApi::class)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the view lifecycle rather than the fragment, so
            // it is released when the view is torn down.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                // closeSession is remembered per composition and starts false, and the trailing
                // lambda pops this destination.
                UrbanYogiTheme {
                    (findNavController() as NavHostController).GoonjController(
                        sessionIdFromExtras,
                        sourceFromExtras,
                        journeyIdFromExtras,
                        skipStartWrapper,
                        categoryId,
                        tagId,
                        closeSession = remember { mutableStateOf(false) }
                    ) {
                        findNavController().navigateUp()
                    }
                }
            }
        }
    }

    companion object {

        private const val KEY_SESSION_ID: String = "sessionId"
        private const val KEY_JOURNEY_ID: String = "journey_id"
        private const val KEY_REQUESTED_STATE: String = "requested_state"
        private const val KEY_SOURCE: String = "source"
        private const val KEY_SKIP_START_WRAPPER: String = "skip_start_wrapper"
        private const val KEY_CATEGORY_ID: String = "category_id"
        private const val KEY_TAG_ID: String = "tag_id"

        /**
         * Navigates with no session data and state OPEN, so the player screen opens on whatever it
         * already holds.
         */
        fun open(
            navController: NavController
        ) = navigateToGoonjController(navController)

        /**
         * Checks run in order: a locked session goes to billing, then the network or a downloaded
         * copy allows playback, and otherwise the no-internet dialog is shown.
         */
        fun start(
            activity: Activity,
            sessionId: String,
            journeyId: String? = null,
            source: String,
            skipStartWrapper: Boolean? = null,
            categoryId: String? = null,
            tagId: String? = null,
            showBillingActivity: Boolean
        ) {
            // Looked up before any branch, so an activity without this nav host fails here even
            // when only billing would have been shown.
            val navController = Navigation.findNavController(activity, R.id.fcvNavHostContainer)
            if (showBillingActivity) {
                // The source gets a suffix, so "home" is sent as "home.locked".
                PlayBillingActivity.start(
                    activity,
                    source = "$source.locked"
                )
            } else if (isOnNetwork() || Goonj.isDownloaded(sessionId)) {
                // The two branches differ only in journeyId, so an empty journeyId "" is forwarded
                // as null.
                if (!journeyId.isNullOrEmpty()) {
                    navigateToGoonjController(
                        navController,
                        sessionId,
                        journeyId,
                        source,
                        RequestedPlayerState.START,
                        skipStartWrapper,
                        categoryId,
                        tagId
                    )
                } else {
                    navigateToGoonjController(
                        navController,
                        sessionId,
                        null,
                        source,
                        RequestedPlayerState.START,
                        skipStartWrapper,
                        categoryId,
                        tagId
                    )
                }
            } else {
                // Reached only when there is no network and the session has not been downloaded.
                showNoInternetDialog(
                    activity,
                    sessionId,
                    journeyId,
                    source,
                    categoryId,
                    tagId
                )
            }
        }

        /**
         * Shows a full-screen white dialog whose retry either runs by hand or runs when
         * connectivity reports true.
         */
        private fun showNoInternetDialog(
            activity: Activity,
            sessionId: String,
            journeyId: String? = null,
            source: String,
            categoryId: String? = null,
            tagId: String? = null
        ) {
            "no_internet_screen".logEvent()
            val dialogView = View.inflate(activity, R.layout.layout_no_internet, null)
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(dialogView)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
            dialog.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            val btnRetryNoInternet = dialogView.findViewById<Button>(R.id.btnRetryNoInternet)
            // Dismissing first triggers the dismiss listener, which disposes the network observer.
            // The retry then calls start again with skipStartWrapper null and showBillingActivity
            // false, so the original skip flag is dropped and the billing branch is skipped.
            btnRetryNoInternet!!.setOnClickListener {
                dialog.dismiss()
                start(
                    activity,
                    sessionId,
                    journeyId,
                    source,
                    null,
                    categoryId,
                    tagId,
                    false
                )
            }
            // Retry automatically as soon as the connection comes back
            val networkObserver = getInternetConnectionObserver().subscribe {
                // Only true emissions act, and a false emission leaves the dialog open.
                if (it) {
                    btnRetryNoInternet!!.callOnClick()
                }
            }
            // Covers both retry and back dismissal, so the subscription never outlives the dialog.
            dialog.setOnDismissListener {
                networkObserver.dispose()
            }
            dialog.show()
        }

        private fun navigateToGoonjController(
            navController: NavController,
            sessionId: String? = null,
            journeyId: String? = null,
            source: String? = null,
            playerState: RequestedPlayerState = RequestedPlayerState.OPEN,
            skipStartWrapper: Boolean? = null,
            categoryId: String? = null,
            tagId: String? = null
        ) {
            // Uses a global action, so this works from any destination in the graph.
            navController.navigate(
                R.id.action_global_goonjControllerFragment,
                getBundle(sessionId, journeyId, source, playerState, skipStartWrapper, categoryId, tagId)
            )
        }

        /**
         * Null parameters are still stored as null entries, and the fragment's getters turn these
         * into their defaults when read.
         */
        private fun getBundle(
            sessionId: String? = null,
            journeyId: String? = null,
            source: String? = null,
            playerState: RequestedPlayerState = RequestedPlayerState.OPEN,
            skipStartWrapper: Boolean? = null,
            categoryId: String? = null,
            tagId: String? = null
        ): Bundle = bundleOf(
            KEY_SESSION_ID to sessionId,
            KEY_JOURNEY_ID to journeyId,
            KEY_REQUESTED_STATE to playerState,
            KEY_SOURCE to source,
            KEY_SKIP_START_WRAPPER to skipStartWrapper,
            KEY_CATEGORY_ID to categoryId,
            KEY_TAG_ID to tagId
        )

        /**
         * Refuses with a toast when no track is current, and otherwise opens the player asking it
         * to END.
         */
        fun end(navController: NavController) {
            if (Goonj.currentTrack == null) {
                toast("No session found to finish!")
                return
            }
            navigateToGoonjController(navController, playerState = RequestedPlayerState.END)
        }

        /**
         * Parcelable so it can travel in the arguments bundle, and it is written as its constant
         * name.
         */
        enum class RequestedPlayerState : Parcelable {
            START, OPEN, END;

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(name)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<RequestedPlayerState> =
                    object : Parcelable.Creator<RequestedPlayerState> {
                        override fun createFromParcel(parcel: Parcel): RequestedPlayerState {
                            // valueOf needs the exact constant name, so renaming a constant makes
                            // parcels written with the old name throw when read.
                            return valueOf(parcel.readString()!!)
                        }

                        override fun newArray(size: Int): Array<RequestedPlayerState?> {
                            return arrayOfNulls<RequestedPlayerState>(size)
                        }
                    }
            }
        }
    }
}
