/*
 * Static methods store and read the main categories in cate_main. Each call opens a DatabaseHelper
 * and closes it when done. getAllMains returns every row in ascending id order, getMainById
 * returns one category or null, and saveMains inserts a whole list inside one transaction. Ids
 * come from the caller, because cate_main's integer primary key has no autoincrement.
 */
package com.fenvofen.ebookqszhanzheng.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.raltavo.commons.types.ResponseList;
import com.fenvofen.ebookqszhanzheng.db.DatabaseHelper;
import com.fenvofen.ebookqszhanzheng.model.MainCategory;

public final class CateMainDao {
   private static final String[] mainColumns = new String[]{"id", "title"};

   public static ResponseList getAllMains(Context context) {
      ResponseList mains = new ResponseList();
      DatabaseHelper helper = new DatabaseHelper(context);
      Cursor cursor = null;

      try {
         // With no filter, the selection is just the order clause. "1=1" gives "order by" a valid
         // where expression to follow.
         String where = "" + " 1=1 order by id asc";
         cursor = helper.query("cate_main", mainColumns, where);
         if(cursor != null) {
            // An empty table skips the loop and returns an empty list.
            if(cursor.moveToFirst()) {
               int count = cursor.getCount();
               int idIndex = cursor.getColumnIndex("id");
               int titleIndex = cursor.getColumnIndex("title");

               for(int row = 0; row < count; ++row) {
                  int id = cursor.getInt(idIndex);
                  String title = cursor.getString(titleIndex);
                  MainCategory main = new MainCategory();
                  main.setId(id);
                  main.setTitle(title);
                  mains.add(main);
                  cursor.moveToNext();
               }
            }

            cursor.close();
         }
      } finally {
         if(cursor != null) {
            cursor.close();
         }

         helper.close();
      }

      return mains;
   }

   public static MainCategory getMainById(Context context, int id) {
      DatabaseHelper helper = new DatabaseHelper(context);
      Cursor cursor = null;
      MainCategory main = null;

      try {
         // The id is quoted as text. SQLite applies the column's integer affinity, so '5' still
         // matches id 5.
         String where = "id= \'" + id + "\'";
         cursor = helper.query("cate_main", mainColumns, where);
         // A null cursor or no matching row leaves main as null.
         if(cursor != null && cursor.moveToFirst()) {
            int idIndex = cursor.getColumnIndex("id");
            int titleIndex = cursor.getColumnIndex("title");
            int mainId = cursor.getInt(idIndex);
            String title = cursor.getString(titleIndex);
            main = new MainCategory();
            main.setId(mainId);
            main.setTitle(title);
         } else {
            main = null;
         }
      } catch (Exception e) {
         Log.w("CateMainDao", e);
      } finally {
         if(cursor != null) {
            cursor.close();
         }

         helper.close();
      }

      return main;
   }

   public static void saveMains(Context context, ResponseList mains) {
      DatabaseHelper helper = new DatabaseHelper(context);
      // helper.insert uses the same connection that getDatabase returns here, so every insert
      // below joins this transaction.
      SQLiteDatabase database = helper.getDatabase();

      try {
         database.beginTransaction();
         // A null or empty list commits an empty transaction and changes nothing.
         if(mains != null && mains.size() > 0) {
            for(MainCategory main : (Iterable<MainCategory>) mains) {
               ContentValues values = new ContentValues();
               values.put("id", Integer.valueOf(main.getId()));
               values.put("title", main.getTitle());
               // A duplicate id makes insert return -1 and the loop carries on. Only a thrown
               // exception skips setTransactionSuccessful, and then endTransaction rolls back
               // every insert of this call.
               helper.insert("cate_main", values);
            }
         }

         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
         helper.close();
      }

   }
}
