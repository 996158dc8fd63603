/*
 * Room entity for attachment_detail that is also Java-serializable. Every field is set through the
 * constructor and read through record-style accessors, and uploaded is the only field that can
 * change afterwards. AttachmentDao_Impl builds items with that constructor when reading rows and
 * binds values from the accessors when writing. The field order, the constructor parameters and
 * the DAO column lists all follow the same sequence.
 */
package welratec.trakzee.roomdatabase.attachement;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * One object document waiting in attachment_detail for upload; is_sync turns 1 once the server
 * has it. Type 0 is an image, any other type a PDF.
 */
@Entity(tableName = "attachment_detail")
public final class AttachmentItem implements Serializable {
    /**
     * An id of 0 means the row is not stored yet; on insert the database assigns the real one.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    /**
     * The Java names differ from the columns: objectId is stored in vehicle_id and categoryId in
     * company_id.
     */
    @ColumnInfo(name = "vehicle_id")
    private int objectId;
    @ColumnInfo(name = "company_id")
    private int categoryId;
    @ColumnInfo(name = "attachment_id")
    private int attachmentId;
    @ColumnInfo(name = "attachment_type")
    private int type;
    @ColumnInfo(name = "attachment_document_type")
    private int documentTypeId;
    /**
     * description is stored in document_name and remarks in attachment_name, so SQL filters must
     * use those column names.
     */
    @ColumnInfo(name = "document_name")
    private String description;
    @ColumnInfo(name = "attachment_name")
    private String remarks;
    @ColumnInfo(name = "attachment_path")
    private String filePath;
    @ColumnInfo(name = "attachment_issue_date")
    private String issueDate;
    @ColumnInfo(name = "attachment_expire_date")
    private String expiryDate;
    /**
     * Stored as is_sync 1 or 0; only rows with 0 are returned as pending.
     */
    @ColumnInfo(name = "is_sync")
    private boolean uploaded;

    /**
     * Parameter order matches the column order the DAO reads, from id through the upload flag.
     */
    public AttachmentItem(int id, int objectId, int categoryId, int attachmentId, int type, int documentTypeId, String description, String remarks, String filePath, String issueDate, String expiryDate, boolean uploaded) {
        this.id = id;
        this.objectId = objectId;
        this.categoryId = categoryId;
        this.attachmentId = attachmentId;
        this.type = type;
        this.documentTypeId = documentTypeId;
        this.description = description;
        this.remarks = remarks;
        this.filePath = filePath;
        this.issueDate = issueDate;
        this.expiryDate = expiryDate;
        this.uploaded = uploaded;
    }

    public int id() {
        return id;
    }

    public int objectId() {
        return objectId;
    }

    public int categoryId() {
        return categoryId;
    }

    public int attachmentId() {
        return attachmentId;
    }

    public int type() {
        return type;
    }

    public int documentTypeId() {
        return documentTypeId;
    }

    public String description() {
        return description;
    }

    public String remarks() {
        return remarks;
    }

    public String filePath() {
        return filePath;
    }

    public String issueDate() {
        return issueDate;
    }

    public String expiryDate() {
        return expiryDate;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    /**
     * The only mutator; the new value reaches the table only when the item is passed to
     * AttachmentDao.update.
     */
    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }
}
