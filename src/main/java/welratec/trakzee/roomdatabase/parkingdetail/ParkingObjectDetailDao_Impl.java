package welratec.trakzee.roomdatabase.parkingdetail;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import welratec.trakzee.roomdatabase.entity.ObjectEntity;

/**
 * Room DAO for parking_object_detail.
 */
public final class ParkingObjectDetailDao_Impl implements ParkingObjectDetailDao {
  private final RoomDatabase __db;

  public ParkingObjectDetailDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public LiveData<List<ObjectEntity>> getAllObjects() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM parking_object_detail", 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"parking_object_detail"}, false, new Callable<List<ObjectEntity>>() {
      @Override
      public List<ObjectEntity> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
          final int _cursorIndexOfObjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "object_name");
          final int _cursorIndexOfParkingStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "parking_status");
          final int _cursorIndexOfViolateStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "violate_status");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
          final int _cursorIndexOfImeiNo = CursorUtil.getColumnIndexOrThrow(_cursor, "imei_no");
          final List<ObjectEntity> _result = new ArrayList<ObjectEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ObjectEntity _item = new ObjectEntity();
            _item.setObjectId(_cursor.getInt(_cursorIndexOfObjectId));
            _item.setObjectName(_cursor.isNull(_cursorIndexOfObjectName) ? null : _cursor.getString(_cursorIndexOfObjectName));
            _item.setParkingStatus(_cursor.getInt(_cursorIndexOfParkingStatus) != 0);
            _item.setViolateStatus(_cursor.getInt(_cursorIndexOfViolateStatus) != 0);
            _item.setLat(_cursor.getDouble(_cursorIndexOfLat));
            _item.setLon(_cursor.getDouble(_cursorIndexOfLon));
            _item.setImeiNo(_cursor.isNull(_cursorIndexOfImeiNo) ? null : _cursor.getString(_cursorIndexOfImeiNo));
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

  @Override
  public void updateParkingViolation(final List<Integer> objectIds, final boolean violated) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE parking_object_detail SET violate_status = ? WHERE object_id IN (");
    StringUtil.appendPlaceholders(_stringBuilder, objectIds.size());
    _stringBuilder.append(")");
    final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, violated ? 1 : 0);
    for (Integer _item : objectIds) {
      _argIndex++;
      _stmt.bindLong(_argIndex, _item);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
