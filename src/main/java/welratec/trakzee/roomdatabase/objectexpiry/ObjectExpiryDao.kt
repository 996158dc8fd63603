/*
 * Stores object_expiry rows through Room: replaceAll swaps the whole table in one transaction, and
 * observeAll hands the current rows to LiveData observers.
 */
package welratec.trakzee.roomdatabase.objectexpiry

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface ObjectExpiryDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(vehicles: ArrayList<ObjectExpiryItem>)

    @Query("SELECT * FROM object_expiry")
    fun observeAll(): LiveData<List<ObjectExpiryItem>>

    @Query("DELETE FROM object_expiry")
    suspend fun count(): Int

    @Transaction
    suspend fun replaceAll(list: ArrayList<ObjectExpiryItem>) {

        // count() runs the DELETE query, so the table is empty before the new list goes in.
        count()
        insertAll(list)
    }

}
