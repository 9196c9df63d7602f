package cz.gartelix.bhbminternalfs3.ui.evolution

import android.arch.lifecycle.MutableLiveData
import android.os.Handler
import cz.gartelix.bhbminternalfs3.services.PregnancyDates
import cz.gartelix.bhbminternalfs3.ui.BaseVM

class EvolutionVM : BaseVM() {
    /**
     * Three items fill the screen width, which is what the visible-count check in the activity
     * relies on.
     */
    val itemWidth = displayInfo.displayMetrics.widthPixels / 3
    var month = PregnancyDates.monthOfPregnancy(preferences.conceptionTimestamp)
    val revealEvent = MutableLiveData<Boolean>()
    private var handler: Handler? = null
    private val revealRunnable = Runnable {
        revealEvent.postValue(true)
    }
    val isRtl get() = displayInfo.isRtl

    fun scheduleReveal(reveal: Boolean) {
        if (reveal){
            // A non-null handler means a reveal is already pending, so repeated calls never stack
            // delays; nothing is scheduled once the doppler is paired.
            if (handler == null && !preferences.isDopplerPaired) {
                handler = Handler()
                handler?.postDelayed(revealRunnable, config.getPurchaseDelayMillis())
            }
        } else {
            // Dropping the handler lets the next reveal request schedule again.
            handler?.removeCallbacks(revealRunnable)
            handler = null
        }
    }
}
