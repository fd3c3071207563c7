/*
 * Serializable holder for one sub-category node, built by SubCategoryParser from one JSON object
 * per entry. Each field mirrors the JSON key of the same name, and a key absent from the JSON
 * leaves its field at 0 or null.
 */
package com.fenvofen.ebookqszhanzheng.model;

import java.io.Serializable;

/**
 * 子分类
 */
public final class SubCategory implements Serializable {

    @Override
    public String toString() {
        // Lists all six fields on one line, so an entry parsed from {"id":5} prints id=5, the
        // other numbers as 0 and title=null.
        return "CateSub [id=" + id + ", cno=" + cno + ", partid=" + partid + ", pid=" + pid + ", title=" + title
                + ", pages=" + pages + "]";
    }

    /**
     * Filled from the JSON "id" key; 0 when absent.
     */
    private int id;

    /**
     * 章节号
     */
    private int cno;

    /**
     * Filled from the JSON "partid" key; 0 when absent.
     */
    private int partid;

    /**
     * 父章节号
     */
    private int pid;

    /**
     * 章节标题
     */
    private String title;

    /**
     * 该章所包含的页数
     */
    private int pages;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCno() {
        return cno;
    }

    public void setCno(int cno) {
        this.cno = cno;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getTitle() {
        return title;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public int getPages() {
        return pages;
    }

    public void setPartid(int partid) {
        this.partid = partid;
    }

    public int getPartid() {
        return partid;
    }
}
