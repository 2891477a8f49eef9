// Stand-in for RxFirebase 2 (durdinapps.rxfirebase2, not served on Maven Central): RxJava 2
// adapters over the Firestore stand-in's Tasks and snapshot listeners. A get of a missing
// document or of an empty query completes without a value; observed queries and documents emit
// every snapshot until disposed, which removes the listener (observed as a class, the snapshots
// of a missing document are skipped).
package durdinapps.rxfirebase2

import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe

object RxFirestore {

    @JvmStatic
    fun <T> getDocument(ref: DocumentReference, clazz: Class<T>): Maybe<T> = Maybe.create { emitter ->
        ref.get().addOnSuccessListener { snapshot ->
            val value = if (snapshot.exists()) snapshot.toObject(clazz) else null
            if (value != null) emitter.onSuccess(value) else emitter.onComplete()
        }.addOnFailureListener { if (!emitter.isDisposed) emitter.onError(it) }
    }

    @JvmStatic
    fun getCollection(query: Query): Maybe<QuerySnapshot> = Maybe.create { emitter ->
        query.get().addOnSuccessListener { snapshot ->
            if (snapshot.isEmpty) emitter.onComplete() else emitter.onSuccess(snapshot)
        }.addOnFailureListener { if (!emitter.isDisposed) emitter.onError(it) }
    }

    @JvmStatic
    fun <T> getCollection(query: Query, clazz: Class<T>): Maybe<List<T>> =
        getCollection(query).map { snapshot -> snapshot.documents.mapNotNull { it.toObject(clazz) } }

    @JvmStatic
    fun observeQueryRef(query: Query): Flowable<QuerySnapshot> = Flowable.create({ emitter ->
        val registration = query.addSnapshotListener { snapshot, error ->
            if (error != null) emitter.onError(error) else if (snapshot != null) emitter.onNext(snapshot)
        }
        emitter.setCancellable { registration.remove() }
    }, BackpressureStrategy.BUFFER)

    @JvmStatic
    fun <T> observeQueryRef(query: Query, clazz: Class<T>): Flowable<List<T>> =
        observeQueryRef(query).map { snapshot -> snapshot.documents.mapNotNull { it.toObject(clazz) } }

    @JvmStatic
    fun observeDocumentRef(ref: DocumentReference): Flowable<DocumentSnapshot> = Flowable.create({ emitter ->
        val registration = ref.addSnapshotListener { snapshot, error ->
            if (error != null) emitter.onError(error) else if (snapshot != null) emitter.onNext(snapshot)
        }
        emitter.setCancellable { registration.remove() }
    }, BackpressureStrategy.BUFFER)

    /** The document's snapshots mapped to [clazz]; snapshots of a missing document are skipped. */
    @JvmStatic
    fun <T> observeDocumentRef(ref: DocumentReference, clazz: Class<T>): Flowable<T> =
        observeDocumentRef(ref).filter { it.exists() }.map { it.toObject(clazz)!! }

    @JvmStatic
    fun setDocument(ref: DocumentReference, pojo: Any): Completable = Completable.create { emitter ->
        ref.set(pojo).addOnSuccessListener { emitter.onComplete() }
            .addOnFailureListener { if (!emitter.isDisposed) emitter.onError(it) }
    }

    @JvmStatic
    fun updateDocument(ref: DocumentReference, updateFieldsMap: Map<String, Any?>): Completable = Completable.create { emitter ->
        ref.update(updateFieldsMap).addOnSuccessListener { emitter.onComplete() }
            .addOnFailureListener { if (!emitter.isDisposed) emitter.onError(it) }
    }
}
