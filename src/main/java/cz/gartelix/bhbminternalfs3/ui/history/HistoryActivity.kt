/*
 * Lists saved recordings and lets the user play, delete or share each one. HistoryAdapter draws
 * the rows and reports taps through recordCallback, and the activity turns them into HistoryVM
 * calls. Any current playback is stopped first, so at most one record plays at a time. Each
 * record's playing flag drives its play or pause icon. The flags are cleared through
 * setPlayingExcept when playback is stopped, when the activity pauses, or when HistoryVM reports
 * that playback completed.
 */
package cz.gartelix.bhbminternalfs3.ui.history

import android.arch.lifecycle.Observer
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import cz.gartelix.bhbminternalfs3.R
import cz.gartelix.bhbminternalfs3.models.history.HistoryRecord
import cz.gartelix.bhbminternalfs3.ui.BaseActivity
import cz.gartelix.bhbminternalfs3.ui.recording.RecordingActivity
import cz.gartelix.bhbminternalfs3.ui.sample.SampleActivity

class HistoryActivity : BaseActivity<HistoryVM>() {

    private var adapter: HistoryAdapter? = null
    private val recordCallback = object : HistoryRecordCallback {
        // The adapter has already flipped record.playing and passes null when a row was toggled
        // off; stopPlayback stops the player and clears every other row, and playback starts only
        // if this record is still flagged.
        override fun onPlay(record: HistoryRecord?) {
            stopPlayback(record)
            if (record?.playing == true) {
                viewModel.play(Uri.parse(record?.uri))
            }
        }

        // Playback stops before the dialog opens; nothing is removed unless the positive button is
        // pressed.
        override fun onDelete(record: HistoryRecord) {
            stopPlayback(null)
            showDeleteDialog(DialogInterface.OnClickListener { _, _ ->
                adapter?.removeRecord(record)
                viewModel.deleteRecord(record)
                viewModel.deleteFile(record.uri)
                // After the last record is deleted, the list is hidden and the empty-state layout
                // is shown instead.
                if (adapter?.itemCount == 0) {
                    findViewById<LinearLayout>(R.id.ll_empty_history).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.rv_history).visibility = View.INVISIBLE
                }
            })
        }

        override fun onShare(record: HistoryRecord) {
            stopPlayback(null)
            // Only text built from the record's bpm and date is shared, not the recording itself.
            val plainText = getString(R.string.share_record_title, record.bpm.toString(), record.date)
            val share = Intent()
            share.action = Intent.ACTION_SEND
            share.putExtra(Intent.EXTRA_TEXT, plainText)
            share.type = "text/plain"
            startActivity(share)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history)
        initViewModel(HistoryVM::class.java)
        setToolbarTitle(R.string.history)

        adapter = HistoryAdapter(this, recordCallback)
        findViewById<RecyclerView>(R.id.rv_history).adapter = adapter
        adapter?.setRecords(viewModel.records)
        // Decides once at creation whether the empty-state layout or the list becomes visible.
        if (adapter?.itemCount == 0) {
            findViewById<LinearLayout>(R.id.ll_empty_history).visibility = View.VISIBLE
        } else {
            findViewById<RecyclerView>(R.id.rv_history).visibility = View.VISIBLE
        }
        findViewById<Button>(R.id.b_recording).setOnClickListener {
            // The recording button opens RecordingActivity when the doppler is paired, otherwise
            // SampleActivity.
            val activityClass =
                if (viewModel.isDopplerPaired) RecordingActivity::class.java
                else SampleActivity::class.java
            navigateTo(activityClass)
        }
        startBackgroundAnimation(findViewById<ImageView>(R.id.iv_background))
        // playbackObserver is declared further down, but property initializers run when the
        // activity is constructed, so it is already set when onCreate runs.
        observeData(viewModel.playbackCompleted, playbackObserver)
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the records from the database on every resume and replaces the adapter's list.
        adapter?.setRecords(viewModel.records)
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen stops the player and resets every row to the play icon.
        stopPlayback(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the MediaPlayer held by the view model.
        viewModel.release()
        stopBackgroundAnimation(findViewById<ImageView>(R.id.iv_background))
    }

    /**
     * With null, every row is cleared; with a record, that record keeps its playing flag.
     */
    private fun stopPlayback(record: HistoryRecord?) {
        viewModel.stop()
        adapter?.setPlayingExcept(record)
    }

    /**
     * HistoryVM posts true when a recording finishes, which resets all rows to the play icon.
     */
    private val playbackObserver = Observer<Boolean?> {
        if (it == true) {
            adapter?.setPlayingExcept(null)
        }
    }

    private fun showDeleteDialog(deleteListener: DialogInterface.OnClickListener) {
        val message = resources.getString(R.string.delete_dialog_message)
        val yesText = resources.getString(R.string.yes)
        val noText = resources.getString(R.string.no)
        val deleteText = resources.getString(R.string.delete)
        // The negative button has no listener, so it only closes the dialog.
        AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(yesText, deleteListener)
                .setNegativeButton(noText, null)
                .setTitle(deleteText)
                .show()
    }
}
