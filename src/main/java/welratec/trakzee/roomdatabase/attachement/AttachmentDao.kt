package welratec.trakzee.roomdatabase.attachement

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

/** Runs on the caller's thread; callers use it from background coroutines. */
@Dao
interface AttachmentDao {

    @Query("SELECT * FROM attachment_detail WHERE is_sync = 0")
    fun getPendingAttachments(): List<AttachmentItem>

    /** A document picked for an object, kept until the upload sends it. */
    @Insert
    fun insert(item: AttachmentItem)

    @Update
    fun update(item: AttachmentItem)
}
