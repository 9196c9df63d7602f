/*
 * Backs the history screen: reads and deletes records through database, deletes recording files
 * through PregnancyDates, and plays one recording at a time on a single MediaPlayer. Finished
 * playback is posted to playbackCompleted, and release must run when the screen is destroyed.
 */
package cz.gartelix.bhbminternalfs3.ui.history

import android.arch.lifecycle.MutableLiveData
import android.media.MediaPlayer
import android.net.Uri
import cz.gartelix.bhbminternalfs3.models.history.HistoryRecord
import cz.gartelix.bhbminternalfs3.services.PregnancyDates
import cz.gartelix.bhbminternalfs3.ui.BaseVM

class HistoryVM : BaseVM() {

    private var player: MediaPlayer? = null

    val isDopplerPaired = preferences.isDopplerPaired
    /**
     * A custom getter, so the database is queried again on each access.
     */
    val records get() = database.getAllRecords()
    val playbackCompleted = MutableLiveData<Boolean?>()
    private val completionListener = MediaPlayer.OnCompletionListener {
        playbackCompleted.postValue(true)
    }

    fun release() {
        player?.apply { release() }
        player = null
    }

    fun play(uri: Uri) {
        // Releases the previous player before creating the next.
        release()
        // MediaPlayer.create returns null if the player cannot be created, and the safe calls
        // below then do nothing.
        player = MediaPlayer.create(context, uri)
        player?.setOnCompletionListener(completionListener)
        player?.start()
    }

    /**
     * Stops without releasing; the player is freed on the next play or release call.
     */
    fun stop() = player?.stop()

    fun deleteFile(recordUri: String): Boolean {
        return PregnancyDates.deleteFile(recordUri)
    }

    fun deleteRecord(record: HistoryRecord) {
        database.deleteRecord(record)
    }
}
