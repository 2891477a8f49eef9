/*
 * Shows one of five share cards in a container and sends it to Instagram stories, WhatsApp or the
 * system share chooser. Callers use the companion start, which logs the share start, packs the
 * type, source, session and course into extras and launches the activity. onCreate inflates the
 * layout, and setupViews picks the card fragment from the share type and wires the buttons. Each
 * share button sets shareInitiatedPS to true, then builds an intent from a bitmap of the card, or
 * from a promo drawable for the gift card type. The share text and the analytics event both branch
 * on the same share type.
 */
package ly.blissful.bliss.ui.commons

import ai.rever.goonj.Goonj
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.view.drawToBitmap
import androidx.palette.graphics.Palette
import kotlinx.coroutines.flow.MutableStateFlow
import ly.blissful.bliss.R
import ly.blissful.bliss.api.analytics.logAppNotFoundEvent
import ly.blissful.bliss.api.analytics.logCourseShare
import ly.blissful.bliss.api.analytics.logPromoGiftCardShared
import ly.blissful.bliss.api.analytics.logQuoteSharedEvent
import ly.blissful.bliss.api.analytics.logShareErrorOccured
import ly.blissful.bliss.api.analytics.logShareInitiatedEvnet
import ly.blissful.bliss.api.analytics.logShareProgress
import ly.blissful.bliss.api.analytics.logShareSession
import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.session
import ly.blissful.bliss.common.urbanYogiApp
import ly.blissful.bliss.common.createBitmap
import ly.blissful.bliss.common.dip
import ly.blissful.bliss.common.getCourseShareText
import ly.blissful.bliss.common.getGiftCardText
import ly.blissful.bliss.common.getImageUri
import ly.blissful.bliss.common.getSessionShareText
import ly.blissful.bliss.common.getStatsShareText
import ly.blissful.bliss.common.roundCorners
import ly.blissful.bliss.common.showModule
import ly.blissful.bliss.common.toast
import ly.blissful.bliss.databinding.ActivityShareCardBinding
import ly.blissful.bliss.ui.commons.player.endwrapper.modules.ShareGiftCardFragment
import ly.blissful.bliss.ui.commons.player.endwrapper.modules.ShareSessionCardFragment
import ly.blissful.bliss.ui.commons.player.endwrapper.modules.ShareStatsCardFragment
import ly.blissful.bliss.ui.main.home.modules.course.CourseShareCardFragment
import ly.blissful.bliss.ui.main.home.modules.quotes.DailyQuotesFragment

class ShareCardActivity : BaseActivity() {
    private lateinit var binding: ActivityShareCardBinding
    private var giftShareFragment: ShareGiftCardFragment? = null
    /**
     * Read once, on first use. When the intent has no "session" extra, it falls back to the
     * session of Goonj's last completed track, so it is null if neither exists.
     */
    private val lastSession: Session?
            by lazy {
                intent.getParcelableExtra("session") ?: Goonj.lastCompletedTrack?.session
            }
    /**
     * Stays null until a share button is pressed, then is set to true before each share. It is
     * public, so code outside this class can read it.
     */
    val shareInitiatedPS: MutableStateFlow<Boolean?> by lazy { MutableStateFlow<Boolean?>(null) }
    /**
     * Compared with Uri.EMPTY only once, on first use, so later changes to the user image are not
     * seen.
     */
    private val hasSelfie: Boolean by lazy { urbanYogiApp.userImageUriBS.value != Uri.EMPTY }
    /**
     * A missing extra falls back to SHARE_SESSION_TYPE, so an intent without a type shows the
     * session card.
     */
    private val shareType: Int by lazy {
        intent.getIntExtra(KEY_SHARE_TYPE, SHARE_SESSION_TYPE)
    }
    private val source: String by lazy {
        intent.getStringExtra(SOURCE) ?: ""
    }

    /**
     * The as? cast makes a Parcelable of any other type come out as null instead of throwing.
     */
    private val course: Course? by lazy {
        intent.getParcelableExtra<Parcelable>(KEY_COURSE) as? Course
    }

