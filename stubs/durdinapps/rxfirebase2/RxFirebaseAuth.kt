// Stand-in for RxFirebase 2 (durdinapps.rxfirebase2, not served on Maven Central): the Auth
// stand-in's state as an Observable, one emission when subscribed and one per change.
package durdinapps.rxfirebase2

import com.google.firebase.auth.FirebaseAuth
import io.reactivex.Observable

object RxFirebaseAuth {

    @JvmStatic
    fun observeAuthState(firebaseAuth: FirebaseAuth): Observable<FirebaseAuth> = Observable.create { emitter ->
        val listener = FirebaseAuth.AuthStateListener { emitter.onNext(it) }
        firebaseAuth.addAuthStateListener(listener)
        emitter.setCancellable { firebaseAuth.removeAuthStateListener(listener) }
    }
}
