/*
 * Stamps the user document at user/$uid with the current time in modifiedOn, using a partial
 * update that leaves other fields as they are.
 */
package ly.blissful.bliss.api

import com.google.firebase.Timestamp

import durdinapps.rxfirebase2.RxFirestore

import io.reactivex.Completable

import java.util.Date

fun getModifiedOnUpdater(): Completable {
    return updateDoc("user/$uid",
            mutableMapOf("modifiedOn" to Timestamp(Date())))
}

private fun updateDoc(path: String, pojo: Map<String, Any>): Completable {
    return RxFirestore.updateDocument(doc(path), pojo)
}
