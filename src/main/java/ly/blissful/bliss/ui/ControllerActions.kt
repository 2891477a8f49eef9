/*
 * Hides each action class behind a function-typed value or factory, so ControllerActivity holds
 * plain () -> Unit or (AuthResult) -> Unit values without naming the classes. Each factory call
 * builds a new action bound to the given intent or link and activity. The fallback and the sign-in
 * handler are single shared values.
 */
package ly.blissful.bliss.ui

import android.content.Intent
import android.net.Uri
import com.google.firebase.auth.AuthResult

/*
 * The actions ControllerActivity runs through runOnActive and the magic-link sign-in, each one of
 * the action classes of this package.
 */

/** Opens the intent's link once the activity is active. */
internal fun handleIntentAction(intent: Intent, activity: ControllerActivity): () -> Unit =
    ControllerIntentAction(intent, activity)

/** An intent not opened from the launcher is handled as a normal tap, which needs no action. */
internal val handleIntentFallback: () -> Unit = ControllerNoOpAction

internal fun handleDeepLinkAction(deepLink: Uri, activity: ControllerActivity): () -> Unit =
    ControllerDeepLinkAction(deepLink, activity)

internal val magicLinkSuccessHandler: (AuthResult) -> Unit = MagicLinkSignInAction

/**
 * The deep-link pattern of the routes of ControllerNavHost that open from outside the app (the
 * course, coach, breathwork and mood links have their own patterns in this package).
 */
internal const val deepLink = "uy://open"
