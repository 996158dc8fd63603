/*
 * Room implementation of AttachmentDao over attachment_detail. The insert and update statements
 * bind the same twelve fields by position, and the update adds the id a second time for its WHERE
 * clause. getPendingAttachments returns only rows with is_sync 0 and builds each item through the
 * twelve-argument constructor. Several fields sit in columns with different names: objectId in
 * vehicle_id, categoryId in company_id, description in document_name and remarks in
 * attachment_name. The binds and the reader keep that mapping in the same order.
 */
package welratec.trakzee.roomdatabase.attachement;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for attachment_detail. The insert, the update and the reader name the same twelve columns.
 */
public final class AttachmentDao_Impl implements AttachmentDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AttachmentItem> __insertionAdapterOfAttachmentItem;

  private final EntityDeletionOrUpdateAdapter<AttachmentItem> __updateAdapterOfAttachmentItem;

  public AttachmentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAttachmentItem = new EntityInsertionAdapter<AttachmentItem>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite assigns the next id; a non-zero id is
        // inserted as given, and a duplicate aborts the statement.
        return "INSERT OR ABORT INTO `attachment_detail` (`id`,`vehicle_id`,`company_id`,`attachment_id`,`attachment_type`,`attachment_document_type`,`document_name`,`attachment_name`,`attachment_path`,`attachment_issue_date`,`attachment_expire_date`,`is_sync`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AttachmentItem value) {
        // The bind order must follow the column list above; swapping two binds would store values
        // in the wrong columns without any error.
        stmt.bindLong(1, value.id());
        stmt.bindLong(2, value.objectId());
        stmt.bindLong(3, value.categoryId());
        stmt.bindLong(4, value.attachmentId());
        stmt.bindLong(5, value.type());
        stmt.bindLong(6, value.documentTypeId());
        stmt.bindString(7, value.description());
        stmt.bindString(8, value.remarks());
        stmt.bindString(9, value.filePath());
        stmt.bindString(10, value.issueDate());
        stmt.bindString(11, value.expiryDate());
        // Uploaded is written as 1, not uploaded as 0; getPendingAttachments selects on the 0.
        stmt.bindLong(12, value.isUploaded() ? 1 : 0);
      }
    };
    this.__updateAdapterOfAttachmentItem = new EntityDeletionOrUpdateAdapter<AttachmentItem>(__db) {
      @Override
      public String createQuery() {
        // Every column, id included, is overwritten from the item, and the row is found by that
        // same id; if no row has that id, nothing changes.
        return "UPDATE OR ABORT `attachment_detail` SET `id` = ?,`vehicle_id` = ?,`company_id` = ?,`attachment_id` = ?,`attachment_type` = ?,`attachment_document_type` = ?,`document_name` = ?,`attachment_name` = ?,`attachment_path` = ?,`attachment_issue_date` = ?,`attachment_expire_date` = ?,`is_sync` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AttachmentItem value) {
        stmt.bindLong(1, value.id());
        stmt.bindLong(2, value.objectId());
        stmt.bindLong(3, value.categoryId());
        stmt.bindLong(4, value.attachmentId());
        stmt.bindLong(5, value.type());
        stmt.bindLong(6, value.documentTypeId());
        stmt.bindString(7, value.description());
        stmt.bindString(8, value.remarks());
        stmt.bindString(9, value.filePath());
        stmt.bindString(10, value.issueDate());
        stmt.bindString(11, value.expiryDate());
        stmt.bindLong(12, value.isUploaded() ? 1 : 0);
        // The thirteenth parameter is the WHERE id, taken from the same item.
        stmt.bindLong(13, value.id());
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final AttachmentItem item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAttachmentItem.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final AttachmentItem item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // For example, after setUploaded(true) on a pending item, this writes is_sync 1, so the item
      // drops out of the next getPendingAttachments result.
      __updateAdapterOfAttachmentItem.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<AttachmentItem> getPendingAttachments() {
    // Rows with is_sync 0 are the ones not yet uploaded.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM attachment_detail WHERE is_sync = 0", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_id");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorIndexOfAttachmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_type");
      final int _cursorIndexOfDocumentTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_document_type");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "document_name");
      final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_name");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_path");
      final int _cursorIndexOfIssueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_issue_date");
      final int _cursorIndexOfExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_expire_date");
      final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync");
      // Sized to the row count; with nothing pending the list is empty rather than null.
      final List<AttachmentItem> _result = new ArrayList<AttachmentItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // The arguments follow the constructor's parameter order, which matches the column order;
        // the last flag is always false here because of the WHERE clause.
        _result.add(new AttachmentItem(_cursor.getInt(_cursorIndexOfId), _cursor.getInt(_cursorIndexOfObjectId), _cursor.getInt(_cursorIndexOfCategoryId), _cursor.getInt(_cursorIndexOfAttachmentId), _cursor.getInt(_cursorIndexOfType), _cursor.getInt(_cursorIndexOfDocumentTypeId), _cursor.getString(_cursorIndexOfDescription), _cursor.getString(_cursorIndexOfRemarks), _cursor.getString(_cursorIndexOfFilePath), _cursor.getString(_cursorIndexOfIssueDate), _cursor.getString(_cursorIndexOfExpiryDate), _cursor.getInt(_cursorIndexOfUploaded) != 0));
      }
      return _result;
    } finally {
      // Closing and releasing in finally frees the cursor and statement even if building an item
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
