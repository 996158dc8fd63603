package welratec.trakzee.roomdatabase.reportview;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for report_view_mode, one row per report id.
 */
public final class ReportViewModeDao_Impl implements ReportViewModeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ReportViewMode> __insertionAdapterOfReportViewMode;

  public ReportViewModeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReportViewMode = new EntityInsertionAdapter<ReportViewMode>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `report_view_mode` (`id`,`report_mode`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReportViewMode value) {
        stmt.bindLong(1, value.getReportId());
        stmt.bindLong(2, value.getMode());
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insertAll(final List<ReportViewMode> modes, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          __insertionAdapterOfReportViewMode.insert(modes);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insert(final ReportViewMode mode, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          __insertionAdapterOfReportViewMode.insert(mode);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<ReportViewMode> getReportMode(final int reportId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM report_view_mode WHERE id = ?", 1);
    _statement.bindLong(1, reportId);
    return __db.getInvalidationTracker().createLiveData(new String[] {"report_view_mode"}, false, new Callable<ReportViewMode>() {
      @Override
      public ReportViewMode call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "report_mode");
          if (_cursor.moveToFirst()) {
            return new ReportViewMode(_cursor.getInt(_cursorIndexOfReportId), _cursor.getInt(_cursorIndexOfMode));
          }
          return null;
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
}
