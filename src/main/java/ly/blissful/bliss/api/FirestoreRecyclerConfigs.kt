/*
 * Builds FirebaseUI recycler options that map the life_impacted_faq documents to LifeImpactedFAQ
 * in ascending "order".
 */
package ly.blissful.bliss.api

import com.firebase.ui.firestore.FirestoreRecyclerOptions
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import ly.blissful.bliss.api.dataModals.LifeImpactedFAQ

fun getLifeImpactedFaqConfig() = FirestoreRecyclerOptions.Builder<LifeImpactedFAQ>().apply {
    // No lifecycle owner is set, so the adapter's listening must be started and stopped by its
    // user.
    setQuery(
        FirebaseFirestore.getInstance()
            .collection("life_impacted_faq")
            .orderBy("order",Query.Direction.ASCENDING),
        LifeImpactedFAQ::class.java
    )
}.build()
