/*
 * Implements Room access to the object_expiry table. It offers a LiveData view of every row, a
 * batch insert that aborts on a conflict, a delete-all that reports how many rows it removed, and
 * replaceAll, which runs the interface's default body inside one transaction. Rows map column by
 * column into ObjectExpiryItem, with is_suspended stored as 1 or 0. Each write commits only after
 * setTransactionSuccessful, so a failure rolls back the whole call.
 */
package welratec.trakzee.roomdatabase.objectexpiry;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.coroutines.Continuation;

public final class ObjectExpiryDaoImpl implements ObjectExpiryDao {
  private final RoomDatabase database;

  /**
   * Binds ObjectExpiryItem values into the insert statement that insertAll uses.
   */
  private final EntityInsertionAdapter<ObjectExpiryItem> insertionAdapter;

  /**
   * Shared, reusable DELETE with no WHERE clause, so it removes every row; count runs it.
   */
  private final SharedSQLiteStatement clearAllStatement;

  public ObjectExpiryDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<ObjectExpiryItem>(database) {
      @Override
      public String createQuery() {
        // With OR ABORT, a row that conflicts on a unique constraint makes the insert throw
        // instead of replacing the existing row.
        return "INSERT OR ABORT INTO `object_expiry` (`id`,`name`,`expiry_date`,`expiry_status`,`status`,`is_suspended`,`sorting_status_code`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ObjectExpiryItem entity) {
        // Indexes 1 to 7 follow the column list in createQuery, and vehicleId is written to the id
        // column.
        statement.bindLong(1, entity.getVehicleId());
        if (entity.getVehicleNumber() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getVehicleNumber());
        }
        if (entity.getExpiryDate() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getExpiryDate());
        }
        statement.bindLong(4, entity.getExpiryStatus());
        if (entity.getStatusName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getStatusName());
        }
        final int _tmp;
        // The suspended flag is stored as 1 or 0, and observeAll reads any non-zero value back as
        // true.
        _tmp = entity.isVehicleSuspended() ? 1 : 0;
        statement.bindLong(6, _tmp);
        statement.bindLong(7, entity.getSortingStatusCode());
      }
    };
    this.clearAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM object_expiry";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Wraps the interface's default replaceAll in withTransaction and passes this DAO to it, so
   * every change that body makes on this database commits or rolls back together.
   */
  @Override
  public Object replaceAll(final ArrayList<ObjectExpiryItem> items,
      Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(database, new Function1<Continuation<? super Unit>, Object>() {
      @Override
      public Object invoke(Continuation<? super Unit> __cont) {
        return ObjectExpiryDao.DefaultImpls.replaceAll(ObjectExpiryDaoImpl.this, items, __cont);
      }
    }, $completion);
  }

  @Override
  public LiveData<List<ObjectExpiryItem>> observeAll() {
    // Shared by every re-run of the LiveData callable, so it is released only in the callable's
    // finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM object_expiry", 0);
    // Recomputes and emits the full list each time a write invalidates object_expiry.
    return database.getInvalidationTracker().createLiveData(new String[] {"object_expiry"}, false, new Callable<List<ObjectExpiryItem>>() {
      @Override
      public List<ObjectExpiryItem> call() {
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfVehicleNumber = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfExpiryDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_date");
          final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_status");
          final int _cursorIndexOfStatusName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfIsVehicleSuspended = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_suspended");
          final int _cursorIndexOfSortingStatusCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sorting_status_code");
          final List<ObjectExpiryItem> _result = new ArrayList<ObjectExpiryItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ObjectExpiryItem _item;
            final int _tmpVehicleId;
            _tmpVehicleId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpVehicleNumber;
            if (_cursor.isNull(_cursorIndexOfVehicleNumber)) {
              _tmpVehicleNumber = null;
            } else {
              _tmpVehicleNumber = _cursor.getString(_cursorIndexOfVehicleNumber);
            }
            final String _tmpExpiryDate;
            if (_cursor.isNull(_cursorIndexOfExpiryDate)) {
              _tmpExpiryDate = null;
            } else {
              _tmpExpiryDate = _cursor.getString(_cursorIndexOfExpiryDate);
            }
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final String _tmpStatusName;
            if (_cursor.isNull(_cursorIndexOfStatusName)) {
              _tmpStatusName = null;
            } else {
              _tmpStatusName = _cursor.getString(_cursorIndexOfStatusName);
            }
            final boolean _tmpIsVehicleSuspended;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsVehicleSuspended);
            // Any non-zero is_suspended value reads as true.
            _tmpIsVehicleSuspended = _tmp != 0;
            final int _tmpSortingStatusCode;
            _tmpSortingStatusCode = _cursor.getInt(_cursorIndexOfSortingStatusCode);
            _item = new ObjectExpiryItem(_tmpVehicleId,_tmpVehicleNumber,_tmpExpiryDate,_tmpStatus,_tmpStatusName,_tmpIsVehicleSuspended,_tmpSortingStatusCode);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Despite the name, this deletes every row and resumes with the number of rows removed; for
   * example, a table of 5 rows yields 5 and then holds 0.
   */
  @Override
  public Object count(Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
      @Override
      public Integer call() {
        final SupportSQLiteStatement _stmt = clearAllStatement.acquire();
        database.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
          // Released after endTransaction on both paths, so the shared statement is always
          // returned.
          clearAllStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Inserts the whole list in one transaction. Because of OR ABORT, one conflicting item throws
   * before setTransactionSuccessful, so the inserts already made in the batch roll back as well.
   */
  @Override
  public Object insertAll(final ArrayList<ObjectExpiryItem> vehicles,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        database.beginTransaction();
        try {
          insertionAdapter.insert(vehicles);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }
}
