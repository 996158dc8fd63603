package welratec.trakzee.roomdatabase.apilog

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

/** Runs on the caller's thread; callers use it from background coroutines. */
@Dao
interface ApiLogDao {

    @Insert
    fun insert(entry: ApiLogEntry)

    /**
     * Returns every row, whatever is_sync holds.
     */
    @Query("SELECT * FROM api_log")
    fun getAll(): List<ApiLogEntry>

    /**
     * Rows are matched by id only.
     */
    @Delete
    fun delete(entries: List<ApiLogEntry>)
}
