/*
 * Keeps login user records in a local SQLite table through SQLiteOpenHelper, which creates the
 * table on first use. Each public method opens the writable database into a shared field, runs its
 * statement or query, then closes it, so the private open and close helpers must be called in that
 * order. Reading turns every row into a LoginCredentials object. Saving looks the user up by name
 * and then either inserts a new row or updates the matching one.
 */
package app.db.login;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import app.adapter.LoginCredentials;

public final class LoginDatabaseHelper extends SQLiteOpenHelper {
   private static final String DATABASE_NAME;
   private static final String TABLE_NAME;
   /**
    * Set only by openDatabase and closed by closeDatabase; calling closeDatabase before any open
    * fails the null check.
    */
   private SQLiteDatabase writableDatabase;

   public LoginDatabaseHelper(Context context) {
      // Schema version 1; onCreate runs only when the database file does not exist yet.
      super(context, DATABASE_NAME, null, 1);
   }

   private final void closeDatabase() {
      SQLiteDatabase database = this.writableDatabase;
      Intrinsics.checkNotNull(database);
      database.close();
   }

   private final void openDatabase() {
      this.writableDatabase = this.getWritableDatabase();
   }

   public final void deleteAllUsers() {
      try {
         Log.e("DatabaseHelper", "deleteNotification");
         this.openDatabase();
         SQLiteDatabase database = this.writableDatabase;
         Intrinsics.checkNotNull(database);
         // Removes every row but keeps the table; with AUTOINCREMENT, SQLite does not hand out
         // earlier ids again.
         database.execSQL("delete from " + TABLE_NAME);
         this.closeDatabase();
      } catch (Exception e) {
         // Errors are logged and not rethrown, so callers cannot tell whether the rows were
         // deleted.
         Log.e("Error in deleteRecord", "" + e.getMessage());
         e.printStackTrace();
      }

   }

   public final ArrayList<LoginCredentials> getAllUsers() {
      // Opened outside the try, so a failure to open reaches the caller instead of giving an empty
      // list.
      this.openDatabase();
      ArrayList list = new ArrayList();

      try {
         SQLiteDatabase db = this.writableDatabase;
         Intrinsics.checkNotNull(db);
         CharSequence selectAll = (CharSequence)"SELECT * FROM ";
         Cursor cursor = db.rawQuery(selectAll + TABLE_NAME, (String[])null);
         // On an empty table moveToFirst lands after the last row, so the loop ends at once and an
         // empty list is returned.
         cursor.moveToFirst();

         while(true) {
            Intrinsics.checkNotNullExpressionValue(cursor, "c");
            if (cursor.isAfterLast()) {
               cursor.close();
               this.closeDatabase();
               break;
            }

            // Columns are looked up by name; an id of 7 becomes the string "7".
            int uid = cursor.getInt(cursor.getColumnIndex("id"));
            String userName = cursor.getString(cursor.getColumnIndex("username"));
            String password = cursor.getString(cursor.getColumnIndex("password"));
            String id = String.valueOf(uid);
            // A null name or password throws here; the catch below then returns only the rows read
            // so far.
            Intrinsics.checkNotNullExpressionValue(userName, "userName");
            Intrinsics.checkNotNullExpressionValue(password, "password");
            LoginCredentials credentials = new LoginCredentials(id, userName, password);
            list.add(credentials);
            cursor.moveToNext();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return list;
   }

   @Override
   public void onCreate(SQLiteDatabase db) {
      Intrinsics.checkNotNullParameter(db, "db");
      // Username has no unique constraint, so saveUser's lookup is the only guard against
      // duplicate names.
      db.execSQL((String)("CREATE TABLE " + TABLE_NAME + " (id integer primary key autoincrement, username TEXT " + ", password TEXT)"));
   }

   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      Intrinsics.checkNotNullParameter(db, "db");
      db.execSQL((String)("DROP TABLE IF EXISTS " + TABLE_NAME));
   }

   // Inserts the user or clears the password column of an existing one; no password is kept
   public final void saveUser(String userName, String password) {
      Intrinsics.checkNotNullParameter(userName, "userName");
      Intrinsics.checkNotNullParameter(password, "password");
      this.openDatabase();
      SQLiteDatabase database = this.writableDatabase;
      Intrinsics.checkNotNull(database);
      SQLiteDatabase db = database;
      // The name is bound as a parameter rather than joined into the SQL text.
      String query = "SELECT id FROM " + TABLE_NAME + " where username = ?";
      Cursor cursor = db.rawQuery(query, new String[]{userName});
      if (cursor != null) {
         ContentValues values = new ContentValues();
         values.put("password", "");
         String tableName;
         // A count of zero inserts a new row; otherwise only the first matching id is updated,
         // even if several rows share the name.
         if (cursor.getCount() == 0) {
            values.put("username", userName);
            SQLiteDatabase uid = this.writableDatabase;
            Intrinsics.checkNotNull(uid);
            database = uid;
            tableName = TABLE_NAME;
            database.insert(tableName, (String)null, values);
         } else {
            cursor.moveToFirst();
            int id = cursor.getInt(0);
            database = this.writableDatabase;
            Intrinsics.checkNotNull(database);
            String table = TABLE_NAME;
            database.update(table, values, "id =?", new String[]{"" + String.valueOf(id)});
         }

         cursor.close();
      }

      // Runs whether or not a cursor was returned.
      this.closeDatabase();
   }

   static {
      DATABASE_NAME = "userLoginTrackzee.DB";
      TABLE_NAME = "tblUserData";
   }
}
