/*
 * Wraps one SQLite database at schema version 2 with three tables: cate_main, cate_sub and
 * bookmark. The constructor opens a writable connection at once and keeps it in a field. Every
 * query, insert, delete and statement a helper instance runs goes through that connection until
 * close is called. Query results come back with the cursor already on its first row.
 */
package com.fenvofen.ebookqszhanzheng.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class DatabaseHelper extends SQLiteOpenHelper {
   private Context context;
   private SQLiteDatabase database;

   public DatabaseHelper(Context context) {
      // A file stored at a lower version than 2 runs onUpgrade the first time it is opened here.
      super(context, "ebookqszhanzheng", null, 2);
      this.context = context;
      // Opening in the constructor means construction itself throws if the database cannot be
      // opened for writing. The other methods then use the field without checking it again.
      this.database = this.getDatabase();
   }

   public final int deleteById(String table, long id) {
      // The id is joined into the where clause as text, so id 7 becomes "id=7". The return value
      // is the number of rows removed.
      return this.database.delete(table, "id=" + id, null);
   }

   public final long insert(String table, ContentValues values) {
      return this.database.insert(table, null, values);
   }

   public final Cursor rawQuery(String sql) {
      Cursor cursor;
      // Any failure while running the statement is logged and turned into a null return instead of
      // an exception, so callers must test for null.
      try {
         cursor = this.database.rawQuery(sql, null);
         if(cursor != null) {
            cursor.moveToFirst();
         }
      } catch (Exception e) {
         Log.e("DatabaseConnection", "", e);
         cursor = null;
      }

      return cursor;
   }

   public final Cursor query(String table, String[] columns, String selection) {
      // distinct is true and no groupBy, having, orderBy or limit is passed. Callers that need
      // order or a limit put them in the selection text.
      Cursor cursor = this.database.query(true, table, columns, selection, null, null, null, null, null);
      if(cursor != null) {
         cursor.moveToFirst();
      }

      return cursor;
   }

   public final SQLiteDatabase getDatabase() {
      // Reopens a writable connection when none is held or the held one was closed, for example
      // after close().
      if(this.database == null || !this.database.isOpen()) {
         this.database = this.getWritableDatabase();
      }

      return this.database;
   }

   public final void execSql(String sql) {
      this.database.execSQL(sql);
   }

   @Override
   public final void close() {
      if(this.database != null) {
         this.database.close();
      }

   }

   @Override
   public final void onCreate(SQLiteDatabase db) {
      if(db == null || !db.isOpen()) {
         db = this.getWritableDatabase();
      }

      db.execSQL("create table if not exists cate_main(id integer PRIMARY KEY, title varchar(200))");
      db.execSQL("create table if not exists cate_sub(id integer PRIMARY KEY AUTOINCREMENT, cno integer, partid integer, pid integer, title varchar(200), pages integer)");
      // pageno is declared without a type, so SQLite stores each value as it is given.
      db.execSQL("create table if not exists bookmark(id integer PRIMARY KEY AUTOINCREMENT, mid integer, mtitle varchar(200), cid integer, cno integer, pageno, ctitle varchar(200), date varchar(20), type integer)");
   }

   @Override
   public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      SQLiteDatabase target;
      if(db != null && db.isOpen()) {
         target = db;
      } else {
         target = this.getReadableDatabase();
      }

      // Older schemas lack the partid column
      target.execSQL("alter table cate_sub add partid integer default 0 ");
   }
}
