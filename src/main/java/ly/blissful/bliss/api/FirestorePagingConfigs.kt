/*
 * Builds FirebaseUI paging options that page through every session carrying a given tag and map
 * each page item to a Session.
 */
package ly.blissful.bliss.api

import androidx.lifecycle.LifecycleOwner
import androidx.paging.PagedList
import com.firebase.ui.firestore.paging.FirestorePagingOptions
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.SessionServer

fun LifecycleOwner.getAllSessionFromTagConfigs(tag: String): FirestorePagingOptions<Session> = FirestorePagingOptions.Builder<Session>().apply{
    // Binding to the lifecycle owner lets the adapter start and stop listening with it.
    setLifecycleOwner(this@getAllSessionFromTagConfigs)
    // Firestore leaves out documents that lack the orderBy field, so only sessions with a
    // "tags.<tag>" entry are paged, 30 at a time, with the next page fetched 5 items early.
    setQuery(
        FirebaseFirestore.getInstance()
            .collection("session")
            .orderBy("tags.$tag"),
        PagedList.Config.Builder()
            .setEnablePlaceholders(true)
            .setPrefetchDistance(5)
            .setPageSize(30)
            .build()){
        // The document id is not among the stored fields, so it is copied onto each Session here.
        parseSession(it).session.also { s -> s.sessionId = it.id }
    }
}.build()

/**
 * Gives a default SessionServer when the snapshot has no data.
 */
private fun parseSession(document: DocumentSnapshot): SessionServer = document.toObject(SessionServer::class.java) ?: SessionServer()
