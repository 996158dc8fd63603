package welratec.trakzee.roomdatabase.reportview

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ReportViewModeDao {

    /** A stored mode for the same report is overwritten. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(modes: List<ReportViewMode>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(mode: ReportViewMode)

    /** Emits null while no mode is stored for the report. */
    @Query("SELECT * FROM report_view_mode WHERE id = :reportId")
    fun getReportMode(reportId: Int): LiveData<ReportViewMode?>
}
