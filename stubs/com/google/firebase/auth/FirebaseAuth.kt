// Stand-in for Firebase Auth (not served on Maven Central): users kept in memory.
//
// - E-mail/password: sign-up (badly formatted e-mail -> FirebaseAuthInvalidCredentialsException
//   ERROR_INVALID_EMAIL, e-mail taken -> FirebaseAuthUserCollisionException, password shorter than
//   6 -> FirebaseAuthWeakPasswordException) and sign-in (unknown e-mail ->
//   FirebaseAuthInvalidUserException, wrong password -> FirebaseAuthInvalidCredentialsException).
// - Anonymous sign-in; custom-token sign-in with tokens from issueCustomToken (the server side);
//   Google/Facebook/Apple credentials sign in (or create) the user keyed by the provider and the
//   credential's token; linking adds a credential to the signed-in user (taken by another user ->
//   FirebaseAuthUserCollisionException); phone sign-in checks the code "sent" by
//   PhoneAuthProvider.verifyPhoneNumber; e-mail links from sendSignInLinkToEmail sign in.
// - What the stand-in "sends" (password-reset mails, sign-in links, SMS codes) is recorded in
//   `outbox`, newest last.
// - The Apple (OAuthProvider) browser flow signs in the account named by the system property
//   `auth.oauth.account` (env AUTH_OAUTH_ACCOUNT); without it the flow ends as cancelled.
// - Results are delivered through already-complete Tasks; AuthStateListeners are called on the
//   main thread when added and after every sign-in and sign-out.
//
// Start-up settings: the users listed under "__auth_users__" in the Firestore seed file
// (`firestore.seed` / FIRESTORE_SEED), each {"uid", "email", "password", and optionally
// "displayName", "phoneNumber", "providers": ["google.com", ...]}; and `auth.user` (env AUTH_USER)
// = "uid" or "uid:email" to start signed in as that user (created when not listed).
// FirebaseFirestore.resetForTests(json) replaces the users and signs out.
package com.google.firebase.auth

import com.google.firebase.FirebaseApp

