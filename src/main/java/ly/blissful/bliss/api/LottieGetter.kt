/*
 * Loads Lottie items from Firestore documents under a versioned admin config path and exposes each
 * one as a Flowable.
 */
package ly.blissful.bliss.api

import com.google.firebase.firestore.DocumentSnapshot
import io.reactivex.Flowable
import ly.blissful.bliss.api.dataModals.LottieItem

private fun getLottieItem(docRef: String): Flowable<LottieItem> = smartGetDocument(doc(docRef)).map { parseLottieItem(it) }

/**
 * Gives an empty LottieItem when the document has no data.
 */
private fun parseLottieItem(it: DocumentSnapshot): LottieItem = it.toObject(LottieItem::class.java) ?: LottieItem()

/**
 * With lottieUrlVersion 3 this gives "version_3".
 */
fun getVersion() = "version_${RC.lottieUrlVersion}"

/**
 * These top-level vals are set once, when the file is first loaded, so their paths keep the
 * version read at that time.
 */
val getGiftLottieUrl = getLottieItem("/admin_dashboard_config/lottie/${getVersion()}/gift_icon")
val getSleepHeaderLottieUrl = getLottieItem("/admin_dashboard_config/lottie/${getVersion()}/sleep_header")
val getHomeActivityBgLottieUrl = getLottieItem("/admin_dashboard_config/lottie/${getVersion()}/activity_bg")
