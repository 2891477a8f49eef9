/*
 * Writes a Group document at group/ plus its id, replacing any stored document, as a Completable.
 */
package ly.blissful.bliss.api

import durdinapps.rxfirebase2.RxFirestore

import io.reactivex.Completable

import ly.blissful.bliss.api.dataModals.Group

private fun setDoc(path: String, pojo: Any): Completable {
    return RxFirestore.setDocument(doc(path), pojo)
}

fun setGroup(group: Group): Completable {
    return setDoc("group/${group.id}", group)
}
