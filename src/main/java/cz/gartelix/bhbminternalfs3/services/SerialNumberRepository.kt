/*
 * Looks up a doppler serial number on the backend through Retrofit. The result is a deferred
 * response that the caller awaits.
 */
package cz.gartelix.bhbminternalfs3.services

import cz.gartelix.bhbminternalfs3.models.verification.VerificationResponse
import kotlinx.coroutines.experimental.Deferred
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Query

class SerialNumberRepository(retrofit: Retrofit) {
    private val service = retrofit.create(SerialNumberService::class.java)

    fun fetchVerification(serialNumber: String): Deferred<Response<VerificationResponse>> {
        return service.getDevice(serialNumber)
    }

    interface SerialNumberService {
        /**
         * The serial number is sent as the serial_number query parameter.
         */
        @GET("/doppler_backend/v1/devices")
        fun getDevice(@Query("serial_number") serialNumber: String): Deferred<Response<VerificationResponse>>
    }
}
