/*
 * Retrofit declaration that POSTs a RecommendationData body as JSON to a cloud function path and
 * expects a RecommendationData in the response.
 */
package ly.blissful.bliss.ui.healthAssessmentFlow.repository

import ly.blissful.bliss.api.dataModals.RecommendationData
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

const val CLOUD_FUNCTION_ENDPOINT =
    "https://cloud-functions.example/"


interface RecommendationDataApi {
    @POST("httpUserOnboardingAssessmentOnRequest")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun postData(@Body recommendationData: RecommendationData): Call<RecommendationData>
}
