/*
 * Seeds first-run data on a background thread. It writes default settings, loads main and sub
 * categories from JSON asset files into the database, and records the last category number of each
 * in preferences. A JSONException in one section is logged and skips only that section; any other
 * exception ends the run early without setting the initialized flag. The finally block always
 * sends message 1 to the activity's handler, so the UI continues whether seeding succeeds or not.
 */
package com.fenvofen.ebookqszhanzheng;

import android.util.Log;

import com.raltavo.commons.types.ResponseList;
import com.fenvofen.ebookqszhanzheng.db.dao.CateMainDao;
import com.fenvofen.ebookqszhanzheng.db.dao.CateSubDao;
import com.fenvofen.ebookqszhanzheng.model.MainCategory;
import com.fenvofen.ebookqszhanzheng.model.SubCategory;
import com.fenvofen.ebookqszhanzheng.parser.SubCategoryParser;
import com.fenvofen.ebookqszhanzheng.util.FileUtils;
import com.fenvofen.ebookqszhanzheng.util.PrefsUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class InitDataRunnable implements Runnable {

	private Ebook ebook;

	InitDataRunnable(Ebook ebook) {
		this.ebook = ebook;
	}

	@Override
	public final void run() {
		try {
			SettingsDefaults.initDefaults(ebook);

			try {
				String cateMain = FileUtils.readAssetText(ebook, "data/cate_main.txt");
				ResponseList<MainCategory> mainResponseList = new ResponseList<MainCategory>();
				// Each element is read as text and re-parsed as an object; keys missing from it
				// leave the model's defaults.
				JSONArray jsonArray = new JSONArray(cateMain);
				if (jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						String json = jsonArray.getString(i);
						JSONObject jsonObject = new JSONObject(json);
						MainCategory mainCategory = new MainCategory();
						if (jsonObject.has("id")) {
							mainCategory.setId(jsonObject.getInt("id"));
						}
						if (jsonObject.has("title")) {
							mainCategory.setTitle(jsonObject.getString("title"));
						}
						mainResponseList.add(mainCategory);
					}
				}
				if (mainResponseList.size() > 0) {
					CateMainDao.saveMains(ebook, mainResponseList);
					// The last element's id is stored, so file order matters: ids 1, 2, 7 store 7.
					int last = mainResponseList.get(mainResponseList.size() - 1).getId();
					PrefsUtils.putInt(ebook, "key_last_main_cat_no", last);
				}

			} catch (JSONException e) {
				Log.w("Ebook", "", e);
			}
			try {
				String cateSub = FileUtils.readAssetText(ebook, "data/cate_sub.txt");
				ResponseList<SubCategory> subResponseList = SubCategoryParser.parseSubCategories(cateSub);
				if (subResponseList != null && subResponseList.size() > 0) {
					int last = subResponseList.get(subResponseList.size() - 1).getCno();
					PrefsUtils.putInt(ebook, "key_last_sub_cat_no", last);
					CateSubDao.saveSubs(ebook, subResponseList);
				}
			} catch (JSONException e) {
				Log.w("Ebook", "", e);
			}
			// Reached only when no exception other than a JSONException was thrown.
			PrefsUtils.putBoolean(ebook, "has_inited_data_key", true);
		} catch (Exception e) {
			Log.w("Ebook", e);
		} finally {
			ebook.handler.sendEmptyMessage(1);
		}
	}
}
