/*
 * Row actions that HistoryAdapter reports to HistoryActivity; onPlay receives null when a row is
 * toggled off.
 */
package cz.gartelix.bhbminternalfs3.ui.history

import cz.gartelix.bhbminternalfs3.models.history.HistoryRecord

interface HistoryRecordCallback {
    fun onPlay(record: HistoryRecord?)
    fun onDelete(record: HistoryRecord)
    fun onShare(record: HistoryRecord)
}
