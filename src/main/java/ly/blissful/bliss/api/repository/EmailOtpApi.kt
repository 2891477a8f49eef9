/*
 * Retrofit interface for the email OTP flow: check whether a user exists, create an OTP, then
 * validate it. Each method returns a Call that the caller must execute or enqueue. Paths are
 * resolved against the base URL of the Retrofit instance that builds it.
 */
package ly.blissful.bliss.api.repository

import ly.blissful.bliss.api.dataModals.CreateOtpRequest
import ly.blissful.bliss.api.dataModals.UserExistsRequest
import ly.blissful.bliss.api.dataModals.UserExistsResponse
import ly.blissful.bliss.api.dataModals.ValidateOtpRequest
import ly.blissful.bliss.api.dataModals.ValidateOtpResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface EmailOtpApi {
    /**
     * All three endpoints send and accept JSON bodies through these headers.
     */
    @Headers("Accept: application/json", "Content-Type: application/json")
    @POST("httpUserAuthCheckUserExists")
    fun checkUserExists(@Body request: UserExistsRequest): Call<UserExistsResponse>

    /**
     * The response is typed Any, so the body has no fixed model.
     */
    @Headers("Accept: application/json", "Content-Type: application/json")
    @POST("HttpAuthCreateOtp")
    fun createOtp(@Body requestData: CreateOtpRequest): Call<Any>

    @Headers("Accept: application/json", "Content-Type: application/json")
    @POST("HttpAuthValidateOtp")
    fun validateOtp(@Body requestData: ValidateOtpRequest): Call<ValidateOtpResponse>
}
