/*
 * Reads single Firestore documents under the current user's "user/<uid>/..." subtree and hands
 * each finished get() task to a listener the caller supplies. It also exposes the user values
 * those paths rely on. The three getters build their paths from uid each time they are called, so
 * they follow whichever user is signed in at that moment.
 */
package ly.blissful.bliss.api

import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import ly.blissful.bliss.api.dataModals.UserDetails
import ly.blissful.bliss.app.initialization.FirebaseInitializer
import ly.blissful.bliss.common.maskedUid

/**
 * The session path adds "en_" in front of sessionPath, so "abc" reads "user/<uid>/en_abc".
 */
fun getSession(sessionPath: String, onComplete: OnCompleteListener<DocumentSnapshot>) {
    FirebaseFirestore.getInstance().document("user/$uid/en_$sessionPath").get().addOnCompleteListener(onComplete)
}

fun getReminderSettings(type: String, onComplete: OnCompleteListener<DocumentSnapshot>) {
    FirebaseFirestore.getInstance().document("user/$uid/reminderSettings/$type").get().addOnCompleteListener(onComplete)
}

fun getReminderNotification(notificationType: String, onComplete: OnCompleteListener<DocumentSnapshot>) {
    FirebaseFirestore.getInstance().document("user/$uid/reminderNotifications/$notificationType").get().addOnCompleteListener(onComplete)
}

val uid: String? get() = FirebaseAuth.getInstance().maskedUid?:null

/**
 * Falls back to "unknown" whenever uid is null, for callers that need a non-null string.
 */
val safeUid get() = uid?:"unknown"

val userDetails: UserDetails get() = FirebaseInitializer.currentUserDetails

@Suppress("unused")
val actualUid get(): String? = try {
    FirebaseAuth.getInstance().uid
} catch (e: Exception) {
    null
}
