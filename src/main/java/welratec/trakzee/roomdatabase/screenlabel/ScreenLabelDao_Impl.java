package welratec.trakzee.roomdatabase.screenlabel;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for screen_label. count() empties the table, so replaceAll leaves only the new labels.
 */
public final class ScreenLabelDao_Impl implements ScreenLabelDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ScreenLabelItem> __insertionAdapterOfScreenLabelItem;

  private final SharedSQLiteStatement __preparedStmtOfCount;

  public ScreenLabelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScreenLabelItem = new EntityInsertionAdapter<ScreenLabelItem>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `screen_label` (`id`,`screen_id`,`label`,`value`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScreenLabelItem value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getScreenId());
        stmt.bindString(3, value.getLabel());
        stmt.bindString(4, value.getValue());
      }
    };
    this.__preparedStmtOfCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM screen_label";
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insertAll(final ArrayList<ScreenLabelItem> items, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          __insertionAdapterOfScreenLabelItem.insert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object count(final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfCount.acquire();
        __db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfCount.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object replaceAll(final ArrayList<ScreenLabelItem> list, final Continuation<? super Unit> continuation) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> ScreenLabelDao.DefaultImpls.replaceAll(ScreenLabelDao_Impl.this, list, __cont), continuation);
  }

  @Override
  public Object getByVehicleId(final int vehicleId, final Continuation<? super List<ScreenLabelItem>> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM screen_label WHERE screen_id = ?", 1);
    _statement.bindLong(1, vehicleId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ScreenLabelItem>>() {
      @Override
      public List<ScreenLabelItem> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfScreenId = CursorUtil.getColumnIndexOrThrow(_cursor, "screen_id");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final List<ScreenLabelItem> _result = new ArrayList<ScreenLabelItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ScreenLabelItem _item = new ScreenLabelItem(_cursor.getInt(_cursorIndexOfScreenId), _cursor.getString(_cursorIndexOfLabel), _cursor.getString(_cursorIndexOfValue));
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
