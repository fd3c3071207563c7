/*
 * Static methods read and write sub-categories in cate_sub. Each call opens a DatabaseHelper and
 * closes it in a finally block. A row can be fetched by id or by the pid, cno and partid triple,
 * and getSubsByPid lists one pid's rows, or all rows, in ascending id order. saveSubs inserts a
 * list in one transaction and lets SQLite assign the ids. Every lookup maps the same six columns
 * onto a SubCategory.
 */
package com.fenvofen.ebookqszhanzheng.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.raltavo.commons.types.ResponseList;
import com.fenvofen.ebookqszhanzheng.db.DatabaseHelper;
import com.fenvofen.ebookqszhanzheng.model.SubCategory;

public final class CateSubDao {
   /**
    * partid is selected, so these reads need the column that onUpgrade adds to older database
    * files.
    */
   private static final String[] subColumns = new String[]{"id", "cno", "pid", "title", "pages", "partid"};

   public static SubCategory getSubById(Context context, int id) {
      DatabaseHelper helper = new DatabaseHelper(context);
      Cursor cursor = null;
      SubCategory sub = null;

      try {
         // The quoted id still matches the integer id column, because SQLite applies the column's
         // integer affinity to the literal.
         String where = "id= \'" + id + "\'";
         cursor = helper.query("cate_sub", subColumns, where);
         // A null cursor or no match leaves sub as null.
         if(cursor != null && cursor.moveToFirst()) {
            int idIndex = cursor.getColumnIndex("id");
            int cnoIndex = cursor.getColumnIndex("cno");
            int partidIndex = cursor.getColumnIndex("partid");
            int pidIndex = cursor.getColumnIndex("pid");
            int titleIndex = cursor.getColumnIndex("title");
            int pagesIndex = cursor.getColumnIndex("pages");
            int subId = cursor.getInt(idIndex);
            int cno = cursor.getInt(cnoIndex);
            int partid = cursor.getInt(partidIndex);
            int pid = cursor.getInt(pidIndex);
            String title = cursor.getString(titleIndex);
            int pages = cursor.getInt(pagesIndex);
            sub = new SubCategory();
            sub.setId(subId);
            sub.setCno(cno);
            sub.setPartid(partid);
            sub.setPid(pid);
            sub.setTitle(title);
            sub.setPages(pages);
         } else {
            sub = null;
         }
      } catch (Exception e) {
         Log.w("CateSubDao", e);
      } finally {
         if(cursor != null) {
            cursor.close();
         }

         helper.close();
      }

      return sub;
   }

   public static SubCategory getSubByPidCnoPartId(Context context, int pid, int cno, int partId) {
      DatabaseHelper helper = new DatabaseHelper(context);
      Cursor cursor = null;
      SubCategory sub = null;

      try {
         // All three values must match. For example, pid 4, cno 2 and partId 0 give "pid=4 and
         // cno=2 and partid=0". No order is set, so if several rows match, only the first the
         // cursor yields is used.
         String where = "pid=" + pid + " and cno=" + cno + " and partid=" + partId;
         cursor = helper.query("cate_sub", subColumns, where);
         if(cursor != null && cursor.moveToFirst()) {
            int idIndex = cursor.getColumnIndex("id");
            int cnoIndex = cursor.getColumnIndex("cno");
            int partidIndex = cursor.getColumnIndex("partid");
            int pidIndex = cursor.getColumnIndex("pid");
            int titleIndex = cursor.getColumnIndex("title");
            int pagesIndex = cursor.getColumnIndex("pages");
            int subId = cursor.getInt(idIndex);
            int subCno = cursor.getInt(cnoIndex);
            int subPartid = cursor.getInt(partidIndex);
            int subPid = cursor.getInt(pidIndex);
            String title = cursor.getString(titleIndex);
            int pages = cursor.getInt(pagesIndex);
            sub = new SubCategory();
            sub.setId(subId);
            sub.setCno(subCno);
            sub.setPartid(subPartid);
            sub.setPid(subPid);
            sub.setTitle(title);
            sub.setPages(pages);
         } else {
            sub = null;
         }
      } catch (Exception e) {
         Log.w("CateSubDao", e);
      } finally {
         if(cursor != null) {
            cursor.close();
         }

         helper.close();
      }

      return sub;
   }

   public static void saveSubs(Context context, ResponseList subs) {
      DatabaseHelper helper = new DatabaseHelper(context);
      SQLiteDatabase database = helper.getDatabase();

      try {
         database.beginTransaction();
         // A null or empty list commits an empty transaction.
         if(subs != null && subs.size() > 0) {
            for(SubCategory sub : (Iterable<SubCategory>) subs) {
               ContentValues values = new ContentValues();
               // id is not supplied, so AUTOINCREMENT gives each row a fresh id. Saving the same
               // list twice stores every sub-category twice under new ids.
               values.put("cno", Integer.valueOf(sub.getCno()));
               values.put("partid", Integer.valueOf(sub.getPartid()));
               values.put("pid", Integer.valueOf(sub.getPid()));
               values.put("title", sub.getTitle());
               values.put("pages", Integer.valueOf(sub.getPages()));
               helper.insert("cate_sub", values);
            }
         }

         database.setTransactionSuccessful();
      } catch (Exception e) {
         Log.w("CateSubDao", e);
         return;
      } finally {
         database.endTransaction();
         helper.close();
      }

   }

   public static ResponseList getSubsByPid(Context context, int pid) {
      ResponseList subs = new ResponseList();
      DatabaseHelper helper = new DatabaseHelper(context);
      Cursor cursor = null;

      try {
         // A pid of 4 gives "pid = 4 and  1=1 order by id asc". A pid of 0 or below leaves only "
         // 1=1 order by id asc", which lists every sub-category.
         String where = pid > 0 ? "pid = " + pid + " and " : "";
         where = where + " 1=1 order by id asc";
         cursor = helper.query("cate_sub", subColumns, where);
         if(cursor != null) {
            if(cursor.moveToFirst()) {
               // Each of the count rows is read once, and moveToNext advances the cursor at the
               // end of each pass.
               int count = cursor.getCount();
               int idIndex = cursor.getColumnIndex("id");
               int cnoIndex = cursor.getColumnIndex("cno");
               int partidIndex = cursor.getColumnIndex("partid");
               int pidIndex = cursor.getColumnIndex("pid");
               int titleIndex = cursor.getColumnIndex("title");
               int pagesIndex = cursor.getColumnIndex("pages");

               for(int row = 0; row < count; ++row) {
                  int id = cursor.getInt(idIndex);
                  int cno = cursor.getInt(cnoIndex);
                  int partid = cursor.getInt(partidIndex);
                  int subPid = cursor.getInt(pidIndex);
                  String title = cursor.getString(titleIndex);
                  int pages = cursor.getInt(pagesIndex);
                  SubCategory sub = new SubCategory();
                  sub.setId(id);
                  sub.setCno(cno);
                  sub.setPartid(partid);
                  sub.setPid(subPid);
                  sub.setTitle(title);
                  sub.setPages(pages);
                  subs.add(sub);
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

      return subs;
   }
}
