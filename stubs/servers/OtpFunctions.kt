// Stand-in for the one-time-code sign-in functions of the app's Cloud Functions (not to be had):
// - httpUserAuthCheckUserExists {email} or {phoneNumber} -> 200 {"exists": bool}: whether the Auth
//   stand-in has a user with that e-mail (any case) or phone number.
// - HttpAuthCreateOtp {email} (or {phoneNumber}) -> 200 {"success": true}: makes a 6-digit code for
//   the address, valid for the TTL, replacing any earlier code of that address; the code is
//   printed to stdout (standing in for the mail or SMS) and kept in `sent`.
// - HttpAuthValidateOtp {email (or phoneNumber), otp} -> 200 {"success": true, "customToken"}: a
//   custom token from the Auth stand-in's issueCustomToken for the user with that address (a new
//   uid when there is none; signing in with the token creates it). A wrong, expired or already
//   used code -> 401 {"success": false, "error"}; a missing field -> 400.
package servers

import com.google.firebase.auth.FirebaseAuth
import com.google.gson.JsonObject
import java.security.SecureRandom

/**
 * createOtp and validateOtp share the pending map under one lock, keyed by the lower-cased
 * address. A code therefore validates only once: a match or an expiry removes it, while a wrong
 * code leaves it in place for another try. newUids keeps the uid made for an address that has no
 * Auth user, so repeated sign-ins from that address get the same uid until Auth knows the user.
 */
class OtpFunctions internal constructor(private val ttlMillis: Long) {

    /** One code "sent": to the address, the code. */
    class SentCode internal constructor(val to: String, val code: String)

    private class Pending(val code: String, val expiresAt: Long)

    private val lock = Any()
    private val pending = HashMap<String, Pending>()
    /** Address -> uid minted for an address that had no Auth user when its code was validated. */
    private val newUids = HashMap<String, String>()
    private val outbox = ArrayList<SentCode>()
    private val random = SecureRandom()

    /** The codes sent so far, newest last. */
    val sent: List<SentCode> get() = synchronized(lock) { outbox.toList() }

    internal fun userExists(body: JsonObject): Reply {
        val address = address(body) ?: return Reply(400, errorBody("email or phoneNumber is required"))
        return Reply(200, JsonObject().apply { addProperty("exists", uidOf(address) != null) })
    }

    internal fun createOtp(body: JsonObject): Reply {
        val address = address(body) ?: return Reply(400, errorBody("email or phoneNumber is required"))
        val code = (0 until 6).map { random.nextInt(10) }.joinToString("")
        synchronized(lock) {
            pending[key(address)] = Pending(code, System.currentTimeMillis() + ttlMillis)
            outbox.add(SentCode(address, code))
        }
        println("[cloud-functions] one-time code for $address: $code (valid ${ttlMillis / 1000} s)")
        return Reply(200, JsonObject().apply { addProperty("success", true) })
    }

    internal fun validateOtp(body: JsonObject): Reply {
        val address = address(body) ?: return Reply(400, errorBody("email or phoneNumber is required"))
        val otp = body.string("otp") ?: return Reply(400, errorBody("otp is required"))
        val key = key(address)
        val uid = synchronized(lock) {
            val code = pending[key]
            when {
                code == null || code.code != otp.trim() -> return Reply(401, errorBody("invalid-otp"))
                System.currentTimeMillis() > code.expiresAt -> {
                    pending.remove(key)
                    return Reply(401, errorBody("expired-otp"))
                }
            }
            pending.remove(key)
            uidOf(address) ?: newUids.getOrPut(key) { newUid() }
        }
        val email = address.takeIf { '@' in it }
        return Reply(200, JsonObject().apply {
            addProperty("success", true)
            addProperty("customToken", FirebaseAuth.getInstance().issueCustomToken(uid, email))
        })
    }

    private fun uidOf(address: String): String? = FirebaseAuth.getInstance().lookupUid(address)

    private fun address(body: JsonObject): String? =
        body.string("email")?.trim()?.takeIf { it.isNotEmpty() }
            ?: body.string("phoneNumber")?.replace(" ", "")?.takeIf { it.isNotEmpty() }

    private fun key(address: String) = address.lowercase()

    private fun newUid(): String = (1..28).map { ID_CHARS[random.nextInt(ID_CHARS.length)] }.joinToString("")

    private companion object {
        const val ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    }
}

internal fun JsonObject.string(name: String): String? =
    get(name)?.takeIf { it.isJsonPrimitive }?.asString
