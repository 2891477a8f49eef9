/*
 * Callback for an AuthResult that clears magicLinkEmail and logs an "email" login event; the
 * result itself is never read.
 */
package ly.blissful.bliss.ui

import com.google.firebase.auth.AuthResult
import ly.blissful.bliss.api.analytics.logLoginEvent
import ly.blissful.bliss.common.magicLinkEmail

internal object MagicLinkSignInAction : (AuthResult) -> Unit {

    override fun invoke(result: AuthResult) {
        magicLinkEmail = null
        logLoginEvent("email")
    }
}
