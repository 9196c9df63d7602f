/*
 * Holds one history entry of date text, bpm and uri; id defaults to -1 and playing is the only
 * mutable field.
 */
package cz.gartelix.bhbminternalfs3.models.history

data class HistoryRecord(
    val id: Int = -1,
    val date: String = "",
    val bpm: Int = 0,
    val uri: String = "",
    var playing: Boolean = false
) {
    constructor(date: String, bpm: Int, uri: String) : this(-1, date, bpm, uri, false)

    constructor(id: Int, date: String, bpm: Int, uri: String) : this(id, date, bpm, uri, false)
}
