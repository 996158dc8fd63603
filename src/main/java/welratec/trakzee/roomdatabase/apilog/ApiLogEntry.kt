/*
 * Room entity for the api_log table. Properties with defaults give a no-argument constructor,
 * which the DAO fills through setters. Column annotations map camelCase names to snake_case
 * columns.
 */
package welratec.trakzee.roomdatabase.apilog

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** One logged server call, kept in api_log until ApiLogWorker uploads it. */
@Entity(tableName = "api_log")
class ApiLogEntry {
    /**
     * The default 0 lets inserts receive a generated id.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
    var method: String = ""
    var time: String = ""
    @ColumnInfo(name = "time_millis")
    var timeMillis: Long = 0
    @ColumnInfo(name = "user_id")
    var userId: Int = 0
    @ColumnInfo(name = "project_id")
    var projectId: Int = 0
    @ColumnInfo(name = "package_name")
    var packageName: String = ""
    @ColumnInfo(name = "app_version")
    var appVersion: String = ""
    var manufacturer: String = ""
    var model: String = ""
    @ColumnInfo(name = "api_level")
    var apiLevel: Int = 0
    @ColumnInfo(name = "is_sync")
    var isSync: Boolean = false
}
