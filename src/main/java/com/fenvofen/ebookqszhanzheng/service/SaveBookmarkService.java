/*
 * IntentService that stores the Bookmark passed in the intent under "bookmark_key", handling one
 * intent at a time on its worker thread. A type 1 bookmark is inserted, and a success toast is
 * posted back through the handler. A type 2 bookmark first trims the stored type 2 set, then
 * removes entries matching its mid, cid, pageno and type, and is then inserted.
 */
package com.fenvofen.ebookqszhanzheng.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.fenvofen.ebookqszhanzheng.db.dao.BookmarkDao;
import com.fenvofen.ebookqszhanzheng.model.Bookmark;

import java.util.List;

public class SaveBookmarkService extends IntentService {
	private Handler handler;

	public SaveBookmarkService() {
		super("SendlogService");		
		// The constructor runs on the main thread, so the handler created here is bound to the
		// main looper.
		this.handler = new SaveBookmarkHandler(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bookmark bookmark = (Bookmark)intent.getSerializableExtra("bookmark_key");
		// A missing extra, or a type other than 1 or 2, is skipped without any effect.
		if(bookmark != null){
			if(bookmark.getType() == 1){
				BookmarkDao.insertBookmark(this, bookmark);
				// The toast is shown on the main thread; this worker's looper ends with the work.
				handler.post(new Runnable() {
					public void run() {
						Toast.makeText(SaveBookmarkService.this, "书签添加成功", Toast.LENGTH_SHORT).show();
					}
				});
			}else if(bookmark.getType() == 2){
				long count = BookmarkDao.countByType(this, bookmark.getType());
				// At 100 or more stored, count − 50 is passed to deleteOldest: at 120 stored that
				// is 70, which would leave 50 if that many go.
				if(count >= 100){
					BookmarkDao.deleteOldest(this,(int)(count - 50));
				}
				// Removing the matches first means each mid/cid/pageno position keeps just the
				// newly inserted type 2 entry.
				List<Bookmark> oldList = BookmarkDao.getBookmarks(this,bookmark.getMid(),bookmark.getCid(),bookmark.getPageno(),bookmark.getType(),-1);
				if(oldList.size() > 0){
					for (Bookmark oldBookmark : oldList) {
						BookmarkDao.deleteBookmarkById(this,oldBookmark.getId());
					}
				}
				BookmarkDao.insertBookmark(this, bookmark);
			}
		}
	}
}