    /**
     * setupViews, getShareText and logShareEvent all switch on these type values. A new type needs
     * a branch in each of them, or it gets no card, the session text and no log event.
     */
    companion object {
        const val SHARE_SESSION_TYPE = 0
        const val SHARE_COURSE_TYPE = 100
        const val SHARE_STATS_TYPE = 200
        const val SHARE_PRO_GIFT_CARD_TYPE = 300
        const val SHARE_QUOTES_TYPE = 400

        private const val KEY_SHARE_TYPE = "key_share_type"
        private const val KEY_SESSION = "session"
        private const val KEY_COURSE = "course"
        const val STATE_SHARE_CARD_CLICKED = "end_wrappper_stats_share_card_clicked"
        const val STATE_SHARE_ACHIEVEMENT_BUTTON =
            "end_wrappper_stats_share_achievement_button"

        private const val SOURCE = "source"

        fun start(
            context: Context,
            shareType: Int,
            source: String,
            session: Session? = null,
            course: Course? = null
        ) {
            // Logged before the activity is launched, so it is counted even if the launch fails.
            logShareInitiatedEvnet(source)
            val pairs = arrayOf<Pair<String, Any?>>(
                KEY_SHARE_TYPE to shareType,
                SOURCE to source,
                KEY_SESSION to session,
                KEY_COURSE to course
            )
            val intent = Intent(context, ShareCardActivity::class.java)
            val bundle = Bundle()
            // Only Int, String, Boolean, Float, Long and Parcelable values are stored. A null
            // session or course matches no branch, so that extra is left out rather than stored as
            // null. For example, start(ctx, SHARE_STATS_TYPE, "home") stores only the type 200 and
            // the source.
            for ((key, value) in pairs) {
                when (value) {
                    is Int -> bundle.putInt(key, value)
                    is String -> bundle.putString(key, value)
                    is Boolean -> bundle.putBoolean(key, value)
                    is Float -> bundle.putFloat(key, value)
                    is Long -> bundle.putLong(key, value)
                    is Parcelable -> bundle.putParcelable(key, value)
                }
            }
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding must be assigned before setupViews, which reads it.
        binding= ActivityShareCardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupViews()
    }

    private fun setupViews() {
        // A course share with no course or no courseId, or any unknown type, leaves the container
        // empty while the buttons still work.
        when (shareType) {
            SHARE_SESSION_TYPE -> showModule(
                    binding.flShareView,
                    ShareSessionCardFragment.getInstance(lastSession),
                    true
                )
            SHARE_COURSE_TYPE -> {
                this.course?.courseId?.let {
                    showModule(
                        binding.flShareView,
                        CourseShareCardFragment.getInstance(it),
                        true
                    )
                }
            }
            SHARE_STATS_TYPE -> showModule(
                binding.flShareView,
                ShareStatsCardFragment(),
                true
            )
            SHARE_PRO_GIFT_CARD_TYPE -> {
                val fragment = ShareGiftCardFragment()
                giftShareFragment = fragment
                showModule(binding.flShareView, fragment, true)
                // The gift card hides the Instagram option, so only WhatsApp and the chooser
                // remain for it.
                binding.groupInstagram.visibility = View.GONE
            }
            SHARE_QUOTES_TYPE -> {
                showModule(
                    binding.flShareView,
                    DailyQuotesFragment.getInstance(true),
                    true
                )
            }
        }

        // Consumes clicks on the card area.
        binding.clShareView.setOnClickListener { }
        binding.ivCloseShareView.setOnClickListener {
            onBackPressed()
        }
        binding.btnShareInstagram.setOnClickListener {
            shareInitiatedPS.value = true
            shareBitmapViaInstagram()
        }
        binding.btnShareWhatsapp.setOnClickListener {
            shareInitiatedPS.value = true
            shareBitmapViaWhatsApp()
        }
        binding.btnShareOthers.setOnClickListener {
            shareInitiatedPS.value = true
            shareBitmapViaOthers()
        }
    }

    private fun shareBitmapViaInstagram() {
        // The gift card shares the promo drawable instead of the rendered card. Other types
        // capture flShareView with corners rounded to 10dp.
        val mBitmap = if (shareType == SHARE_PRO_GIFT_CARD_TYPE)
            BitmapFactory.decodeResource(this.resources, R.drawable.bg_end_wrapper_promo)
        else binding.flShareView.drawToBitmap().roundCorners(dip(10))
        val intent = Intent("com.instagram.share.ADD_TO_STORY")

        try {
            // The outer try covers URI creation and palette generation. If either fails, the error
            // is logged and nothing is launched.
            val provider = this.getImageUri(mBitmap)

            // Each swatch getter returns 0 when that swatch is missing. Only the light muted and
            // dark vibrant colours are used below.
            val palette = Palette.from(mBitmap).generate()
            val backgroundColorTop = palette.getVibrantColor(0)
            val backgroundColorTop_light = palette.getLightVibrantColor(0)
            val backgroundColorBottom = palette.getDarkVibrantColor(0)
            val backgroundColorTop_muted = palette.getMutedColor(0)
            val backgroundColorTop_muted_light = palette.getLightMutedColor(0)
            val backgroundColorBottom_muted = palette.getDarkMutedColor(0)

            intent.putExtra("source_application", packageName)
            intent.type = "image/png"
            intent.putExtra("interactive_asset_uri", provider)

            // Masking with 0xFFFFFF drops the alpha byte so the format gives exactly six hex
            // digits. For example, 0xFF336699 becomes "#336699", and a missing swatch (0) becomes
            // "#000000".
            val color1 = 0xFFFFFF and backgroundColorTop_muted_light
            val col1 = String.format("#%06X", color1)
            intent.putExtra(
                "top_background_color", col1
            )

            val color2 = 0xFFFFFF and backgroundColorBottom
            val col2 = String.format("#%06X", color2)
            intent.putExtra(
                "bottom_background_color", col2
            )

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setPackage("com.instagram.android")

            // Grants read access to the Instagram package directly, in addition to the flag on the
            // intent.
            this.grantUriPermission(
                "com.instagram.android",
                provider,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
            try {
                // Logged before startActivity, so a missing Instagram app still records a share
                // event as well as the app-not-found event.
                logShareEvent("instagram")
                this.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                logAppNotFoundEvent("instagram")
                toast(this.getString(R.string.instagram_not_found))
            } catch (e: Exception) {
                logShareErrorOccured(e)
            }
        } catch (e: Exception) {
            logShareErrorOccured(e)

        }
    }

    private fun shareBitmapViaWhatsApp() {
        // Uses createBitmap with no rounded corners, unlike the Instagram path.
        val mBitmap = if (shareType == SHARE_PRO_GIFT_CARD_TYPE)
            BitmapFactory.decodeResource(this.resources, R.drawable.bg_end_wrapper_promo)
        else binding.flShareView.createBitmap()
        logShareEvent("whatsapp")
        // A URI is made for every type, but it is attached only for stats and quotes. The other
        // types send text only.
        val uri = this.getImageUri(mBitmap)
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.setPackage("com.whatsapp")
        intent.putExtra(Intent.EXTRA_TEXT, getShareText())
        // Stats and quotes attach the image and switch the type to image/jpeg. The share text is
        // still sent in EXTRA_TEXT.
        if (shareType == SHARE_STATS_TYPE ||
            shareType == SHARE_QUOTES_TYPE
        ) {
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.type = "image/jpeg"
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Only the launch is guarded. A failure while creating the bitmap or URI above is not
        // caught here.
        try {
            this.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            logAppNotFoundEvent("whatsapp")
            toast(this.getString(R.string.whatsapp_not_found))
        } catch (e: Exception) {
            logShareErrorOccured(e)
        }
    }

    private fun shareBitmapViaOthers() {
        val mBitmap = if (shareType == SHARE_PRO_GIFT_CARD_TYPE)
            BitmapFactory.decodeResource(this.resources, R.drawable.bg_end_wrapper_promo)
        else binding.flShareView.createBitmap()
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        // Logged before the chooser opens, so it counts even if the user cancels the chooser.
        logShareEvent("others")
        if (shareType == SHARE_STATS_TYPE ||
            shareType == SHARE_QUOTES_TYPE
        ) {
            // Unlike the WhatsApp path, a URI is created only when it will be attached.
            val uri = this.getImageUri(mBitmap)
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.type = "image/jpeg"
        }
        intent.putExtra(Intent.EXTRA_TEXT, getShareText())
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // FLAG_ACTIVITY_NEW_TASK is also added to the inner intent, along with read permission for
        // the attached URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            this.startActivity(
                Intent.createChooser(
                    intent,
                    this.getString(R.string.share_via)
                )
            )
        } catch (e: Exception) {
            // Errors here are only printed. Nothing is logged to analytics and no toast is shown.
            e.printStackTrace()

        }
    }

    /**
     * Missing course or session fields become empty strings. The session type and any unknown type
     * take the else branch. Gift card and quotes share the same gift-pass text.
     */
    private fun getShareText(): String {
        return when (shareType) {
            SHARE_COURSE_TYPE ->
                getCourseShareText(
                    course?.data?.details?.shareUrl ?: "",
                    course?.data?.details?.name ?: "",
                    course?.data?.details?.artist?.name ?: ""
                )
            SHARE_STATS_TYPE ->
                getStatsShareText(
                    "https://www.app.example/gift-pass"
                )
            SHARE_PRO_GIFT_CARD_TYPE, SHARE_QUOTES_TYPE ->
                getGiftCardText("https://www.app.example/gift-pass")
            else -> getSessionShareText(
                lastSession?.data?.details?.name ?: "",
                lastSession?.data?.artists?.getOrNull(0)?.name ?: "",
                lastSession?.data?.details?.shareUrl ?: ""
            )
        }
    }

    /**
     * medium is "instagram", "whatsapp" or "others". The gift card event ignores both the medium
     * and the source, and an unknown type logs nothing.
     */
    private fun logShareEvent(medium: String) {
        when (shareType) {
            SHARE_SESSION_TYPE ->
                logShareSession(lastSession?.sessionId, lastSession?.data?.details?.name, medium)
            SHARE_COURSE_TYPE -> logCourseShare(source, course?.courseId, medium)
            SHARE_STATS_TYPE -> logShareProgress(source, hasSelfie, medium)
            SHARE_PRO_GIFT_CARD_TYPE -> logPromoGiftCardShared()
            SHARE_QUOTES_TYPE -> logQuoteSharedEvent(source, medium)
        }
    }

}
