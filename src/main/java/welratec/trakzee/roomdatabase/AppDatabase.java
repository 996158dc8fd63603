/*
 * Defines the app's Room database with its DAO accessors and hands out one shared instance through
 * provider.getInstance. The first call builds the database file db_trakzee from the application
 * context and registers two migrations. Room chains them, so a version 1 file reaches version 3 by
 * running 1 to 2 and then 2 to 3. Later calls return the same object.
 */
package welratec.trakzee.roomdatabase;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class AppDatabase extends RoomDatabase {

    /**
     * Accessed as AppDatabase.provider.getInstance(context); the null argument only selects the
     * public constructor.
     */
    public static final Companion provider = new Companion(null);
    /**
     * Moves a version 1 database to version 2 by adding the api_log table.
     */
    private static final Migration MIGRATION_1_2 = new Migration1To2(1, 2);

    /**
     * Moves a version 2 database to version 3 by adding the object_expiry and screen_label tables.
     */
    private static final Migration MIGRATION_2_3 = new Migration2To3(2, 3);

    /**
     * Assigned once under the class lock in getInstance and never cleared afterwards.
     */
    private static AppDatabase instance;

    /**
     * Room supplies the implementations of these abstract DAO getters when it builds the database.
     */
    public abstract welratec.trakzee.roomdatabase.apilog.ApiLogDao getApiLogDao();

    public abstract welratec.trakzee.roomdatabase.attachement.AttachmentDao getAttachmentDao();

    public abstract welratec.trakzee.roomdatabase.geofence.GeofenceDao getGeofenceDetailDao();

    public abstract welratec.trakzee.roomdatabase.geofence.GeofencePointDao getGeofencePointDao();

    public abstract welratec.trakzee.roomdatabase.objectexpiry.ObjectExpiryDao getObjectExpiryDao();

    public abstract welratec.trakzee.roomdatabase.parkingdetail.ParkingObjectDetailDao getParkingObjectDetailDao();

    public abstract welratec.trakzee.roomdatabase.reportview.ReportViewModeDao getReportViewModeDao();

    public abstract welratec.trakzee.roomdatabase.screenlabel.ScreenLabelDao getScreenLabelDao();

    private static final class Migration2To3 extends Migration {
        Migration2To3(int startVersion, int endVersion) {
            super(startVersion, endVersion);
        }

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkNotNullParameter(database, "database");
            // IF NOT EXISTS makes a rerun harmless; the columns and constraints must match what
            // the entities declare, since Room checks the migrated schema against them.
            database.execSQL("CREATE TABLE IF NOT EXISTS `object_expiry` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `expiry_date` TEXT NOT NULL, `expiry_status` INTEGER NOT NULL, `status` TEXT NOT NULL, `is_suspended` INTEGER NOT NULL, `sorting_status_code` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            database.execSQL("CREATE TABLE IF NOT EXISTS `screen_label` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `screen_id` INTEGER NOT NULL, `label` TEXT NOT NULL, `value` TEXT NOT NULL)");
        }
    }

    private static final class Migration1To2 extends Migration {
        Migration1To2(int startVersion, int endVersion) {
            super(startVersion, endVersion);
        }

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkNotNullParameter(database, "database");
            // Only creates the new table; existing tables and rows from version 1 are left as they
            // are.
            database.execSQL("CREATE TABLE IF NOT EXISTS `api_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `method` TEXT NOT NULL, `time` TEXT NOT NULL, `time_millis` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `project_id` INTEGER NOT NULL, `package_name` TEXT NOT NULL, `app_version` TEXT NOT NULL, `manufacturer` TEXT NOT NULL, `model` TEXT NOT NULL, `api_level` INTEGER NOT NULL, `is_sync` INTEGER NOT NULL)");
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final AppDatabase getInstance(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // Locking on the class object ensures that concurrent first calls build only one
            // database.
            synchronized (AppDatabase.class) {
                if (AppDatabase.instance == null) {
                    // Using the application context keeps the long-lived singleton from holding a
                    // shorter-lived activity context.
                    RoomDatabase.Builder builder = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "db_trakzee");
                    builder.addMigrations(AppDatabase.MIGRATION_1_2, AppDatabase.MIGRATION_2_3);
                    AppDatabase.instance = (AppDatabase) builder.build();
                }
                Unit unit = Unit.INSTANCE;
            }
            // Read after the lock is released; the block above assigns the field whenever it was
            // null, so checkNotNull passes unless build itself failed.
            AppDatabase appDatabase = AppDatabase.instance;
            Intrinsics.checkNotNull(appDatabase);
            return appDatabase;
        }
    }
}
