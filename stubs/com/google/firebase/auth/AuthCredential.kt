// Stand-in for Firebase Auth (not served on Maven Central): credentials of the in-memory Auth
// stand-in. A provider credential carries the provider id and the account's token or id, which
// keys the user with that provider.
package com.google.firebase.auth

abstract class AuthCredential internal constructor() {
    /**
     * This is internal here, while Firebase Auth's AuthCredential offers public getProvider() and
     * getSignInMethod().
     */
    internal abstract val provider: String
}

internal class EmailAuthCredential(val email: String, val password: String) : AuthCredential() {
    override val provider: String get() = EmailAuthProvider.PROVIDER_ID
}

internal class ProviderAuthCredential(override val provider: String, val account: String) : AuthCredential()

class PhoneAuthCredential internal constructor(
    internal val verificationId: String,
    internal val smsCode: String
) : AuthCredential() {
    override val provider: String get() = PhoneAuthProvider.PROVIDER_ID
}
