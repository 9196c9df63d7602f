/*
 * Verifies a serial number in a coroutine and reports through two LiveData fields, posting
 * progress true, then the result, then progress false. postValue is used because the work runs off
 * the main thread. The result is true for non-empty content, false for empty content, and null for
 * every failure.
 */
package cz.gartelix.bhbminternalfs3.ui.pairing

import android.arch.lifecycle.MutableLiveData
import cz.gartelix.bhbminternalfs3.models.verification.VerificationResponse
import cz.gartelix.bhbminternalfs3.ui.BaseVM
import kotlinx.coroutines.experimental.launch
import retrofit2.Response
import java.io.IOException

/**
 * Represents model of [PairingActivity], inherits [BaseVM]
 */
class PairingVM : BaseVM() {
    val progressLiveData = MutableLiveData<Boolean>()
    val pairingResultLiveData = MutableLiveData<Boolean>()

    fun setDopplerPaired(paired: Boolean) {
        preferences.isDopplerPaired = paired
    }

    fun verifySerial(serialNumber: String) {
        launch {
            progressLiveData.postValue(true)
            // No answer (an IOException) posts null like an HTTP error.
            val verificationResponse: Response<VerificationResponse>? = try {
                serialNumberRepository.fetchVerification(serialNumber).await()
            } catch (e: IOException) {
                null
            }
            // For example, a 200 reply with empty content posts false, while a 404 or a caught
            // IOException posts null.
            if (verificationResponse?.isSuccessful == true) {
                pairingResultLiveData.postValue(verificationResponse.body()?.content?.isNotEmpty())
            } else {
                pairingResultLiveData.postValue(null)
            }
            progressLiveData.postValue(false)
        }
    }
}
