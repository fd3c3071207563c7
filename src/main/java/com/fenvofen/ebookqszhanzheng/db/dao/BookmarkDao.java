/*
 * Static methods read and write the bookmark table. Each call opens its own DatabaseHelper and
 * closes it in a finally block, so no connection outlives the call. Bookmarks are grouped by an
 * integer type. countByType counts one type, getBookmarks lists one type newest first with
 * optional mid, cid and pageno filters, and deleteOldest trims the lowest ids of type 2.
 * insertBookmark stamps each row with the current local time.
 */
package com.fenvofen.ebookqszhanzheng.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.raltavo.commons.types.ResponseList;
import com.fenvofen.ebookqszhanzheng.db.DatabaseHelper;
import com.fenvofen.ebookqszhanzheng.model.Bookmark;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class BookmarkDao {
   /**
    * Rows are read by name through getColumnIndex, so the order of this array does not matter.
    */
   private static final String[] bookmarkColumns = new String[]{"id", "mid", "mtitle", "cid", "cno", "ctitle", "date", "pageno", "type"};

   public static long countByType(Context context, int type) {
      DatabaseHelper helper = new DatabaseHelper(context);
      Cursor cursor = null;

      try {
         // count(1) always yields exactly one row, so the result is the number of bookmarks of
         // that type, or 0 when there are none.
         cursor = helper.rawQuery("SELECT count(1) from bookmark where type = " + type);
         if(cursor == null) {
            return 0L;
         }

         // rawQuery has already moved to the first row. Moving again only confirms a row exists
         // before getLong reads column 0.
         if(!cursor.moveToFirst()) {
            return 0L;
         }

         return cursor.getLong(0);
      } finally {
         if(cursor != null) {
            cursor.close();
         }

         helper.close();
      }
   }

   public static long insertBookmark(Context context, Bookmark bookmark) {
      DatabaseHelper helper = new DatabaseHelper(context);

      long rowId;
      try {
         ContentValues values = new ContentValues();
         values.put("mid", Integer.valueOf(bookmark.getMid()));
         values.put("mtitle", bookmark.getMtitle());
         values.put("cid", Integer.valueOf(bookmark.getCid()));
         values.put("cno", Integer.valueOf(bookmark.getCno()));
         values.put("ctitle", bookmark.getCtitle());
         Date now = new Date();
         // The pattern yy-MM-dd HH:mm:ss gives a 17-character string with a two-digit year, in the
         // device's default time zone.
         values.put("date", (new SimpleDateFormat("yy-MM-dd HH:mm:ss")).format(now));
         values.put("pageno", Integer.valueOf(bookmark.getPageno()));
         values.put("type", Integer.valueOf(bookmark.getType()));
         // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
         rowId = helper.insert("bookmark", values);
      } finally {
         helper.close();
      }

      return rowId;
   }

   public static ResponseList getBookmarks(Context context, int mid, int cid, int pageno, int type, int limit) {
      ResponseList bookmarks = new ResponseList();
      DatabaseHelper helper = new DatabaseHelper(context);
      Cursor cursor = null;

      try {
         // A filter value of 0 or below leaves that column unfiltered. For example, mid 3, cid 0,
         // pageno 12, type 1 and limit 10 build " type = 1 and mid = 3 and pageno = 12 and 1=1
         // order by id desc limit 10".
         String where = " type = " + type;
         if(mid > 0) {
            where = where + " and mid = " + mid;
         }

         if(cid > 0) {
            where = where + " and cid = " + cid;
         }

         if(pageno > 0) {
            where = where + " and pageno = " + pageno;
         }

         where = where + " and 1=1 order by id desc";
         // ORDER BY and LIMIT travel inside the selection text because helper.query passes no
         // separate order or limit. A limit of 0 or below returns every matching row.
         if(limit > 0) {
            where = where + " limit " + limit;
         }

         cursor = helper.query("bookmark", bookmarkColumns, where);
         if(cursor == null) {
            return bookmarks;
         }

         if(!cursor.moveToFirst()) {
            cursor.close();
            return bookmarks;
         }

         // getCount is the full row count, so the loop reads each row once and advances with
         // moveToNext at the end of each pass.
         int count = cursor.getCount();
         int idIndex = cursor.getColumnIndex("id");
         int midIndex = cursor.getColumnIndex("mid");
         int mtitleIndex = cursor.getColumnIndex("mtitle");
         int cidIndex = cursor.getColumnIndex("cid");
         int cnoIndex = cursor.getColumnIndex("cno");
         int ctitleIndex = cursor.getColumnIndex("ctitle");
         int dateIndex = cursor.getColumnIndex("date");
         int pagenoIndex = cursor.getColumnIndex("pageno");

         for(int row = 0; row < count; ++row) {
            int id = cursor.getInt(idIndex);
            int bookmarkMid = cursor.getInt(midIndex);
            String mtitle = cursor.getString(mtitleIndex);
            int bookmarkCid = cursor.getInt(cidIndex);
            int cno = cursor.getInt(cnoIndex);
            String ctitle = cursor.getString(ctitleIndex);
            String date = cursor.getString(dateIndex);
            int bookmarkPageno = cursor.getInt(pagenoIndex);
            Bookmark bookmark = new Bookmark();
            bookmark.setId(id);
            bookmark.setMid(bookmarkMid);
            bookmark.setMtitle(mtitle);
            bookmark.setCid(bookmarkCid);
            bookmark.setCno(cno);
            bookmark.setCtitle(ctitle);
            bookmark.setDate(date);
            bookmark.setPageno(bookmarkPageno);
            // The stored type column is not read. Each bookmark takes the type that was filtered
            // on, which every returned row matches.
            bookmark.setType(type);
            bookmarks.add(bookmark);
            cursor.moveToNext();
         }
      } finally {
         if(cursor != null) {
            cursor.close();
         }

         helper.close();
      }

      return bookmarks;
   }

   public static long deleteOldest(Context context, int count) {
      DatabaseHelper helper = new DatabaseHelper(context);

      try {
         // For count 5, the subquery picks the 5 lowest ids of type 2, and those rows are deleted.
         String sql = "delete from bookmark where id in (select id from bookmark where type = 2 order by id limit 0," + count + ")";
         // A count of 0 selects no rows. A negative count removes every type-2 bookmark, since
         // SQLite treats a negative limit as no limit.
         helper.execSql(sql);
      } finally {
         helper.close();
      }

      // The result is 0 whatever was deleted, because execSql reports no row count.
      return 0L;
   }

   public static int deleteBookmarkById(Context context, int id) {
      DatabaseHelper helper = new DatabaseHelper(context);

      int deleted;
      try {
         // id is the primary key, so this returns 1 when the bookmark existed and 0 otherwise.
         deleted = helper.deleteById("bookmark", id);
      } finally {
         helper.close();
      }

      return deleted;
   }
}
