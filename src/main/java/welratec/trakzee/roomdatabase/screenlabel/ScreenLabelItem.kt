package welratec.trakzee.roomdatabase.screenlabel

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** One caption of a screen's label set: the label's key and the text shown for it. */
@Entity(tableName = "screen_label")
class ScreenLabelItem(
    @ColumnInfo(name = "screen_id")
    var screenId: Int = 0,
    var label: String = "",
    var value: String = ""
) {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}
