package welratec.trakzee.roomdatabase.sync

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface SyncDao {

    /**
     * Items whose primary key already exists overwrite the stored row instead of failing the
     * insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: ArrayList<SyncItem>)

    @Query("SELECT COUNT(*) FROM tbl_sync")
    suspend fun count(): Int

    /**
     * The count and insert run in a single transaction.
     */
    @Transaction
    suspend fun replaceAll(list: ArrayList<SyncItem>) {

        count()
        insertAll(list)
    }

    /**
     * Returns an empty list when no row matches the vehicle id.
     */
    @Query("SELECT * FROM tbl_sync WHERE vehicleId = :vehicleId")
    suspend fun getByVehicleId(vehicleId: Int): List<SyncItem>

}
