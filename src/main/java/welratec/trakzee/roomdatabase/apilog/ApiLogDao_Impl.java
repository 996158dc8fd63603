/*
 * Room implementation of ApiLogDao over the api_log table. The constructor builds one insert
 * statement that binds all twelve columns by position and one delete statement that binds only the
 * id. insert and delete each run inside their own transaction, and getAll maps every row back
 * through ApiLogEntry's setters. Every method runs synchronously on the caller's thread.
 */
package welratec.trakzee.roomdatabase.apilog;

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
 * Room DAO for api_log. Insert, delete and read name the same twelve columns.
 */
public final class ApiLogDao_Impl implements ApiLogDao {
  /**
   * The database that every statement, transaction and query here runs against.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ApiLogEntry> __insertionAdapterOfApiLogEntry;

  private final EntityDeletionOrUpdateAdapter<ApiLogEntry> __deletionAdapterOfApiLogEntry;

  public ApiLogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Values are bound by position, so the bind order below must match the column list in the
    // INSERT text.
    this.__insertionAdapterOfApiLogEntry = new EntityInsertionAdapter<ApiLogEntry>(__db) {
      @Override
      public String createQuery() {
        // id is autoincrement, so an entry with id 0 receives a new id.
        return "INSERT OR ABORT INTO `api_log` (`id`,`method`,`time`,`time_millis`,`user_id`,`project_id`,`package_name`,`app_version`,`manufacturer`,`model`,`api_level`,`is_sync`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ApiLogEntry value) {
        stmt.bindLong(1, value.getId());
        // The text columns come from non-null Kotlin properties that default to an empty string.
        stmt.bindString(2, value.getMethod());
        stmt.bindString(3, value.getTime());
        stmt.bindLong(4, value.getTimeMillis());
        stmt.bindLong(5, value.getUserId());
        stmt.bindLong(6, value.getProjectId());
        stmt.bindString(7, value.getPackageName());
        stmt.bindString(8, value.getAppVersion());
        stmt.bindString(9, value.getManufacturer());
        stmt.bindString(10, value.getModel());
        stmt.bindLong(11, value.getApiLevel());
        // The flag is stored as 1 or 0 and read back at getAll as any non-zero value meaning true.
        stmt.bindLong(12, value.isSync() ? 1 : 0);
      }
    };
    // Deletion looks only at the id, so an entry with matching id but different other fields is
    // still removed.
    this.__deletionAdapterOfApiLogEntry = new EntityDeletionOrUpdateAdapter<ApiLogEntry>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `api_log` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ApiLogEntry value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  /**
   * No type converters are needed because every column is an integer, long, string or boolean.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final ApiLogEntry entry) {
    // Throws if the caller is inside a suspending Room transaction, so this blocking call cannot
    // run on that transaction's thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfApiLogEntry.insert(entry);
      // Marks the insert to be committed; if the insert throws first, for example on a duplicate
      // non-zero id under ABORT, endTransaction rolls it back and the exception reaches the
      // caller.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<ApiLogEntry> entries) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the delete once per entry inside one transaction, so either every listed row goes or
      // none does; ids not in the table and an empty list change nothing.
      __deletionAdapterOfApiLogEntry.handleMultiple(entries);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ApiLogEntry> getAll() {
    // The query has no parameters, hence zero bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM api_log", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name, and a missing column throws before any row is
      // read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "method");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "time_millis");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version");
      final int _cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfApiLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "api_level");
      final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync");
      // Sized to the row count; an empty table gives an empty list, never null.
      final List<ApiLogEntry> _result = new ArrayList<ApiLogEntry>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ApiLogEntry _item = new ApiLogEntry();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setMethod(_cursor.getString(_cursorIndexOfMethod));
        _item.setTime(_cursor.getString(_cursorIndexOfTime));
        _item.setTimeMillis(_cursor.getLong(_cursorIndexOfTimeMillis));
        _item.setUserId(_cursor.getInt(_cursorIndexOfUserId));
        _item.setProjectId(_cursor.getInt(_cursorIndexOfProjectId));
        _item.setPackageName(_cursor.getString(_cursorIndexOfPackageName));
        _item.setAppVersion(_cursor.getString(_cursorIndexOfAppVersion));
        _item.setManufacturer(_cursor.getString(_cursorIndexOfManufacturer));
        _item.setModel(_cursor.getString(_cursorIndexOfModel));
        _item.setApiLevel(_cursor.getInt(_cursorIndexOfApiLevel));
        // Any non-zero stored value becomes true, matching the 1 written on insert.
        _item.setSync(_cursor.getInt(_cursorIndexOfIsSync) != 0);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when mapping a row throws, so the cursor is closed and the statement returned to
      // Room's pool.
      _cursor.close();
      _statement.release();
    }
  }
}
