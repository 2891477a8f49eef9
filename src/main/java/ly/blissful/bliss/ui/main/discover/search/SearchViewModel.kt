/*
 * Runs text queries against an Algolia index and publishes the outcome, along with recent searches
 * and search tags, as state flows for the UI. search raises isSearchingBS and sends an async
 * query. Its callback sorts each hit by objectType into content results (sessions and courses) or
 * coaches, then publishes both lists and a not-found flag. At construction, init starts two
 * collectors in viewModelScope that copy recent searches and search tags into their flows, with
 * null becoming an empty list. Saving, deleting and clearing recents are passed straight to api
 * functions.
 */
package ly.blissful.bliss.ui.main.discover.search

import androidx.lifecycle.viewModelScope
import com.algolia.search.saas.AlgoliaException
import com.algolia.search.saas.Client
import com.algolia.search.saas.Index
import com.algolia.search.saas.Query
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.json.JSONObject

import ly.blissful.bliss.R
import ly.blissful.bliss.api.clearAllHistory
import ly.blissful.bliss.api.dataModals.AUDIO_CONTENT
import ly.blissful.bliss.api.dataModals.Coach
import ly.blissful.bliss.api.dataModals.SearchTag
import ly.blissful.bliss.api.dataModals.deserializeCoach
import ly.blissful.bliss.api.dataModals.deserializeCourseServer
import ly.blissful.bliss.api.dataModals.deserializeSessionServer
import ly.blissful.bliss.api.deleteRecentsSearchItem
import ly.blissful.bliss.api.recentSearchesObs
import ly.blissful.bliss.api.saveRecentSearchItem
import ly.blissful.bliss.api.searchTagsObs
import ly.blissful.bliss.common.getUrbanYogiApp
import ly.blissful.bliss.ui.commons.BaseViewModel

class SearchViewModel : BaseViewModel() {
    private val SESSION_TYPE = "session"
    private val COURSE_TYPE = "course"
    private val ARTIST_TYPE = "artist"
    /**
     * Holds a mix of session and course objects, hence the element type Any?.
     */
    val searchResultsBS = MutableStateFlow<List<Any?>>(emptyList<Any?>())
    val coachesResultBS = MutableStateFlow<List<Coach>>(emptyList<Coach>())
    val isSearchingBS = MutableStateFlow<Boolean>(false)
    val recentSearchesStateFlow = MutableStateFlow<List<Any?>>(emptyList())
    val searchTagsStateFlow = MutableStateFlow<List<SearchTag>>(emptyList())
    /**
     * Stays null until a callback publishes results; after that it is true only when the hits
     * array was empty.
     */
    val resultNotFountPS = MutableStateFlow<Boolean?>(null)

    /**
     * Built on first access. If the system property "algolia.host" is set, it replaces the
     * client's hosts.
     */
    val client: Client by lazy {
        Client(
            getUrbanYogiApp().applicationContext.getString(R.string.algolia_application_id),
            getUrbanYogiApp().applicationContext.getString(R.string.algolia_api_key)).apply { System.getProperty("algolia.host")?.let { setHosts(it) } }
    }
    private val index: Index by lazy { client.getIndex("discover_en_v1") }

    /**
     * These run at construction, so both collectors start as soon as the view model exists.
     */
    init {
        bindRecentSearches()
        bindSearchTags()
    }

    fun search(searchString: String) {
        // A callback with an error, or with no error and a "hits" array, sets this back to false.
        isSearchingBS.value = true
        index.searchAsync(
            Query(searchString),
            fun(jsonObject: JSONObject?, error: AlgoliaException?) {
                // On error only the searching flag is cleared, and the previous results and
                // not-found value remain.
                if (error == null) {
                    val  resultsList = arrayListOf<Any?>()
                    val coachesList= arrayListOf<Coach>()
                    // When jsonObject is null, none of the flows in this branch are updated.
                    jsonObject?.let {
                        val hits = it.getJSONArray("hits")
                        hits?.let {
                            for (i in 0 until it.length()) {
                                val hit = it[i]
                                // Array entries that are not JSON objects are skipped.
                                val hitJsonObject = hit as? JSONObject
                                hitJsonObject?.let { jsonObject ->
                                    var objectType = jsonObject.getString("objectType")
                                    // An objectType other than the three constants matches no
                                    // branch, so the hit is ignored.
                                    when (objectType) {
                                        SESSION_TYPE -> {
                                            val session = deserializeSessionServer(jsonObject)
                                            // Only sessions whose content.type is AUDIO_CONTENT
                                            // are kept. Other session hits are dropped.
                                            if (session.content.type == AUDIO_CONTENT) {
                                                resultsList.add(session)
                                            }
                                        }
                                        COURSE_TYPE -> {
                                            val course = deserializeCourseServer(jsonObject)
                                            // A course or coach whose deserializer returns null is
                                            // dropped.
                                            course?.let {
                                                resultsList.add(course)
                                            }
                                        }
                                        ARTIST_TYPE -> {
                                            val coach = deserializeCoach(jsonObject)
                                            coach?.let {
                                                coachesList.add(coach)
                                            }
                                        }
                                    }
                                }
                            }
                            // Both lists replace the previous values and are not appended to them.
                            // For example, hits with two sessions (one audio), one course and one
                            // artist give three results and one coach.
                            searchResultsBS.value = resultsList
                            coachesResultBS.value = coachesList
                            isSearchingBS.value = false
                            // This uses the raw hit count, not the filtered lists. If every hit is
                            // a non-audio session, the results are empty but the flag is false.
                            resultNotFountPS.value = it.length() <= 0
                        }
                    }
                } else {
                    isSearchingBS.value = false
                }
            }
        )
    }

    fun saveSearchItem(item: Any) {
        saveRecentSearchItem(item)
    }

    private fun bindRecentSearches() {
        viewModelScope.launch {
            // A null emission becomes an empty list, so observers never see null.
            recentSearchesObs().collect{items ->
                recentSearchesStateFlow.value = items ?: emptyList()
            }
        }
    }

    fun deleteRecentsItem(id: String) {
        deleteRecentsSearchItem(id)
    }

    fun clearHistory() {
        clearAllHistory()
    }

    private fun bindSearchTags() {
        viewModelScope.launch {
            // If unwrappedData is null, the tags become an empty list.
            searchTagsObs.collect{state ->
                searchTagsStateFlow.value = state.unwrappedData ?: emptyList()
            }
        }
    }

}
