package welratec.trakzee.roomdatabase.parkingdetail

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import welratec.trakzee.roomdatabase.entity.ObjectEntity

@Dao
interface ParkingObjectDetailDao {

    @Query("SELECT * FROM parking_object_detail")
    fun getAllObjects(): LiveData<List<ObjectEntity>>

    /** Runs on the caller's thread. */
    @Query("UPDATE parking_object_detail SET violate_status = :violated WHERE object_id IN (:objectIds)")
    fun updateParkingViolation(objectIds: List<Int>, violated: Boolean)
}
