package welratec.trakzee.roomdatabase.reportview

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The view mode chosen for one report (0 = table, otherwise card), as the server and report_view_mode keep it. */
@Entity(tableName = "report_view_mode")
class ReportViewMode(
    @PrimaryKey
    @ColumnInfo(name = "id")
    @Expose
    @SerializedName("report_id")
    var reportId: Int = 0,
    @ColumnInfo(name = "report_mode")
    @Expose
    @SerializedName("report_mode")
    var mode: Int = 0
)
