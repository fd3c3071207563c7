/*
 * Holds one book's id, name and url, filled field by field by BookInfoParser from JSON. The name
 * arrives already URL-decoded.
 */
package com.fenvofen.ebookqszhanzheng.model;

import java.io.Serializable;

/**
 * 图书信息
 */
public final class BookInfo implements Serializable {

    /**
     * 书ID
     */
    private int id;

    /**
     * 书名
     */
    private String name;

    /**
     * Copied unchanged from the JSON "url" key; stays null when that key is absent.
     */
    private String url;

    /**
     * 获取书名
     *
     * @return
     */
    public String getName() {
        return name;
    }

    /**
     * 设置书Id
     *
     * @param id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * 设置书名
     *
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
