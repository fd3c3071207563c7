/*
 * Parses a JSON array into a ResponseList of SubCategory objects, one per array element, added in
 * index order. Each element is read as text and parsed again as its own JSON object. Then each
 * known key (id, cno, partid, pid, title, pages) is copied into the SubCategory only when present.
 */
package com.fenvofen.ebookqszhanzheng.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.raltavo.commons.parser.BaseComponent;
import com.raltavo.commons.types.ResponseList;
import com.fenvofen.ebookqszhanzheng.model.SubCategory;

/**
 * 子分类的解析
 */
public final class SubCategoryParser extends BaseComponent {

    public static ResponseList parseSubCategories(String json) throws JSONException {
        ResponseList subCategories = new ResponseList();
        // Throws JSONException when the text is not a JSON array; an empty array "[]" returns an
        // empty list.
        JSONArray jsonArray = new JSONArray(json);
        if (jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // The element's text is parsed again, so it must hold a JSON object or the
                // JSONException ends the whole parse.
                String itemJson = jsonArray.getString(i);
                JSONObject jsonObject = new JSONObject(itemJson);
                SubCategory subCategory = new SubCategory();
                if (jsonObject.has("id")) {
                    subCategory.setId(jsonObject.getInt("id"));
                }
                if (jsonObject.has("cno")) {
                    subCategory.setCno(jsonObject.getInt("cno"));
                }
                if (jsonObject.has("partid")) {
                    subCategory.setPartid(jsonObject.getInt("partid"));
                }
                if (jsonObject.has("pid")) {
                    subCategory.setPid(jsonObject.getInt("pid"));
                }
                if (jsonObject.has("title")) {
                    subCategory.setTitle(jsonObject.getString("title"));
                }
                if (jsonObject.has("pages")) {
                    subCategory.setPages(jsonObject.getInt("pages"));
                }
                // Added even when no keys matched, so an element {} yields a SubCategory with
                // every number 0 and a null title.
                subCategories.add(subCategory);
            }
        }
        return subCategories;
    }
}
