/*
 * Serializable holder for a top-level category: an integer id and a title, each set and read
 * through plain accessors.
 */
package com.fenvofen.ebookqszhanzheng.model;

import java.io.Serializable;

/**
 * 大分类
 */
public final class MainCategory implements Serializable {

    @Override
    public String toString() {
        // Prints both fields under the label CateMainParser, so id 3 with no title gives
        // "CateMainParser [id=3, title=null]".
        return "CateMainParser [id=" + id + ", title=" + title + "]";
    }

    /**
     * 大分类 id
     */
    private int id;

    /**
     * 大分类 title
     */
    private String title;

    /**
     * 获得大分类编号
     *
     * @return
     */
    public int getId() {
        return id;
    }

    /**
     * 设置大分类ID
     *
     * @param id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * 设置大分类类型名
     *
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 获得大分类类型名
     *
     * @return
     */
    public String getTitle() {
        return title;
    }


}
