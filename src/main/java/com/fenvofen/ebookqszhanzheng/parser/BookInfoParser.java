/*
 * Turns one JSON object into a BookInfo. It copies id, name and url only when each key is present,
 * so a missing key leaves 0 or null.
 */
package com.fenvofen.ebookqszhanzheng.parser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import com.raltavo.commons.parser.BaseComponent;
import com.fenvofen.ebookqszhanzheng.model.BookInfo;

/**
 * 解析书的Id、书名等信息
 */
public final class BookInfoParser extends BaseComponent {

    /**
     * 书名字段为 URL 编码（UTF-8）
     */
    public static BookInfo parseBookInfo(String json) throws JSONException {
        // Throws JSONException when the text is not a JSON object.
        JSONObject jsonObject = new JSONObject(json);
        BookInfo book = new BookInfo();
        if (jsonObject.has("id")) {
            // getInt also throws JSONException when the value cannot be read as a number.
            book.setId(jsonObject.getInt("id"));
        }
        if (jsonObject.has("name")) {
            try {
                // Decoding turns %XX sequences into UTF-8 characters and + into a space, so
                // "a+b%20c" becomes "a b c".
                book.setName(URLDecoder.decode(jsonObject.getString("name"), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // If decoding fails, the error is only printed, the name stays null and parsing
                // goes on.
                e.printStackTrace();
            }
        }
        if (jsonObject.has("url")) {
            book.setUrl(jsonObject.getString("url"));
        }
        return book;
    }
}
