// Stand-in for RxFirebase 2 (durdinapps.rxfirebase2, not served on Maven Central): a callable of
// the Cloud Functions stand-in as a Single.
package durdinapps.rxfirebase2

import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.HttpsCallableResult
import io.reactivex.Single

object RxFirebaseFunctions {

    @JvmStatic
    fun getHttpsCallable(functions: FirebaseFunctions, name: String, data: Any?): Single<HttpsCallableResult> =
        Single.create { emitter ->
            functions.getHttpsCallable(name).call(data)
                .addOnSuccessListener { emitter.onSuccess(it) }
                .addOnFailureListener { if (!emitter.isDisposed) emitter.onError(it) }
        }
}
