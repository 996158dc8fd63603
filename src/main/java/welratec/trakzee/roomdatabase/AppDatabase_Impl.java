/*
 * Backs the app's local SQLite store. It hands out one shared instance of each of eight
 * data-access objects, creates and checks the eight tables they use, and can empty all of them at
 * once. createOpenHelper connects a RoomOpenHelper delegate to the SQLite helper factory from the
 * configuration. That delegate builds the tables on a file with no schema, drops them for
 * destructive migration, and checks the on-disk columns against the expected ones. onOpen stores
 * the open connection and starts the invalidation tracker, which watches the same eight table
 * names that clearAllTables empties. Each DAO getter builds its implementation lazily around this
 * instance, so all DAOs share one open helper and one tracker.
 */
package welratec.trakzee.roomdatabase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import welratec.trakzee.roomdatabase.apilog.ApiLogDao;
import welratec.trakzee.roomdatabase.apilog.ApiLogDao_Impl;
import welratec.trakzee.roomdatabase.attachement.AttachmentDao;
import welratec.trakzee.roomdatabase.attachement.AttachmentDao_Impl;
import welratec.trakzee.roomdatabase.objectexpiry.ObjectExpiryDao;
import welratec.trakzee.roomdatabase.objectexpiry.ObjectExpiryDaoImpl;
import welratec.trakzee.roomdatabase.geofence.GeofenceDao;
import welratec.trakzee.roomdatabase.geofence.GeofenceDaoImpl;
import welratec.trakzee.roomdatabase.geofence.GeofencePointDao;
import welratec.trakzee.roomdatabase.geofence.GeofencePointDao_Impl;
import welratec.trakzee.roomdatabase.parkingdetail.ParkingObjectDetailDao;
import welratec.trakzee.roomdatabase.parkingdetail.ParkingObjectDetailDao_Impl;
import welratec.trakzee.roomdatabase.reportview.ReportViewModeDao;
import welratec.trakzee.roomdatabase.reportview.ReportViewModeDao_Impl;
import welratec.trakzee.roomdatabase.screenlabel.ScreenLabelDao;
import welratec.trakzee.roomdatabase.screenlabel.ScreenLabelDao_Impl;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field starts null and is set at most once by its getter, under this object's lock.
   * Volatile makes that write visible to threads that read the field outside the lock.
   */
  private volatile ParkingObjectDetailDao parkingObjectDetailDao;

  private volatile GeofenceDao geofenceDetailDao;

  private volatile GeofencePointDao geofencePointDao;

  private volatile AttachmentDao attachmentDao;

  private volatile ReportViewModeDao reportViewModeDao;

  private volatile ApiLogDao apiLogDao;

  private volatile ObjectExpiryDao objectExpiryDao;

  private volatile ScreenLabelDao screenLabelDao;

  /**
   * Uses double-checked lazy creation. The unlocked read handles the usual case once the field is
   * set. The second null check inside synchronized(this) stops two threads that both saw null from
   * building two instances, so every caller gets the same ApiLogDao_Impl.
   */
  @Override
  public ApiLogDao getApiLogDao() {
    if (apiLogDao != null) {
      return apiLogDao;
    } else {
      synchronized(this) {
        if(apiLogDao == null) {
          // The DAO is given this database instance, so it shares the open helper and the
          // invalidation tracker configured below.
          apiLogDao = new ApiLogDao_Impl(this);
        }
        return apiLogDao;
      }
    }
  }

  /**
   * Follows the same locking pattern as getApiLogDao: the first call from any thread creates the
   * single AttachmentDao_Impl, and later calls skip the lock.
   */
  @Override
  public AttachmentDao getAttachmentDao() {
    if (attachmentDao != null) {
      return attachmentDao;
    } else {
      synchronized(this) {
        if(attachmentDao == null) {
          attachmentDao = new AttachmentDao_Impl(this);
        }
        return attachmentDao;
      }
    }
  }

  /**
   * The field name differs from the interface name, but the pattern is the same: one
   * GeofenceDaoImpl per database instance, created on first request.
   */
  @Override
  public GeofenceDao getGeofenceDetailDao() {
    if (geofenceDetailDao != null) {
      return geofenceDetailDao;
    } else {
      synchronized(this) {
        if(geofenceDetailDao == null) {
          geofenceDetailDao = new GeofenceDaoImpl(this);
        }
        return geofenceDetailDao;
      }
    }
  }

  /**
   * Lazily creates the single GeofencePointDao_Impl, locking on this like the other getters.
   */
  @Override
  public GeofencePointDao getGeofencePointDao() {
    if (geofencePointDao != null) {
      return geofencePointDao;
    } else {
      synchronized(this) {
        if(geofencePointDao == null) {
          geofencePointDao = new GeofencePointDao_Impl(this);
        }
        return geofencePointDao;
      }
    }
  }

  /**
   * Lazily creates the single ObjectExpiryDaoImpl. The lock is the same monitor the other getters
   * use, so only one DAO is built at a time.
   */
  @Override
  public ObjectExpiryDao getObjectExpiryDao() {
    if (objectExpiryDao != null) {
      return objectExpiryDao;
    } else {
      synchronized(this) {
        if(objectExpiryDao == null) {
          objectExpiryDao = new ObjectExpiryDaoImpl(this);
        }
        return objectExpiryDao;
      }
    }
  }

  /**
   * Lazily creates the single ParkingObjectDetailDao_Impl using the same double-checked pattern.
   */
  @Override
  public ParkingObjectDetailDao getParkingObjectDetailDao() {
    if (parkingObjectDetailDao != null) {
      return parkingObjectDetailDao;
    } else {
      synchronized(this) {
        if(parkingObjectDetailDao == null) {
          parkingObjectDetailDao = new ParkingObjectDetailDao_Impl(this);
        }
        return parkingObjectDetailDao;
      }
    }
  }

  /**
   * Lazily creates the single ReportViewModeDao_Impl, returned unchanged on every later call.
   */
  @Override
  public ReportViewModeDao getReportViewModeDao() {
    if (reportViewModeDao != null) {
      return reportViewModeDao;
    } else {
      synchronized(this) {
        if(reportViewModeDao == null) {
          reportViewModeDao = new ReportViewModeDao_Impl(this);
        }
        return reportViewModeDao;
      }
    }
  }

  /**
   * Lazily creates the single ScreenLabelDao_Impl. A new DAO added to this class needs its own
   * volatile field and a getter written the same way.
   */
  @Override
  public ScreenLabelDao getScreenLabelDao() {
    if (screenLabelDao != null) {
      return screenLabelDao;
    } else {
      synchronized(this) {
        if(screenLabelDao == null) {
          screenLabelDao = new ScreenLabelDao_Impl(this);
        }
        return screenLabelDao;
      }
    }
  }

  /**
   * Removes every row from all eight tables in one transaction, so if any delete throws, none of
   * them commit. Table definitions and room_master_table are left in place.
   */
  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, unless the configuration allows main-thread queries,
    // because the deletes and VACUUM below block on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Starting the transaction through the database class, not _db, lets the invalidation
      // tracker sync with it. Observers of these tables then learn of the deletes when it ends.
      super.beginTransaction();
      // The order of the deletes does not matter, since no table declares foreign keys, as the
      // empty foreign-key sets in onValidateSchema show. Counters that AUTOINCREMENT keeps are not
      // reset, so new ids continue past the highest one ever used.
      _db.execSQL("DELETE FROM `parking_object_detail`");
      _db.execSQL("DELETE FROM `geofence_detail`");
      _db.execSQL("DELETE FROM `geofence_point`");
      _db.execSQL("DELETE FROM `attachment_detail`");
      _db.execSQL("DELETE FROM `report_view_mode`");
      _db.execSQL("DELETE FROM `api_log`");
      _db.execSQL("DELETE FROM `object_expiry`");
      _db.execSQL("DELETE FROM `screen_label`");
      // Without this mark, endTransaction rolls back every delete above.
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a delete throws, so the transaction is always closed, and in that case
      // rolled back.
      super.endTransaction();
      // Forces a full write-ahead-log checkpoint so the freed pages reach the main file before
      // VACUUM. The cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If this call was nested in an outer
      // transaction, the rows are still deleted but the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * The tracker listens for writes to exactly these eight tables. Both maps are empty because no
   * FTS shadow tables or views are declared. A table added to the schema must be named here too,
   * or its observers will not be refreshed.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "parking_object_detail","geofence_detail","geofence_point","attachment_detail","report_view_mode","api_log","object_expiry","screen_label");
  }

  /**
   * Builds the SQLite helper for the file named in configuration. Schema creation, the migration
   * hooks and validation all run through the RoomOpenHelper callback set on it.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 3 is compared with the version stored in the file. A file with no schema goes
    // through createAllTables; an older one goes through the configured migrations or, when
    // allowed, dropAllTables and then createAllTables.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // object_name and imei_no are the only nullable columns in the whole schema, so validation
        // expects notNull false for exactly these two.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `parking_object_detail` (`object_id` INTEGER NOT NULL, `object_name` TEXT, `parking_status` INTEGER NOT NULL, `violate_status` INTEGER NOT NULL, `lat` REAL NOT NULL, `lon` REAL NOT NULL, `imei_no` TEXT, PRIMARY KEY(`object_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `geofence_detail` (`geofence_id` INTEGER NOT NULL, `geo_name` TEXT NOT NULL, `geo_type` INTEGER NOT NULL, `region` REAL NOT NULL, `fill_color` TEXT NOT NULL, `stroke_color` TEXT NOT NULL, `is_check` INTEGER NOT NULL, PRIMARY KEY(`geofence_id`))");
        // AUTOINCREMENT makes SQLite issue ids that are never reused, even after deletes.
        // geofence_point, attachment_detail, api_log and screen_label use it; the other four
        // tables key on a plain INTEGER primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `geofence_point` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `geofence_id` INTEGER NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `attachment_detail` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vehicle_id` INTEGER NOT NULL, `company_id` INTEGER NOT NULL, `attachment_id` INTEGER NOT NULL, `attachment_type` INTEGER NOT NULL, `attachment_document_type` INTEGER NOT NULL, `document_name` TEXT NOT NULL, `attachment_name` TEXT NOT NULL, `attachment_path` TEXT NOT NULL, `attachment_issue_date` TEXT NOT NULL, `attachment_expire_date` TEXT NOT NULL, `is_sync` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `report_view_mode` (`id` INTEGER NOT NULL, `report_mode` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `api_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `method` TEXT NOT NULL, `time` TEXT NOT NULL, `time_millis` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `project_id` INTEGER NOT NULL, `package_name` TEXT NOT NULL, `app_version` TEXT NOT NULL, `manufacturer` TEXT NOT NULL, `model` TEXT NOT NULL, `api_level` INTEGER NOT NULL, `is_sync` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `object_expiry` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `expiry_date` TEXT NOT NULL, `expiry_status` INTEGER NOT NULL, `status` TEXT NOT NULL, `is_suspended` INTEGER NOT NULL, `sorting_status_code` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `screen_label` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `screen_id` INTEGER NOT NULL, `label` TEXT NOT NULL, `value` TEXT NOT NULL)");
        // Records the schema identity hash so later opens can detect schema changes
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The row id is fixed, so INSERT OR REPLACE keeps a single row. This hash must be the same
        // string as the identity hash passed to RoomOpenHelper below, or the stored value no
        // longer matches the one checked on open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2acb098790ab028704398fc13253f3cf')");
      }

      // Runs for destructive migration. It drops all eight tables with their data, then notifies
      // each registered callback. IF EXISTS lets it run even when some tables were never created.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `parking_object_detail`");
        _db.execSQL("DROP TABLE IF EXISTS `geofence_detail`");
        _db.execSQL("DROP TABLE IF EXISTS `geofence_point`");
        _db.execSQL("DROP TABLE IF EXISTS `attachment_detail`");
        _db.execSQL("DROP TABLE IF EXISTS `report_view_mode`");
        _db.execSQL("DROP TABLE IF EXISTS `api_log`");
        _db.execSQL("DROP TABLE IF EXISTS `object_expiry`");
        _db.execSQL("DROP TABLE IF EXISTS `screen_label`");
        // mCallbacks can be null when no callbacks were registered, hence this guard here and in
        // onCreate and onOpen.
        if (mCallbacks != null) {
          // The size is read once before the loop, and callbacks run in the order they were
          // registered.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs only after createAllTables on a new schema, so callbacks see every table already in
      // place.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored before the callbacks run, so code reached from them, and later queries, use this
        // connection.
        mDatabase = _db;
        // Sets up the tracker's bookkeeping on this connection before any callback runs, so
        // changes are tracked from the start.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops any FTS sync triggers before migrations change tables, so stale triggers cannot
        // fire during them.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares each table found on disk with the columns the entities expect
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column holds the name, SQL type, not-null flag, position in the primary key (0 if
        // not part of it), default value and how it was declared. For example, object_id has
        // position 1 as the only key column, and object_name is the nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsParkingObjectDetail = new HashMap<String, TableInfo.Column>(7);
        _columnsParkingObjectDetail.put("object_id", new TableInfo.Column("object_id", "INTEGER", true, 1, null, 1));
        _columnsParkingObjectDetail.put("object_name", new TableInfo.Column("object_name", "TEXT", false, 0, null, 1));
        _columnsParkingObjectDetail.put("parking_status", new TableInfo.Column("parking_status", "INTEGER", true, 0, null, 1));
        _columnsParkingObjectDetail.put("violate_status", new TableInfo.Column("violate_status", "INTEGER", true, 0, null, 1));
        _columnsParkingObjectDetail.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, 1));
        _columnsParkingObjectDetail.put("lon", new TableInfo.Column("lon", "REAL", true, 0, null, 1));
        _columnsParkingObjectDetail.put("imei_no", new TableInfo.Column("imei_no", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysParkingObjectDetail = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesParkingObjectDetail = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoParkingObjectDetail = new TableInfo("parking_object_detail", _columnsParkingObjectDetail, _foreignKeysParkingObjectDetail, _indicesParkingObjectDetail);
        // TableInfo.read loads the live table description from SQLite. equals compares columns,
        // foreign keys and indices, so an added, removed or retyped column fails the check.
        final TableInfo _existingParkingObjectDetail = TableInfo.read(_db, "parking_object_detail");
        // Returns on the first table that differs, so later tables go unchecked. The message names
        // that table and its entity class and shows both descriptions.
        if (! _infoParkingObjectDetail.equals(_existingParkingObjectDetail)) {
          return new RoomOpenHelper.ValidationResult(false, "parking_object_detail(welratec.trakzee.roomdatabase.entity.ObjectEntity).\n"
                  + " Expected:\n" + _infoParkingObjectDetail + "\n"
                  + " Found:\n" + _existingParkingObjectDetail);
        }
        // The map capacity is only a sizing hint and matches the column count. A wrong number
        // would not change the result.
        final HashMap<String, TableInfo.Column> _columnsGeofenceDetail = new HashMap<String, TableInfo.Column>(7);
        _columnsGeofenceDetail.put("geofence_id", new TableInfo.Column("geofence_id", "INTEGER", true, 1, null, 1));
        _columnsGeofenceDetail.put("geo_name", new TableInfo.Column("geo_name", "TEXT", true, 0, null, 1));
        _columnsGeofenceDetail.put("geo_type", new TableInfo.Column("geo_type", "INTEGER", true, 0, null, 1));
        _columnsGeofenceDetail.put("region", new TableInfo.Column("region", "REAL", true, 0, null, 1));
        _columnsGeofenceDetail.put("fill_color", new TableInfo.Column("fill_color", "TEXT", true, 0, null, 1));
        _columnsGeofenceDetail.put("stroke_color", new TableInfo.Column("stroke_color", "TEXT", true, 0, null, 1));
        _columnsGeofenceDetail.put("is_check", new TableInfo.Column("is_check", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGeofenceDetail = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGeofenceDetail = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGeofenceDetail = new TableInfo("geofence_detail", _columnsGeofenceDetail, _foreignKeysGeofenceDetail, _indicesGeofenceDetail);
        final TableInfo _existingGeofenceDetail = TableInfo.read(_db, "geofence_detail");
        if (! _infoGeofenceDetail.equals(_existingGeofenceDetail)) {
          return new RoomOpenHelper.ValidationResult(false, "geofence_detail(welratec.trakzee.roomdatabase.geofence.GeofenceDetail).\n"
                  + " Expected:\n" + _infoGeofenceDetail + "\n"
                  + " Found:\n" + _existingGeofenceDetail);
        }
        final HashMap<String, TableInfo.Column> _columnsGeofencePoint = new HashMap<String, TableInfo.Column>(4);
        // id is the AUTOINCREMENT key, yet here it is just INTEGER with primary-key position 1,
        // because the table description read back from SQLite does not record AUTOINCREMENT.
        _columnsGeofencePoint.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsGeofencePoint.put("geofence_id", new TableInfo.Column("geofence_id", "INTEGER", true, 0, null, 1));
        _columnsGeofencePoint.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, 1));
        _columnsGeofencePoint.put("lng", new TableInfo.Column("lng", "REAL", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGeofencePoint = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGeofencePoint = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGeofencePoint = new TableInfo("geofence_point", _columnsGeofencePoint, _foreignKeysGeofencePoint, _indicesGeofencePoint);
        final TableInfo _existingGeofencePoint = TableInfo.read(_db, "geofence_point");
        if (! _infoGeofencePoint.equals(_existingGeofencePoint)) {
          return new RoomOpenHelper.ValidationResult(false, "geofence_point(welratec.trakzee.roomdatabase.geofence.GeofencePoint).\n"
                  + " Expected:\n" + _infoGeofencePoint + "\n"
                  + " Found:\n" + _existingGeofencePoint);
        }
        // All twelve columns are NOT NULL. Both dates are stored as TEXT, so their format is set
        // by whatever code writes them.
        final HashMap<String, TableInfo.Column> _columnsAttachmentDetail = new HashMap<String, TableInfo.Column>(12);
        _columnsAttachmentDetail.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsAttachmentDetail.put("vehicle_id", new TableInfo.Column("vehicle_id", "INTEGER", true, 0, null, 1));
        _columnsAttachmentDetail.put("company_id", new TableInfo.Column("company_id", "INTEGER", true, 0, null, 1));
        _columnsAttachmentDetail.put("attachment_id", new TableInfo.Column("attachment_id", "INTEGER", true, 0, null, 1));
        _columnsAttachmentDetail.put("attachment_type", new TableInfo.Column("attachment_type", "INTEGER", true, 0, null, 1));
        _columnsAttachmentDetail.put("attachment_document_type", new TableInfo.Column("attachment_document_type", "INTEGER", true, 0, null, 1));
        _columnsAttachmentDetail.put("document_name", new TableInfo.Column("document_name", "TEXT", true, 0, null, 1));
        _columnsAttachmentDetail.put("attachment_name", new TableInfo.Column("attachment_name", "TEXT", true, 0, null, 1));
        _columnsAttachmentDetail.put("attachment_path", new TableInfo.Column("attachment_path", "TEXT", true, 0, null, 1));
        _columnsAttachmentDetail.put("attachment_issue_date", new TableInfo.Column("attachment_issue_date", "TEXT", true, 0, null, 1));
        _columnsAttachmentDetail.put("attachment_expire_date", new TableInfo.Column("attachment_expire_date", "TEXT", true, 0, null, 1));
        _columnsAttachmentDetail.put("is_sync", new TableInfo.Column("is_sync", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAttachmentDetail = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAttachmentDetail = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAttachmentDetail = new TableInfo("attachment_detail", _columnsAttachmentDetail, _foreignKeysAttachmentDetail, _indicesAttachmentDetail);
        final TableInfo _existingAttachmentDetail = TableInfo.read(_db, "attachment_detail");
        if (! _infoAttachmentDetail.equals(_existingAttachmentDetail)) {
          return new RoomOpenHelper.ValidationResult(false, "attachment_detail(welratec.trakzee.roomdatabase.attachement.AttachmentItem).\n"
                  + " Expected:\n" + _infoAttachmentDetail + "\n"
                  + " Found:\n" + _existingAttachmentDetail);
        }
        // One integer key plus one integer mode; both must be non-null.
        final HashMap<String, TableInfo.Column> _columnsReportViewMode = new HashMap<String, TableInfo.Column>(2);
        _columnsReportViewMode.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsReportViewMode.put("report_mode", new TableInfo.Column("report_mode", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReportViewMode = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReportViewMode = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReportViewMode = new TableInfo("report_view_mode", _columnsReportViewMode, _foreignKeysReportViewMode, _indicesReportViewMode);
        final TableInfo _existingReportViewMode = TableInfo.read(_db, "report_view_mode");
        if (! _infoReportViewMode.equals(_existingReportViewMode)) {
          return new RoomOpenHelper.ValidationResult(false, "report_view_mode(welratec.trakzee.roomdatabase.reportview.ReportViewMode).\n"
                  + " Expected:\n" + _infoReportViewMode + "\n"
                  + " Found:\n" + _existingReportViewMode);
        }
        // time is TEXT and time_millis is INTEGER. Validation checks only that both exist with
        // these types, not that their values agree.
        final HashMap<String, TableInfo.Column> _columnsApiLog = new HashMap<String, TableInfo.Column>(12);
        _columnsApiLog.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsApiLog.put("method", new TableInfo.Column("method", "TEXT", true, 0, null, 1));
        _columnsApiLog.put("time", new TableInfo.Column("time", "TEXT", true, 0, null, 1));
        _columnsApiLog.put("time_millis", new TableInfo.Column("time_millis", "INTEGER", true, 0, null, 1));
        _columnsApiLog.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, 1));
        _columnsApiLog.put("project_id", new TableInfo.Column("project_id", "INTEGER", true, 0, null, 1));
        _columnsApiLog.put("package_name", new TableInfo.Column("package_name", "TEXT", true, 0, null, 1));
        _columnsApiLog.put("app_version", new TableInfo.Column("app_version", "TEXT", true, 0, null, 1));
        _columnsApiLog.put("manufacturer", new TableInfo.Column("manufacturer", "TEXT", true, 0, null, 1));
        _columnsApiLog.put("model", new TableInfo.Column("model", "TEXT", true, 0, null, 1));
        _columnsApiLog.put("api_level", new TableInfo.Column("api_level", "INTEGER", true, 0, null, 1));
        _columnsApiLog.put("is_sync", new TableInfo.Column("is_sync", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysApiLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesApiLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoApiLog = new TableInfo("api_log", _columnsApiLog, _foreignKeysApiLog, _indicesApiLog);
        final TableInfo _existingApiLog = TableInfo.read(_db, "api_log");
        if (! _infoApiLog.equals(_existingApiLog)) {
          return new RoomOpenHelper.ValidationResult(false, "api_log(welratec.trakzee.roomdatabase.apilog.ApiLogEntry).\n"
                  + " Expected:\n" + _infoApiLog + "\n"
                  + " Found:\n" + _existingApiLog);
        }
        // expiry_date is TEXT while expiry_status and sorting_status_code are INTEGER. All seven
        // columns must be non-null, with id as the only key column.
        final HashMap<String, TableInfo.Column> _columnsObjectExpiry = new HashMap<String, TableInfo.Column>(7);
        _columnsObjectExpiry.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsObjectExpiry.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsObjectExpiry.put("expiry_date", new TableInfo.Column("expiry_date", "TEXT", true, 0, null, 1));
        _columnsObjectExpiry.put("expiry_status", new TableInfo.Column("expiry_status", "INTEGER", true, 0, null, 1));
        _columnsObjectExpiry.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
        _columnsObjectExpiry.put("is_suspended", new TableInfo.Column("is_suspended", "INTEGER", true, 0, null, 1));
        _columnsObjectExpiry.put("sorting_status_code", new TableInfo.Column("sorting_status_code", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysObjectExpiry = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesObjectExpiry = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoObjectExpiry = new TableInfo("object_expiry", _columnsObjectExpiry, _foreignKeysObjectExpiry, _indicesObjectExpiry);
        final TableInfo _existingObjectExpiry = TableInfo.read(_db, "object_expiry");
        if (! _infoObjectExpiry.equals(_existingObjectExpiry)) {
          return new RoomOpenHelper.ValidationResult(false, "object_expiry(welratec.trakzee.roomdatabase.objectexpiry.ObjectExpiryItem).\n"
                  + " Expected:\n" + _infoObjectExpiry + "\n"
                  + " Found:\n" + _existingObjectExpiry);
        }
        // Like geofence_point, this table has an AUTOINCREMENT id recorded simply as INTEGER key
        // position 1, plus three non-null columns.
        final HashMap<String, TableInfo.Column> _columnsScreenLabel = new HashMap<String, TableInfo.Column>(4);
        _columnsScreenLabel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsScreenLabel.put("screen_id", new TableInfo.Column("screen_id", "INTEGER", true, 0, null, 1));
        _columnsScreenLabel.put("label", new TableInfo.Column("label", "TEXT", true, 0, null, 1));
        _columnsScreenLabel.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScreenLabel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScreenLabel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScreenLabel = new TableInfo("screen_label", _columnsScreenLabel, _foreignKeysScreenLabel, _indicesScreenLabel);
        final TableInfo _existingScreenLabel = TableInfo.read(_db, "screen_label");
        if (! _infoScreenLabel.equals(_existingScreenLabel)) {
          return new RoomOpenHelper.ValidationResult(false, "screen_label(welratec.trakzee.roomdatabase.screenlabel.ScreenLabelItem).\n"
                  + " Expected:\n" + _infoScreenLabel + "\n"
                  + " Found:\n" + _existingScreenLabel);
        }
        // Reached only when all eight tables match. The null message means there is nothing to
        // report.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2acb098790ab028704398fc13253f3cf", "825c93bbd81c04516cc82dd93ceb0bec");
    // Only the context, file name and callback are set here; every other option comes from the
    // factory supplied in configuration.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    // A null name gives an in-memory database that is lost when it is closed.
    _sqliteConfig.name(configuration.name);
    _sqliteConfig.callback(_openCallback);
    // The factory in configuration picks the concrete SQLite helper. This class reaches the
    // database only through the helper it returns.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig.build());
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports needing, so the
   * database can match them against the converters supplied in configuration.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Keys are the interfaces, matching the getter return types. Each list comes from the
    // implementation class that the matching getter builds.
    _typeConvertersMap.put(ParkingObjectDetailDao.class, ParkingObjectDetailDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GeofenceDao.class, GeofenceDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(GeofencePointDao.class, GeofencePointDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AttachmentDao.class, AttachmentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ReportViewModeDao.class, ReportViewModeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ApiLogDao.class, ApiLogDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ObjectExpiryDao.class, ObjectExpiryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ScreenLabelDao.class, ScreenLabelDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
