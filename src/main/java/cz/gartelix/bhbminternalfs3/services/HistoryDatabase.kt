/*
 * Keeps heartbeat history records in one SQLite table. Each method opens the database, does its
 * single read, insert or delete, and closes it again. Raising the schema version erases every
 * stored record, because onUpgrade drops the table and creates it again.
 */
package cz.gartelix.bhbminternalfs3.services

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import cz.gartelix.bhbminternalfs3.models.history.HistoryRecord

class HistoryDatabase(context: Context) : SQLiteOpenHelper(context, "baby_heartbeats.db", null, 4) {

    override fun onCreate(db: SQLiteDatabase) {
        // The column order id, date, bpm, uri must match the indexes 0 to 3 that getAllRecords
        // reads.
        db.execSQL("CREATE TABLE records (id INTEGER PRIMARY KEY,date TEXT,bpm INTEGER,uri TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // The upgrade keeps no data: any old version, for example 3 going to 4, loses every
        // record.
        db.execSQL("DROP TABLE IF EXISTS records")
        onCreate(db)
    }

    fun getAllRecords(): List<HistoryRecord> {
        val records = mutableListOf<HistoryRecord>()
        val db = readableDatabase
        // All columns come back in table order, with no sort, so the list order is whatever SQLite
        // returns.
        val cursor = db.query("records", null, null, null, null, null, null)
        while (cursor.moveToNext()) {
            val id = cursor.getInt(0)
            val date = cursor.getString(1)
            val bpm = cursor.getInt(2)
            val uri = cursor.getString(3)
            records.add(HistoryRecord(id, date, bpm, uri))
        }
        cursor.close()
        db.close()
        return records
    }

    fun insertRecord(historyRecord: HistoryRecord) {
        val db = writableDatabase
        // The id is not put, so SQLite assigns a new one through the INTEGER PRIMARY KEY and the
        // record's own id is ignored.
        val values = ContentValues()
        values.put("date", historyRecord.date)
        values.put("bpm", historyRecord.bpm)
        values.put("uri", historyRecord.uri)
        db.insert("records", null, values)
        db.close()
    }

    fun deleteRecord(historyRecord: HistoryRecord) {
        val db = writableDatabase
        // Rows are matched only by id, for example the argument "7" for a record with id 7, so a
        // record never read back from the database may not match any row.
        db.delete("records", "id =?",
                arrayOf(historyRecord.id.toString() + ""))
        db.close()
    }
}
