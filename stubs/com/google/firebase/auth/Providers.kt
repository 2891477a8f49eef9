// Stand-in for Firebase Auth (not served on Maven Central): the credential providers of the
// in-memory Auth stand-in. Google and Facebook credentials are keyed by their token; Apple's
// (OAuthProvider) browser flow is FirebaseAuth.startActivityForSignInWithProvider.
package com.google.firebase.auth

object EmailAuthProvider {
    const val PROVIDER_ID = "password"

    @JvmStatic
    fun getCredential(email: String, password: String): AuthCredential = EmailAuthCredential(email, password)
}

object GoogleAuthProvider {
    const val PROVIDER_ID = "google.com"

    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential {
        val account = idToken ?: accessToken
        requireNotNull(account) { "Must specify an idToken or an accessToken." }
        return ProviderAuthCredential(PROVIDER_ID, account)
    }
}

object FacebookAuthProvider {
    const val PROVIDER_ID = "facebook.com"

    @JvmStatic
    fun getCredential(accessToken: String): AuthCredential = ProviderAuthCredential(PROVIDER_ID, accessToken)
}

class OAuthProvider private constructor(internal val providerId: String, internal val scopes: List<String>) {

    class Builder internal constructor(private val providerId: String) {
        var scopes: List<String> = emptyList()
            @JvmName("assignScopes") set

        fun setScopes(scopes: List<String>): Builder = apply { this.scopes = scopes }

        fun build(): OAuthProvider = OAuthProvider(providerId, scopes)
    }

    companion object {
        @JvmStatic
        fun newBuilder(providerId: String): Builder = Builder(providerId)
    }
}

class PhoneAuthProvider private constructor() {

    /**
     * These callbacks lack onCodeAutoRetrievalTimeOut, which Firebase's callbacks have and call
     * when the timeout passes.
     */
    abstract class OnVerificationStateChangedCallbacks {
        abstract fun onVerificationCompleted(credential: PhoneAuthCredential)

        abstract fun onVerificationFailed(e: com.google.firebase.FirebaseException)

        open fun onCodeSent(verificationId: String, token: ForceResendingToken) {}
    }

    class ForceResendingToken internal constructor()

    companion object {
        const val PROVIDER_ID = "phone"

        /** "Sends" a 6-digit code to the number (recorded in FirebaseAuth.outbox), then calls onCodeSent. */
        @JvmStatic
        fun verifyPhoneNumber(options: PhoneAuthOptions) {
            options.auth.startPhoneVerification(options)
        }

        @JvmStatic
        fun getCredential(verificationId: String, smsCode: String): PhoneAuthCredential =
            PhoneAuthCredential(verificationId, smsCode)
    }
}

class PhoneAuthOptions private constructor(
    internal val auth: FirebaseAuth,
    internal val phoneNumber: String,
    internal val callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks
) {
    class Builder internal constructor(private val auth: FirebaseAuth) {
        private var phoneNumber: String? = null
        private var callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks? = null

        fun setPhoneNumber(phoneNumber: String): Builder = apply { this.phoneNumber = phoneNumber }

        /**
         * This and setTimeout drop their arguments, while Firebase Auth uses the activity for
         * reCAPTCHA and the timeout for SMS auto-retrieval.
         */
        fun setActivity(activity: android.app.Activity): Builder = this

        fun setTimeout(timeout: Long, unit: java.util.concurrent.TimeUnit): Builder = this

        fun setCallbacks(callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks): Builder =
            apply { this.callbacks = callbacks }

        fun build(): PhoneAuthOptions = PhoneAuthOptions(
            auth,
            requireNotNull(phoneNumber) { "You must specify a phone number." },
            requireNotNull(callbacks) { "You must specify callbacks on your PhoneAuthOptions." }
        )
    }

    companion object {
        @JvmStatic
        fun newBuilder(auth: FirebaseAuth): Builder = Builder(auth)
    }
}
