/*
 * Implements access to the geofence_detail table on a Room database: single-row inserts that
 * replace a conflicting row, reads of every row or only checked ones, updates of the is_check flag
 * for all rows or a list of ids, and deletes. Each read maps cursor columns by name into
 * GeofenceDetail, turning SQL NULL text into null and is_check into a boolean. Every write runs
 * inside a transaction that commits only after setTransactionSuccessful, so an exception rolls the
 * change back. Fixed statements are compiled once as shared statements, and each acquire must be
 * paired with a release. The synchronous methods call assertNotMainThread first.
 */
package welratec.trakzee.roomdatabase.geofence;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class GeofenceDaoImpl implements GeofenceDao {
  /**
   * Owning database; it supplies the transactions, compiled statements and invalidation tracker
   * that every method here relies on.
   */
  private final RoomDatabase database;

  /**
   * Binds one GeofenceDetail into a reusable insert statement; insertDetail is its only user.
   */
  private final EntityInsertionAdapter<GeofenceDetail> insertionAdapter;

  /**
   * Has one parameter and no WHERE clause, so each execution sets is_check on every row in the
   * table.
   */
  private final SharedSQLiteStatement setCheckedStatement;

  private final SharedSQLiteStatement deleteAllStatement;

  private final SharedSQLiteStatement deleteByIdStatement;

  public GeofenceDaoImpl(RoomDatabase database) {
    this.database = database;
    // OR REPLACE means that a row conflicting on a unique constraint is deleted and replaced
    // instead of making the insert fail.
    this.insertionAdapter = new EntityInsertionAdapter<GeofenceDetail>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `geofence_detail` (`geofence_id`,`geo_name`,`geo_type`,`region`,`fill_color`,`stroke_color`,`is_check`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, GeofenceDetail entity) {
        // Parameter indexes 1 to 7 follow the column order in createQuery; changing one without
        // the other writes values into the wrong columns.
        statement.bindLong(1, entity.getGeofenceId());
        // Null strings are bound explicitly as SQL NULL instead of being passed to bindString.
        if (entity.getGeoName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getGeoName());
        }
        statement.bindLong(3, entity.getGeoType());
        statement.bindDouble(4, entity.getRegion());
        if (entity.getFillColor() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getFillColor());
        }
        if (entity.getStrokeColor() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getStrokeColor());
        }
        final int _tmp;
        // Stored as 1 or 0; getChecked and loadChecked select is_check = 1, so only rows stored as
        // true match.
        _tmp = entity.isChecked() ? 1 : 0;
        statement.bindLong(7, _tmp);
      }
    };
    this.setCheckedStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE geofence_detail SET is_check = ?";
        return _query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM geofence_detail";
        return _query;
      }
    };
    // Single placeholder for the id; run by deleteById.
    this.deleteByIdStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM geofence_detail WHERE geofence_id = ?";
        return _query;
      }
    };
  }

  /**
   * Empty because every column maps directly to an int, double, String or boolean without a type
   * converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public LiveData<List<GeofenceDetail>> observeAll() {
    // The same query object serves every re-run of the LiveData callable, so it is released only
    // in the callable's finalize and not after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM geofence_detail", 0);
    // The callable runs again whenever a write invalidates geofence_detail, and each run delivers
    // a fresh list; the false argument runs the query outside a transaction.
    return database.getInvalidationTracker().createLiveData(new String[] {"geofence_detail"}, false, new Callable<List<GeofenceDetail>>() {
      @Override
      public List<GeofenceDetail> call() {
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfGeofenceId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "geofence_id");
          final int _cursorIndexOfGeoName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "geo_name");
          final int _cursorIndexOfGeoType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "geo_type");
          final int _cursorIndexOfRegion = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfFillColor = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fill_color");
          final int _cursorIndexOfStrokeColor = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "stroke_color");
          final int _cursorIndexOfChecked = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_check");
          // Pre-sized to the row count; an empty table yields an empty list, not null.
          final List<GeofenceDetail> _result = new ArrayList<GeofenceDetail>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final GeofenceDetail _item;
            final int _tmpGeofenceId;
            _tmpGeofenceId = _cursor.getInt(_cursorIndexOfGeofenceId);
            final String _tmpGeoName;
            if (_cursor.isNull(_cursorIndexOfGeoName)) {
              _tmpGeoName = null;
            } else {
              _tmpGeoName = _cursor.getString(_cursorIndexOfGeoName);
            }
            final int _tmpGeoType;
            _tmpGeoType = _cursor.getInt(_cursorIndexOfGeoType);
            final double _tmpRegion;
            _tmpRegion = _cursor.getDouble(_cursorIndexOfRegion);
            final String _tmpFillColor;
            if (_cursor.isNull(_cursorIndexOfFillColor)) {
              _tmpFillColor = null;
            } else {
              _tmpFillColor = _cursor.getString(_cursorIndexOfFillColor);
            }
            final String _tmpStrokeColor;
            if (_cursor.isNull(_cursorIndexOfStrokeColor)) {
              _tmpStrokeColor = null;
            } else {
              _tmpStrokeColor = _cursor.getString(_cursorIndexOfStrokeColor);
            }
            final boolean _tmpChecked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfChecked);
            // Any non-zero is_check value reads as true.
            _tmpChecked = _tmp != 0;
            _item = new GeofenceDetail(_tmpGeofenceId,_tmpGeoName,_tmpGeoType,_tmpRegion,_tmpFillColor,_tmpStrokeColor,_tmpChecked);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after every run, even when mapping throws.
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
   * Suspends until the delete has committed on Room's executor; the true argument marks the call
   * as a transaction-wrapped write.
   */
  @Override
  public Object deleteAll(Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
          // Removes all rows in one statement; running it on an empty table is not an error.
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          // Runs after endTransaction on both success and failure, so the shared statement always
          // goes back for reuse.
          deleteAllStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public List<GeofenceDetail> getChecked() {
    // A one-shot query, released in the finally block as soon as this single read completes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT  * FROM geofence_detail WHERE is_check = 1", 0);
    // Throws when called on the main thread unless the database allows main-thread queries,
    // because this method blocks until the query finishes.
    database.assertNotMainThread();
    final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfGeofenceId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "geofence_id");
      final int _cursorIndexOfGeoName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "geo_name");
      final int _cursorIndexOfGeoType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "geo_type");
      final int _cursorIndexOfRegion = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "region");
      final int _cursorIndexOfFillColor = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fill_color");
      final int _cursorIndexOfStrokeColor = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "stroke_color");
      final int _cursorIndexOfChecked = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_check");
      final List<GeofenceDetail> _result = new ArrayList<GeofenceDetail>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final GeofenceDetail _item;
        final int _tmpGeofenceId;
        _tmpGeofenceId = _cursor.getInt(_cursorIndexOfGeofenceId);
        final String _tmpGeoName;
        if (_cursor.isNull(_cursorIndexOfGeoName)) {
          _tmpGeoName = null;
        } else {
          _tmpGeoName = _cursor.getString(_cursorIndexOfGeoName);
        }
        final int _tmpGeoType;
        _tmpGeoType = _cursor.getInt(_cursorIndexOfGeoType);
        final double _tmpRegion;
        _tmpRegion = _cursor.getDouble(_cursorIndexOfRegion);
        final String _tmpFillColor;
        if (_cursor.isNull(_cursorIndexOfFillColor)) {
          _tmpFillColor = null;
        } else {
          _tmpFillColor = _cursor.getString(_cursorIndexOfFillColor);
        }
        final String _tmpStrokeColor;
        if (_cursor.isNull(_cursorIndexOfStrokeColor)) {
          _tmpStrokeColor = null;
        } else {
          _tmpStrokeColor = _cursor.getString(_cursorIndexOfStrokeColor);
        }
        final boolean _tmpChecked;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfChecked);
        _tmpChecked = _tmp != 0;
        _item = new GeofenceDetail(_tmpGeofenceId,_tmpGeoName,_tmpGeoType,_tmpRegion,_tmpFillColor,_tmpStrokeColor,_tmpChecked);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike in observeAll, the query is released right after its only use.
      _statement.release();
    }
  }

  @Override
  public void setAllChecked(boolean checked) {
    database.assertNotMainThread();
    // Acquire before binding. Index 1 is the only placeholder: for example, setAllChecked(false)
    // binds 0 and runs UPDATE geofence_detail SET is_check = 0 on every row.
    final SupportSQLiteStatement _stmt = setCheckedStatement.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = checked ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      setCheckedStatement.release(_stmt);
    }
  }

  @Override
  public Object loadChecked(Continuation<? super List<GeofenceDetail>> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT  * FROM geofence_detail WHERE is_check = 1", 0);
    // Passed to CoroutinesRoom.execute, which cancels the signal if the calling coroutine is
    // cancelled.
    final CancellationSignal _cancellationSignal = androidx.room.util.DBUtil.createCancellationSignal();
    // The false argument means this read is not wrapped in a transaction; the coroutine resumes
    // with the mapped list.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<GeofenceDetail>>() {
      @Override
      public List<GeofenceDetail> call() {
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfGeofenceId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "geofence_id");
          final int _cursorIndexOfGeoName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "geo_name");
          final int _cursorIndexOfGeoType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "geo_type");
          final int _cursorIndexOfRegion = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfFillColor = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fill_color");
          final int _cursorIndexOfStrokeColor = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "stroke_color");
          final int _cursorIndexOfChecked = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_check");
          final List<GeofenceDetail> _result = new ArrayList<GeofenceDetail>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final GeofenceDetail _item;
            final int _tmpGeofenceId;
            _tmpGeofenceId = _cursor.getInt(_cursorIndexOfGeofenceId);
            final String _tmpGeoName;
            if (_cursor.isNull(_cursorIndexOfGeoName)) {
              _tmpGeoName = null;
            } else {
              _tmpGeoName = _cursor.getString(_cursorIndexOfGeoName);
            }
            final int _tmpGeoType;
            _tmpGeoType = _cursor.getInt(_cursorIndexOfGeoType);
            final double _tmpRegion;
            _tmpRegion = _cursor.getDouble(_cursorIndexOfRegion);
            final String _tmpFillColor;
            if (_cursor.isNull(_cursorIndexOfFillColor)) {
              _tmpFillColor = null;
            } else {
              _tmpFillColor = _cursor.getString(_cursorIndexOfFillColor);
            }
            final String _tmpStrokeColor;
            if (_cursor.isNull(_cursorIndexOfStrokeColor)) {
              _tmpStrokeColor = null;
            } else {
              _tmpStrokeColor = _cursor.getString(_cursorIndexOfStrokeColor);
            }
            final boolean _tmpChecked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfChecked);
            _tmpChecked = _tmp != 0;
            _item = new GeofenceDetail(_tmpGeofenceId,_tmpGeoName,_tmpGeoType,_tmpRegion,_tmpFillColor,_tmpStrokeColor,_tmpChecked);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertDetail(final GeofenceDetail detail,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        database.beginTransaction();
        try {
          // Uses the adapter's INSERT OR REPLACE, so a conflicting existing row is replaced; the
          // transaction commits the insert only if it does not throw.
          insertionAdapter.insert(detail);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public void deleteById(int id) {
    database.assertNotMainThread();
    final SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
    int _argIndex = 1;
    // Binds the id to the single placeholder; when no row has that id, nothing is deleted and no
    // error is raised.
    _stmt.bindLong(_argIndex, id);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteByIdStatement.release(_stmt);
    }
  }

  @Override
  public void setCheckedByIds(boolean checked, List<String> ids) {
    database.assertNotMainThread();
    // The SQL is built on every call because the number of IN placeholders depends on ids.size().
    // For that reason it cannot be a shared statement and is compiled fresh each time.
    StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE geofence_detail SET is_check = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE geofence_id IN (");
    final int _inputSize = ids.size();
    // Adds one placeholder per id. For example, ids ["4","9"] give UPDATE geofence_detail SET
    // is_check = ? WHERE geofence_id IN (?,?). An empty list gives IN (), which SQLite accepts and
    // which matches no rows.
    androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
    int _argIndex = 1;
    final int _tmp;
    _tmp = checked ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    // Ids start at index 2 because index 1 holds the checked value, and each element moves the
    // index up by one.
    _argIndex = 2;
    for (String _item : ids) {
      // A null element binds as SQL NULL, which never compares equal inside IN, so it updates
      // nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
