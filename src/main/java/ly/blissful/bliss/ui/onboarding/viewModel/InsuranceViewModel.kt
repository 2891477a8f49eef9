/*
 * Searches the Algolia index of insurance entries and publishes the outcome through LiveData as a
 * loading, success or failure state. search first posts loading, then starts an asynchronous query
 * whose completion handler turns each object hit into an InsuranceModel. The client and index are
 * built lazily on first use, with the app id and key taken from string resources.
 */
package ly.blissful.bliss.ui.onboarding.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.algolia.search.saas.Client
import com.algolia.search.saas.CompletionHandler
import com.algolia.search.saas.Index
import com.algolia.search.saas.Query

import kotlinx.coroutines.launch

import ly.blissful.bliss.R
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.InsuranceModel
import ly.blissful.bliss.api.dataModals.deserializeInsuranceModel
import ly.blissful.bliss.common.getUrbanYogiApp
import ly.blissful.bliss.ui.commons.BaseViewModel

import org.json.JSONArray
import org.json.JSONObject

class InsuranceViewModel : BaseViewModel() {
    private val _insuranceList: MutableLiveData<FirestoreState<List<InsuranceModel>>> by lazy {
        MutableLiveData<FirestoreState<List<InsuranceModel>>>()
    }
    val insuranceList: LiveData<FirestoreState<List<InsuranceModel>>> = _insuranceList

    /**
     * If the algolia.host system property is set, its value replaces the client's hosts.
     */
    val client by lazy {
        Client(
            getUrbanYogiApp().applicationContext.getString(R.string.algolia_application_id),
            getUrbanYogiApp().applicationContext.getString(R.string.algolia_api_key)
        ).apply { System.getProperty("algolia.host")?.let { setHosts(it) } }
    }

    private val index by lazy {
        client.getIndex("insurance_en_v1")
    }

    /**
     * Every call posts a new loading state first, and the search string goes to the query
     * unchanged.
     */
    fun search(searchString: String) {
        viewModelScope.launch {
            _insuranceList.value = FirestoreState.loading()
            // Exactly one final state is posted per response: failure on error, failure when hits
            // is absent, otherwise success.
            val searchComplete = CompletionHandler { jsonObject, error ->
                if (error == null) {
                    val insuranceModels = arrayListOf<InsuranceModel>()
                    // getJSONArray throws rather than returning null when the key is missing, so
                    // hits is null only when no response object arrived.
                    val hits: JSONArray? = jsonObject?.getJSONArray("hits")
                    // Non-object entries are skipped; for example, three hits with one plain
                    // string yield two models.
                    if (hits != null) for (i in 0 until hits.length()) {
                        (hits.get(i) as? JSONObject)?.let { jsonObject ->
                            insuranceModels.add(deserializeInsuranceModel(jsonObject))
                        }
                    } else {
                        _insuranceList.value = FirestoreState.failed(Exception())
                        // Returns early so the success assignment below is skipped.
                        return@CompletionHandler
                    }
                    // A response with zero hits still succeeds, with an empty list.
                    _insuranceList.value = FirestoreState.success(insuranceModels)
                } else {
                    _insuranceList.value = FirestoreState.failed(error)
                }
            }
            // searchAsync returns at once; results arrive later through searchComplete.
            index.searchAsync(Query(searchString), searchComplete)
        }
    }

}
