/*
 * Stores screen_label rows through Room: replaceAll swaps the whole table in one transaction, and
 * getByVehicleId reads the rows whose screen_id matches.
 */
package welratec.trakzee.roomdatabase.screenlabel

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface ScreenLabelDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: ArrayList<ScreenLabelItem>)

    @Query("DELETE FROM screen_label")
    suspend fun count(): Int

    @Transaction
    suspend fun replaceAll(list: ArrayList<ScreenLabelItem>) {

        // count() is the DELETE query, so old labels are gone before insertAll runs.
        count()
        insertAll(list)
    }

    @Query("SELECT * FROM screen_label WHERE screen_id = :vehicleId")
    suspend fun getByVehicleId(vehicleId: Int): List<ScreenLabelItem>

}
