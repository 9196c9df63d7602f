/*
 * Binds HistoryRecord rows to item_record views and forwards play, delete and share taps to a
 * HistoryRecordCallback. The adapter keeps its own list, which setRecords replaces. The playing
 * state lives on the record objects themselves, so flipping it and calling notifyDataSetChanged
 * redraws the play or pause icon. Click listeners set in onBindViewHolder are removed in
 * onViewRecycled.
 */
package cz.gartelix.bhbminternalfs3.ui.history

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import cz.gartelix.bhbminternalfs3.R
import cz.gartelix.bhbminternalfs3.models.history.HistoryRecord
import kotlinx.android.extensions.LayoutContainer

class HistoryAdapter(context: Context, private val historyRecordCallback: HistoryRecordCallback) : RecyclerView.Adapter<HistoryAdapter.ViewHolder>() {

    inner class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer

    private val records = mutableListOf<HistoryRecord>()
    private val inflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = inflater.inflate(R.layout.item_record, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val record = records[holder.adapterPosition]
        holder.containerView.findViewById<TextView>(R.id.tv_id).text = record.id.toString()
        holder.containerView.findViewById<TextView>(R.id.tv_date).text = record.date
        holder.containerView.findViewById<TextView>(R.id.tv_bpm).text = record.bpm.toString()
        // A playing record shows the pause drawable; any other shows the play drawable.
        val resId = if (record.playing) R.drawable.playback_pause_animation else R.drawable.playback_play_animation
        holder.containerView.findViewById<ImageView>(R.id.iv_play_stop).setImageResource(resId)
        holder.containerView.findViewById<FrameLayout>(R.id.fl_play_stop).setOnClickListener {
            // The flag is flipped before the callback, so tapping a playing row sets it false and
            // sends null, and tapping a stopped row sends the record to be played.
            record.playing = !record.playing
            notifyDataSetChanged()
            historyRecordCallback.onPlay(if (record.playing) record else null)
        }
        holder.containerView.findViewById<FrameLayout>(R.id.fl_delete).setOnClickListener {
            historyRecordCallback.onDelete(record)
        }
        holder.containerView.findViewById<FrameLayout>(R.id.fl_share).setOnClickListener {
            historyRecordCallback.onShare(record)
        }
    }

    override fun onViewRecycled(holder: ViewHolder) {
        // Clears the image and click listeners so a recycled view no longer refers to its old
        // record.
        holder.containerView.findViewById<ImageView>(R.id.iv_play_stop).setImageDrawable(null)
        holder.containerView.findViewById<FrameLayout>(R.id.fl_play_stop).setOnClickListener(null)
        holder.containerView.findViewById<FrameLayout>(R.id.fl_delete).setOnClickListener(null)
        holder.containerView.findViewById<FrameLayout>(R.id.fl_share).setOnClickListener(null)
    }

    override fun getItemCount(): Int {
        return records.size
    }

    /**
     * The caller's list is copied into the adapter's own list rather than kept.
     */
    fun setRecords(records: List<HistoryRecord>) {
        with(this.records) {
            clear()
            addAll(records)
            notifyDataSetChanged()
        }
    }

    fun removeRecord(record: HistoryRecord) {
        // indexOf runs before the removal, because afterwards the position could no longer be
        // found.
        val position = records.indexOf(record)
        records.remove(record)
        notifyItemRemoved(position)
    }

    // Marks every record except the given one as not playing
    fun setPlayingExcept(record: HistoryRecord?) {
        // Rows are matched by id; with a null argument, record?.id is null, so every record with a
        // non-null id is cleared.
        records.filter { it.id != record?.id }.forEach {
            it.playing = false
        }
        notifyDataSetChanged()
    }
}
