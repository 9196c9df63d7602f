/*
 * Owns the sample's media player and the state the activity reads: the playing flag, the doppler
 * pairing preference read once at creation, and a completion LiveData.
 */
package cz.gartelix.bhbminternalfs3.ui.sample

import android.arch.lifecycle.MutableLiveData
import android.media.MediaPlayer
import cz.gartelix.bhbminternalfs3.R
import cz.gartelix.bhbminternalfs3.ui.BaseVM

class SampleVM : BaseVM() {

    var playbackCompleted: MutableLiveData<Boolean> = MutableLiveData()
        private set
    var playing: Boolean = false
    val isDopplerPaired: Boolean = preferences.isDopplerPaired
    private var player: MediaPlayer? = null
    private val completionListener = MediaPlayer.OnCompletionListener {
        // postValue hands the value to observers on the main thread; playing is cleared so the
        // stop animation's end leads to the idle state.
        playbackCompleted.postValue(true)
        playing = false
    }

    fun releasePlayer() {
        player?.release()
        player = null
    }

    fun stopPlayer() = player?.stop()

    fun startPlayer() {
        // Creates a new player on every start; the previous one is released first.
        releasePlayer()
        player = MediaPlayer.create(context, R.raw.heartbeat)
        player?.setOnCompletionListener(completionListener)
        player?.start()
    }
}
