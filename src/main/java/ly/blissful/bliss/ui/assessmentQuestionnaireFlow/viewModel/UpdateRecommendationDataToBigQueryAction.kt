/*
 * Posts a recommendation record, filled with the stored user properties, to a remote endpoint
 * through Retrofit and reports the result as a state on the view model. It collects the
 * user-property flow from the local database, and invoke suspends for as long as that flow keeps
 * emitting. Each emission overwrites the record's properties and builds a new client and call,
 * while the shared flag decides whether that call is sent. Every response or failure also resets
 * two engagement counters to zero.
 */
package ly.blissful.bliss.ui.assessmentQuestionnaireFlow.viewModel

import com.google.gson.Gson
import kotlinx.coroutines.flow.FlowCollector
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.RecommendationData
import ly.blissful.bliss.api.dataModals.UserProperty
import ly.blissful.bliss.api.room.userProperty.getAllUserPropertiesFromDb
import ly.blissful.bliss.common.setDaysEngagedSinceLastAssessment
import ly.blissful.bliss.common.setUserProperty
import ly.blissful.bliss.ui.assessmentQuestionnaireFlow.repository.RecommendationDataApi
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class UpdateRecommendationDataToBigQueryAction(private val recommendationData: RecommendationData,
    private val viewModel: AssessmentViewModel) {
    suspend operator fun invoke() {
        // Keeps later emissions from posting again while a request is pending
        var isApiCallGoingOn = false
        getAllUserPropertiesFromDb().collect(object : FlowCollector<List<UserProperty>?> {
            override suspend fun emit(value: List<UserProperty>?) {
                // Mutates the passed-in record, so the caller's object holds the latest
                // properties, including null when the flow emits null.
                recommendationData.userProperties = value
                // The base URL comes from a system property when it is set, otherwise a fixed
                // fallback; Retrofit requires it to end with a slash.
                val api =
                    Retrofit.Builder().baseUrl(System.getProperty("cloud.functions.url") ?: "https://cloud-functions.example/")
                        .addConverterFactory(
                            GsonConverterFactory.create(
                                Gson()
                            )
                        )
                        .build()
                // A call object is created on every emission, even when the flag then skips
                // sending it.
                val data = api.create(RecommendationDataApi::class.java)
                    .postData(recommendationData)

                // The flag is cleared on a failure or a non-2xx response. After a 2xx response,
                // later emissions in this invocation never post again, while a failure lets the
                // next emission retry.
                if (!isApiCallGoingOn) {
                    isApiCallGoingOn = true
                    // enqueue sends the request off the calling thread; a null call posts nothing
                    // but leaves the flag set, so no later emission in this invocation posts.
                    data?.enqueue(object : Callback<RecommendationData?> {
                        override fun onResponse(
                            call: Call<RecommendationData?>,
                            response: Response<RecommendationData?>
                        ) {
                            // On Android, Retrofit runs these callbacks on the main thread, which
                            // the LiveData value setter needs; a 404, for example, becomes Failed
                            // with the message "HTTP 404".
                            viewModel._postRecommendationDataResponse.value =
                                if (response.isSuccessful) FirestoreState.Success(response.body())
                                else FirestoreState.Failed(Exception("HTTP ${response.code()}"))
                            if (!response.isSuccessful) isApiCallGoingOn = false
                            // Both counters are reset after every response, successful or not.
                            setUserProperty("days_engaged_counter", 0)
                            setDaysEngagedSinceLastAssessment(0)
                        }

                        override fun onFailure(call: Call<RecommendationData?>, t: Throwable) {
                            viewModel._postRecommendationDataResponse.value =
                                FirestoreState.Failed(t.cause as? Exception ?: t as? Exception ?: Exception(t))
                            isApiCallGoingOn = false
                            setUserProperty("days_engaged_counter", 0)
                            setDaysEngagedSinceLastAssessment(0)
                        }
                    })
                }
            }
        })

    }
}
