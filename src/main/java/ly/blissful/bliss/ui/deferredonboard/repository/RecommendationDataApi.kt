/*
 * Declares a Retrofit endpoint that POSTs a RecommendationData body as JSON to a cloud function
 * and returns a Call whose response body is also read as RecommendationData.
 */
package ly.blissful.bliss.ui.deferredonboard.repository

import ly.blissful.bliss.api.dataModals.RecommendationData
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

const val CLOUD_FUNCTION_ENDPOINT = "https://cloud-functions.example/"

interface RecommendationDataApi{

    @Headers("Accept: application/json", "Content-Type: application/json")
    @POST("httpUserOnboardingAssessmentOnRequest")
    fun postData(@Body recommendationData: RecommendationData): Call<RecommendationData>
}
