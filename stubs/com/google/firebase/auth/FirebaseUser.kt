// Stand-in for Firebase Auth (not served on Maven Central): the signed-in user of the in-memory
// Auth stand-in. Its fields read the user's current record, so profile changes and linked
// providers show at once. providerData lists the "firebase" entry first, then one entry per
// linked provider, as Firebase does.
package com.google.firebase.auth

import android.app.Activity
import com.google.android.gms.tasks.Task

/**
 * This offers no getIdToken, reload, delete or unlink, which Firebase's user has.
 */
class FirebaseUser internal constructor(internal val record: FirebaseAuth.UserRecord) : UserInfo {

    override val uid: String get() = record.uid

    override val providerId: String get() = "firebase"

    override val email: String? get() = record.email

    override val displayName: String? get() = record.displayName

    val isAnonymous: Boolean get() = record.isAnonymous

    val providerData: List<UserInfo>
        get() = listOf<UserInfo>(ProviderUserInfo(providerId, uid, email, displayName)) +
            record.providers.map { (provider, account) ->
                when (provider) {
                    EmailAuthProvider.PROVIDER_ID, "emailLink" ->
                        ProviderUserInfo(EmailAuthProvider.PROVIDER_ID, account, account, displayName)
                    else -> ProviderUserInfo(provider, account, null, null)
                }
            }

    fun updateProfile(request: UserProfileChangeRequest): Task<Void> = FirebaseAuth.getInstance().updateProfile(this, request)

    fun linkWithCredential(credential: AuthCredential): Task<AuthResult> = FirebaseAuth.getInstance().link(this, credential)

    fun startActivityForLinkWithProvider(activity: Activity, federatedAuthProvider: OAuthProvider): Task<AuthResult> =
        FirebaseAuth.getInstance().linkWithBrowser(this, federatedAuthProvider)

    private class ProviderUserInfo(
        override val providerId: String,
        override val uid: String,
        override val email: String?,
        override val displayName: String?
    ) : UserInfo
}

/** Stand-in for Firebase Auth (not served on Maven Central): one identity of a user. */
interface UserInfo {
    /**
     * Firebase's UserInfo also has phoneNumber, photoUrl and isEmailVerified, which are absent
     * here.
     */
    val uid: String
    val providerId: String
    val email: String?
    val displayName: String?
}