import android.app.Activity
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.FirestoreSeed
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.security.SecureRandom
import java.util.Base64
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseAuth private constructor() {

    fun interface AuthStateListener {
        fun onAuthStateChanged(auth: FirebaseAuth)
    }

    /** One message the stand-in "sent": kind is "passwordReset", "signInLink" or "sms". */
    class AuthMessage internal constructor(val kind: String, val to: String, val content: String)

    internal class UserRecord(
        val uid: String,
        var email: String? = null,
        var password: String? = null,
        var displayName: String? = null,
        var phoneNumber: String? = null,
        var isAnonymous: Boolean = false
    ) {
        /** Provider id -> the account's key with that provider. */
        val providers = LinkedHashMap<String, String>()
    }

    private val lock = Any()
    private val users = LinkedHashMap<String, UserRecord>()
    /**
     * This is held only in memory, so a sign-in is lost when the process ends, while Firebase Auth
     * keeps the signed-in user on the device.
     */
    private var current: FirebaseUser? = null
    private val listeners = CopyOnWriteArrayList<AuthStateListener>()
    private val sent = ArrayList<AuthMessage>()
    private val pendingLinks = HashMap<String, String>()
    private val pendingPhoneCodes = HashMap<String, Pair<String, String>>()
    private val mainHandler: Handler get() = Handler(Looper.getMainLooper())

    val currentUser: FirebaseUser? get() = synchronized(lock) { current }
    /**
     * This is always the default app, as there is one shared instance, while Firebase Auth keeps
     * one instance per FirebaseApp, reached with getInstance(app).
     */
    val app: com.google.firebase.FirebaseApp get() = com.google.firebase.FirebaseApp.getInstance()

    val uid: String? get() = currentUser?.uid

    val outbox: List<AuthMessage> get() = synchronized(lock) { sent.toList() }

    fun addAuthStateListener(listener: AuthStateListener) {
        listeners.add(listener)
        mainHandler.post { if (listeners.contains(listener)) listener.onAuthStateChanged(this) }
    }

    fun removeAuthStateListener(listener: AuthStateListener) {
        listeners.remove(listener)
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        checkNotEmpty(email)
        checkNotEmpty(password)
        return result {
            val user = passwordUser(email, password)
            signIn(user, null)
        }
    }

    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        checkNotEmpty(email)
        checkNotEmpty(password)
        return result {
            checkEmailFormat(email)
            if (findByEmail(email) != null) throw emailInUse()
            if (password.length < 6) throw FirebaseAuthWeakPasswordException(
                "ERROR_WEAK_PASSWORD",
                "The given password is invalid. [ Password should be at least 6 characters ]"
            )
            val user = newUser().apply {
                this.email = email
                this.password = password
                providers[EmailAuthProvider.PROVIDER_ID] = email
            }
            signIn(user, null)
        }
    }

    /**
     * This always creates a new anonymous user, while Firebase Auth returns the current user when
     * an anonymous user is already signed in.
     */
    fun signInAnonymously(): Task<AuthResult> = result {
        signIn(newUser().apply { isAnonymous = true }, null)
    }

    fun signInWithCustomToken(token: String): Task<AuthResult> = result {
        val claims = try {
            // This accepts only tokens from issueCustomToken, whose claims are unsigned Base64
            // JSON, while Firebase Auth accepts JWTs signed with a service-account key and checks
            // the signature.
            require(token.startsWith(TOKEN_PREFIX))
            JsonParser.parseString(String(Base64.getUrlDecoder().decode(token.removePrefix(TOKEN_PREFIX)))).asJsonObject
        } catch (e: Exception) {
            throw FirebaseAuthInvalidCredentialsException(
                "ERROR_INVALID_CUSTOM_TOKEN", "The custom token format is incorrect. Please check the documentation."
            )
        }
        val uid = claims.get("uid").asString
        val email = claims.get("email")?.takeIf { !it.isJsonNull }?.asString
        val user = users[uid] ?: UserRecord(uid).also { users[uid] = it }
        if (email != null && user.email == null) user.email = email
        signIn(user, null)
    }

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> = result {
        val user = when (credential) {
            is EmailAuthCredential -> passwordUser(credential.email, credential.password)
            is PhoneAuthCredential -> {
                val phone = checkPhoneCode(credential)
                users.values.firstOrNull { it.phoneNumber == phone }
                    ?: newUser().apply {
                        phoneNumber = phone
                        providers[PhoneAuthProvider.PROVIDER_ID] = phone
                    }
            }
            is ProviderAuthCredential -> users.values.firstOrNull { it.providers[credential.provider] == credential.account }
                ?: newUser().apply { providers[credential.provider] = credential.account }
            else -> throw IllegalArgumentException("Unsupported credential")
        }
        signIn(user, credential.takeIf { it is ProviderAuthCredential })
    }

    fun sendPasswordResetEmail(email: String): Task<Void> {
        checkNotEmpty(email)
        return voidResult {
            checkEmailFormat(email)
            findByEmail(email) ?: throw userNotFound()
            sent.add(AuthMessage("passwordReset", email, randomId(24)))
        }
    }

    fun sendSignInLinkToEmail(email: String, actionCodeSettings: ActionCodeSettings): Task<Void> {
        checkNotEmpty(email)
        return voidResult {
            checkEmailFormat(email)
            val code = randomId(24)
            pendingLinks[code] = email
            // This puts mode and oobCode straight on the settings URL, while Firebase's mailed
            // link points at its own action handler and carries this URL as continueUrl.
            val link = Uri.parse(actionCodeSettings.url).buildUpon()
                .appendQueryParameter("mode", "signIn")
                .appendQueryParameter("oobCode", code)
                .build().toString()
            sent.add(AuthMessage("signInLink", email, link))
        }
    }

    fun isSignInWithEmailLink(link: String): Boolean = linkCode(link) != null

    fun signInWithEmailLink(email: String, link: String): Task<AuthResult> = result {
        val code = linkCode(link)
        val sentTo = code?.let { pendingLinks[it] }
        if (sentTo == null || !sentTo.equals(email, ignoreCase = true)) throw FirebaseAuthException(
            "ERROR_INVALID_ACTION_CODE",
            "The action code is invalid. This can happen if the code is malformed, expired, or has already been used."
        )
        pendingLinks.remove(code)
        val user = findByEmail(email) ?: newUser().apply { this.email = email }
        user.providers[EMAIL_LINK_METHOD] = email
        signIn(user, null)
    }

    fun startActivityForSignInWithProvider(activity: Activity, federatedAuthProvider: OAuthProvider): Task<AuthResult> {
        // This opens no browser and ignores the activity and the provider's scopes, while Firebase
        // Auth runs the provider's sign-in in a browser tab.
        val credential = browserCredential(federatedAuthProvider)
            ?: return Tasks.forException(cancelledWebFlow())
        return signInWithCredential(credential)
    }

    fun signOut() {
        synchronized(lock) {
            if (current == null) return
            current = null
        }
        notifyListeners()
    }

    // ---- the server side of the stand-in (what the backend's Admin SDK would do)

    /**
     * Server side of the stand-in: mints a custom token that signInWithCustomToken accepts for
     * [uid]; when the user does not exist yet, signing in creates it, with [email] if given.
     */
    @JvmOverloads
    fun issueCustomToken(uid: String, email: String? = null): String {
        val claims = JsonObject().apply {
            addProperty("uid", uid)
            if (email != null) addProperty("email", email)
        }
        return TOKEN_PREFIX + Base64.getUrlEncoder().withoutPadding().encodeToString(claims.toString().toByteArray())
    }

    /** Server side of the stand-in: the uid of the user with this e-mail or phone number, if any. */
    fun lookupUid(emailOrPhone: String): String? = synchronized(lock) {
        (findByEmail(emailOrPhone) ?: users.values.firstOrNull { it.phoneNumber == emailOrPhone })?.uid
    }

    /** Server side of the stand-in: the sign-in methods of the user with this e-mail. */
    internal fun signInMethods(email: String): List<String> = synchronized(lock) {
        findByEmail(email)?.providers?.keys?.toList() ?: emptyList()
    }

    // ---- internals

    internal fun link(user: FirebaseUser, credential: AuthCredential): Task<AuthResult> = result {
        val record = user.record
        when (credential) {
            is EmailAuthCredential -> {
                checkEmailFormat(credential.email)
                val owner = findByEmail(credential.email)
                if (owner != null && owner !== record) throw emailInUse()
                if (record.password != null) throw providerAlreadyLinked()
                record.email = credential.email
                record.password = credential.password
                record.providers[EmailAuthProvider.PROVIDER_ID] = credential.email
            }
            is PhoneAuthCredential -> {
                val phone = checkPhoneCode(credential)
                if (users.values.any { it !== record && it.phoneNumber == phone }) throw credentialInUse()
                record.phoneNumber = phone
                record.providers[PhoneAuthProvider.PROVIDER_ID] = phone
            }
            is ProviderAuthCredential -> {
                if (users.values.any { it !== record && it.providers[credential.provider] == credential.account }) {
                    throw credentialInUse()
                }
                if (record.providers.containsKey(credential.provider)) throw providerAlreadyLinked()
                record.providers[credential.provider] = credential.account
            }
            else -> throw IllegalArgumentException("Unsupported credential")
        }
        record.isAnonymous = false
        LocalAuthResult(user, credential.takeIf { it is ProviderAuthCredential })
    }

    internal fun linkWithBrowser(user: FirebaseUser, provider: OAuthProvider): Task<AuthResult> {
        val credential = browserCredential(provider) ?: return Tasks.forException(cancelledWebFlow())
        return link(user, credential)
    }

    internal fun updateProfile(user: FirebaseUser, request: UserProfileChangeRequest): Task<Void> = voidResult {
        if (request.displayNameSet) user.record.displayName = request.displayName
    }

    internal fun resetUsers(seed: List<Map<String, Any?>>) {
        synchronized(lock) {
            users.clear()
            sent.clear()
            pendingLinks.clear()
            pendingPhoneCodes.clear()
            addSeedUsers(seed)
            current = null
        }
        notifyListeners()
    }

    /**
     * This never calls onVerificationCompleted, so the code must always come back through
     * getCredential, while Firebase Auth may verify at once or read the SMS itself and then call
     * it.
     */
    internal fun startPhoneVerification(options: PhoneAuthOptions) {
        val phone = options.phoneNumber
        if (!PHONE.matches(phone)) {
            mainHandler.post {
                options.callbacks.onVerificationFailed(
                    FirebaseAuthInvalidCredentialsException(
                        "ERROR_INVALID_PHONE_NUMBER",
                        "The format of the phone number provided is incorrect. Please enter the phone number in a format " +
                            "that can be parsed into E.164 format. E.164 phone numbers are written in the format " +
                            "[+][country code][subscriber number including area code]."
                    )
                )
            }
            return
        }
        val verificationId = randomId(32)
        val code = (1..6).map { random.nextInt(10) }.joinToString("")
        synchronized(lock) {
            pendingPhoneCodes[verificationId] = phone to code
            sent.add(AuthMessage("sms", phone, code))
        }
        mainHandler.post { options.callbacks.onCodeSent(verificationId, PhoneAuthProvider.ForceResendingToken()) }
    }

    /**
     * Pending SMS codes never expire here, while Firebase Auth rejects a late code with
     * ERROR_SESSION_EXPIRED.
     */
    private fun checkPhoneCode(credential: PhoneAuthCredential): String {
        val pending = pendingPhoneCodes[credential.verificationId] ?: throw FirebaseAuthInvalidCredentialsException(
            "ERROR_INVALID_VERIFICATION_ID", "The verification ID used to create the phone auth credential is invalid."
        )
        if (pending.second != credential.smsCode) throw FirebaseAuthInvalidCredentialsException(
            "ERROR_INVALID_VERIFICATION_CODE",
            "The sms verification code used to create the phone auth credential is invalid. Please resend the " +
                "verification code sms and be sure to use the verification code provided by the user."
        )
        pendingPhoneCodes.remove(credential.verificationId)
        return pending.first
    }

    private fun browserCredential(provider: OAuthProvider): AuthCredential? {
        val account = System.getProperty("auth.oauth.account")?.takeIf { it.isNotBlank() }
            ?: System.getenv("AUTH_OAUTH_ACCOUNT")?.takeIf { it.isNotBlank() }
            ?: return null
        return ProviderAuthCredential(provider.providerId, account)
    }

    private fun cancelledWebFlow() =
        FirebaseAuthException("ERROR_WEB_CONTEXT_CANCELED", "The web operation was canceled by the user.")

    private fun passwordUser(email: String, password: String): UserRecord {
        checkEmailFormat(email)
        val user = findByEmail(email) ?: throw userNotFound()
        if (user.password == null || user.password != password) throw FirebaseAuthInvalidCredentialsException(
            "ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password."
        )
        return user
    }

    private fun findByEmail(email: String): UserRecord? =
        users.values.firstOrNull { it.email?.equals(email, ignoreCase = true) == true }

    private fun newUser(): UserRecord {
        var uid: String
        do uid = randomId(28) while (users.containsKey(uid))
        return UserRecord(uid).also { users[uid] = it }
    }

    /** Makes [user] the current user; returns the sign-in result. Called holding the lock. */
    private fun signIn(user: UserRecord, credential: AuthCredential?): AuthResult {
        val firebaseUser = current?.takeIf { it.record === user } ?: FirebaseUser(user)
        current = firebaseUser
        notifyListeners()
        return LocalAuthResult(firebaseUser, credential)
    }

    private fun notifyListeners() {
        if (listeners.isEmpty()) return
        mainHandler.post { listeners.forEach { it.onAuthStateChanged(this) } }
    }

    private fun <T> result(block: () -> T): Task<T> = try {
        Tasks.forResult(synchronized(lock) { block() })
    } catch (e: Exception) {
        Tasks.forException(e)
    }

    private fun voidResult(block: () -> Unit): Task<Void> = try {
        synchronized(lock) { block() }
        Tasks.forResult(null)
    } catch (e: Exception) {
        Tasks.forException(e)
    }

    private fun linkCode(link: String): String? {
        val uri = Uri.parse(link)
        if (!uri.isHierarchical) return null
        if (uri.getQueryParameter("mode") == "signIn") uri.getQueryParameter("oobCode")?.let { return it }
        return uri.getQueryParameter("link")?.let { linkCode(it) }
    }

    private fun addSeedUsers(seed: List<Map<String, Any?>>) {
        for (entry in seed) {
            val uid = entry["uid"] as? String ?: continue
            val user = UserRecord(
                uid,
                email = entry["email"] as? String,
                password = entry["password"] as? String,
                displayName = entry["displayName"] as? String,
                phoneNumber = entry["phoneNumber"] as? String
            )
            user.email?.let { email -> if (user.password != null) user.providers[EmailAuthProvider.PROVIDER_ID] = email }
            user.phoneNumber?.let { user.providers[PhoneAuthProvider.PROVIDER_ID] = it }
            (entry["providers"] as? List<*>)?.forEach { provider ->
                if (provider is String) user.providers.putIfAbsent(provider, user.email ?: uid)
            }
            users[uid] = user
        }
    }

    private fun loadSettings() {
        addSeedUsers(FirestoreSeed.authUsers(FirestoreSeed.fromSettings()))
        val setting = System.getProperty("auth.user")?.takeIf { it.isNotBlank() }
            ?: System.getenv("AUTH_USER")?.takeIf { it.isNotBlank() }
            ?: return
        val uid = setting.substringBefore(':')
        val email = setting.substringAfter(':', "").takeIf { it.isNotEmpty() }
        val user = users[uid] ?: UserRecord(uid, email = email).also { users[uid] = it }
        current = FirebaseUser(user)
    }

    companion object {
        private const val TOKEN_PREFIX = "standin-custom-token."
        private const val EMAIL_LINK_METHOD = "emailLink"
        private const val ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
        private val EMAIL = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")
        private val PHONE = Regex("^\\+[1-9][0-9]{6,14}$")
        private val random = SecureRandom()

        private val sharedInstance by lazy { FirebaseAuth().apply { loadSettings() } }

        /** Like the real one, fails while no default FirebaseApp exists. */
        @JvmStatic
        fun getInstance(): FirebaseAuth = FirebaseApp.getInstance().let { sharedInstance }

        private fun randomId(length: Int) = (1..length).map { ID_CHARS[random.nextInt(ID_CHARS.length)] }.joinToString("")

        private fun checkNotEmpty(value: String) {
            require(value.isNotEmpty()) { "Given String is empty or null" }
        }

        private fun checkEmailFormat(email: String) {
            if (!EMAIL.matches(email)) throw FirebaseAuthInvalidCredentialsException(
                "ERROR_INVALID_EMAIL", "The email address is badly formatted."
            )
        }

        private fun userNotFound() = FirebaseAuthInvalidUserException(
            "ERROR_USER_NOT_FOUND",
            "There is no user record corresponding to this identifier. The user may have been deleted."
        )

        private fun emailInUse() = FirebaseAuthUserCollisionException(
            "ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account."
        )

        private fun credentialInUse() = FirebaseAuthUserCollisionException(
            "ERROR_CREDENTIAL_ALREADY_IN_USE", "This credential is already associated with a different user account."
        )

        private fun providerAlreadyLinked() = FirebaseAuthException(
            "ERROR_PROVIDER_ALREADY_LINKED", "User has already been linked to the given provider."
        )
    }
}
