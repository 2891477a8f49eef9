/*
 * Runs insurance searches against a hosted search index and publishes the results as observable
 * state. Each search emits loading first, then queries the index asynchronously. The callback
 * turns every hit object into an insurance model and emits success with the list, or emits failed
 * on a query error or a null response.
 */
package ly.blissful.bliss.ui.deferredonboard.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.algolia.search.saas.Client
import com.algolia.search.saas.Index
import com.algolia.search.saas.Query

import kotlinx.coroutines.launch

import ly.blissful.bliss.R
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.InsuranceModel
import ly.blissful.bliss.api.dataModals.deserializeInsuranceModel
import ly.blissful.bliss.common.getUrbanYogiApp
import ly.blissful.bliss.ui.commons.BaseViewModel

import org.json.JSONObject

class InsuranceViewModel : BaseViewModel() {
    private val _insuranceList: MutableLiveData<FirestoreState<List<InsuranceModel>>> by lazy {
        MutableLiveData<FirestoreState<List<InsuranceModel>>>()
    }
    val insuranceList: LiveData<FirestoreState<List<InsuranceModel>>> = _insuranceList
    /**
     * Built once on first use from string-resource credentials; when the algolia.host system
     * property is set, its value overrides the client's hosts.
     */
    val client: Client by lazy {
        Client(
            getUrbanYogiApp().applicationContext.getString(R.string.algolia_application_id),
            getUrbanYogiApp().applicationContext.getString(R.string.algolia_api_key)
        ).apply { System.getProperty("algolia.host")?.let { setHosts(it) } }
    }
    private val index: Index by lazy {
        client.getIndex("insurance_en_v1")
    }

    fun search(searchString: String) {
        viewModelScope.launch {
            _insuranceList.value = FirestoreState.loading()
            // Results arrive in this callback, not in the coroutine, so the loading state set
            // above stays until it fires.
            index.searchAsync(Query(searchString)) { jsonObject, algoliaException ->
                if (algoliaException == null) {
                    // Entries that are not JSON objects are skipped, so this list can be shorter
                    // than the hits array, or empty.
                    val list = ArrayList<InsuranceModel>()
                    (jsonObject?.getJSONArray("hits")?.let { jsonObjects ->
                        for (i in 0 until jsonObjects.length()) {
                            (jsonObjects[i] as? JSONObject?)?.let {
                                list.add(it.deserializeInsuranceModel())
                            }
                        }
                        _insuranceList.value = FirestoreState.success(list)
                    } ?: apply {
                        // Reached when the response object is null, and fails with a generic
                        // exception that has no message.
                        _insuranceList.value = FirestoreState.failed(Exception())
                    })
                } else {
                    // Query errors pass through as the search library's own exception.
                    _insuranceList.value = FirestoreState.failed(algoliaException)
                }
            }
        }
    }
}
