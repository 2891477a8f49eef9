// Stand-in for Firebase Cloud Functions (not served on Maven Central): the callables the app
// names, worked out on this machine from the Firestore and Auth stand-ins' data. Each answers a
// map, as the real functions do:
//
// httpUserPromotionsApplyPromoCode {promoCodeText} -> {"result": status}. Promotions are the
//   documents promo_codes/{code} (fields as the app's PromoCode: promoCode, description, type,
//   usageLimit, startTimestamp, endTimestamp (epoch ms, 0 = none), validForDays, shortDynamicLink;
//   plus usedCount, kept by this function, createdBy (uid of the user who generated the code) and
//   newUsersOnly). Status, checked in this order: promo_doesnt_exist (no such document),
//   promo_self_generated (createdBy is the caller), promo_already_used (the caller has
//   user/{uid}/coupons/{code}), promo_expired (outside start..end, or usedCount reached
//   usageLimit > 0), promo_applicable_for_new_users (newUsersOnly and the caller already has a
//   coupon), else promo_applied: writes user/{uid}/coupons/{code} (the promotion's fields, id,
//   active = true, appliedOnTimestamp = now in ms) and counts the use; failed_to_apply if the write
//   fails. Needs a signed-in caller.
// httpUserPromotionsApplyPromoCodeForOtp {sku_id} -> {"result": "success"} when the caller has a
//   verified one-time purchase of the SKU (user/{uid}/purchases/{sku_id} with verified = true,
//   written only by the billing side or a test): writes the coupon user/{uid}/coupons/otp_{sku_id}
//   of type otpLifetime. Otherwise "promo_already_used" (coupon exists) or "failed_to_apply".
// httpUserCheckProviderOnCall {email} -> {"result": [sign-in methods]} of the Auth user with that
//   e-mail ("password", "google.com", "facebook.com", "apple.com", "phone", "emailLink"); [] when
//   there is none.
// httpUserUpdateSp9CountOnCall {otherUid} -> {"sp9Count": n}: n = the user's
//   user/{otherUid}/completedSession documents played to at least 90% (progress >= 0.9), stored
//   as sp9Count on user/{otherUid}.
package com.google.firebase.functions

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.LocalStore
import com.google.firebase.firestore.SetOptions

internal object LocalCallables {

    private const val PROMO_CODES = "promo_codes"

    fun call(name: String, data: Any?): Any? {
        val args = data as? Map<*, *> ?: emptyMap<Any, Any>()
        return when (name) {
            "httpUserPromotionsApplyPromoCode" -> mapOf("result" to applyPromoCode(callerUid(), args["promoCodeText"] as? String))
            "httpUserPromotionsApplyPromoCodeForOtp" -> mapOf("result" to applyOtpPromo(callerUid(), args["sku_id"] as? String))
            "httpUserCheckProviderOnCall" -> {
                val email = args["email"] as? String ?: throw invalid("email is required")
                mapOf("result" to FirebaseAuth.getInstance().signInMethods(email))
            }
            "httpUserUpdateSp9CountOnCall" -> {
                val otherUid = args["otherUid"] as? String
                if (otherUid.isNullOrEmpty() || otherUid.contains('/')) throw invalid("otherUid is required")
                mapOf("sp9Count" to updateSp9Count(otherUid))
            }
            else -> throw FirebaseFunctionsException("NOT_FOUND", FirebaseFunctionsException.Code.NOT_FOUND)
        }
    }

    private fun invalid(message: String) = FirebaseFunctionsException(message, FirebaseFunctionsException.Code.INVALID_ARGUMENT)

    private fun callerUid(): String = FirebaseAuth.getInstance().uid ?: throw FirebaseFunctionsException(
        "The function must be called while authenticated.", FirebaseFunctionsException.Code.UNAUTHENTICATED
    )

    private fun number(value: Any?): Long = (value as? Number)?.toLong() ?: 0L

    private fun applyPromoCode(uid: String, code: String?): String {
        if (code.isNullOrBlank() || code.contains('/')) return "promo_doesnt_exist"
        val db = FirebaseFirestore.getInstance()
        synchronized(LocalStore.lock) {
            val promo = LocalStore.readLocked("$PROMO_CODES/$code") ?: return "promo_doesnt_exist"
            if (promo["createdBy"] == uid) return "promo_self_generated"
            val coupons = "user/$uid/coupons"
            if (LocalStore.readLocked("$coupons/$code") != null) return "promo_already_used"
            val now = System.currentTimeMillis()
            val end = number(promo["endTimestamp"])
            if (now < number(promo["startTimestamp"]) || (end > 0 && now > end)) return "promo_expired"
            val usageLimit = number(promo["usageLimit"])
            if (usageLimit > 0 && number(promo["usedCount"]) >= usageLimit) return "promo_expired"
            if (promo["newUsersOnly"] == true && LocalStore.collectionLocked(coupons).isNotEmpty()) {
                return "promo_applicable_for_new_users"
            }
            val coupon = LinkedHashMap<String, Any?>()
            listOf("promoCode", "description", "type", "usageLimit", "startTimestamp", "endTimestamp", "validForDays", "shortDynamicLink")
                .forEach { key -> if (promo.containsKey(key)) coupon[key] = promo[key] }
            coupon.putIfAbsent("promoCode", code)
            coupon["id"] = code
            coupon["active"] = true
            coupon["appliedOnTimestamp"] = now
            val error = LocalStore.commit(
                listOf(
                    LocalStore.setWrite(db.document("$coupons/$code"), coupon, SetOptions.merge()),
                    LocalStore.updateWrite(db.document("$PROMO_CODES/$code"), mapOf("usedCount" to FieldValue.increment(1L)))
                )
            )
            return if (error == null) "promo_applied" else "failed_to_apply"
        }
    }

    private fun applyOtpPromo(uid: String, sku: String?): String {
        if (sku.isNullOrBlank() || sku.contains('/')) return "failed_to_apply"
        val db = FirebaseFirestore.getInstance()
        synchronized(LocalStore.lock) {
            val purchase = LocalStore.readLocked("user/$uid/purchases/$sku")
            if (purchase?.get("verified") != true) return "failed_to_apply"
            val couponPath = "user/$uid/coupons/otp_$sku"
            if (LocalStore.readLocked(couponPath) != null) return "promo_already_used"
            val coupon = mapOf(
                "id" to "otp_$sku",
                "promoCode" to sku,
                "type" to "otpLifetime",
                "active" to true,
                "appliedOnTimestamp" to System.currentTimeMillis(),
                "validForDays" to number(purchase["validForDays"])
            )
            val error = LocalStore.commit(listOf(LocalStore.setWrite(db.document(couponPath), coupon, SetOptions.merge())))
            return if (error == null) "success" else "failed_to_apply"
        }
    }

    private fun updateSp9Count(otherUid: String): Long {
        val db = FirebaseFirestore.getInstance()
        synchronized(LocalStore.lock) {
            val count = LocalStore.collectionLocked("user/$otherUid/completedSession")
                .count { (_, data) -> ((data["progress"] as? Number)?.toDouble() ?: 0.0) >= 0.9 }
                .toLong()
            LocalStore.commit(listOf(LocalStore.setWrite(db.document("user/$otherUid"), mapOf("sp9Count" to count), SetOptions.merge())))
            return count
        }
    }
}
