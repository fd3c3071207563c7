/*
 * Serializable holder for one bookmark: the book it belongs to (mid and mtitle), the chapter (cid,
 * cno and ctitle), the page, a date string and an integer type. Every field is set and read
 * through final accessors, and toString prints all nine fields on one line.
 */
package com.fenvofen.ebookqszhanzheng.model;

import java.io.Serializable;

/**
 * 书签
 */
public final class Bookmark implements Serializable {

    @Override
    public String toString() {
        // Prints every field, including null for unset strings, so a fresh Bookmark shows id=0
        // with mtitle=null and date=null.
        return "Bookmark [id=" + id + ", mid=" + mid+", mtitle="+mtitle + ", cid=" + cid + ", cno=" + cno
                + ", pageno=" + pageno + ", ctitle="+ctitle +", date=" + date +", type=" + type +"]";
    }

    /**
     * 书签主键
     */
    private int id;

    /**
     * 书的主键id
     */
    private int mid;

    /**
     * Text paired with mid; null until setMtitle is called.
     */
    private String mtitle;

    /**
     * 书章节的主键id
     */
    private int cid;
    /**
     * 书章节节点的排序iid
     */
    private int cno;
    /**
     * 书签页
     */
    private int pageno;
    /**
     * Text paired with cid and cno; null until setCtitle is called.
     */
    private String ctitle;
    /**
     * 书签添加日期
     */
    private String date;

    /**
     * 书签类型
     */
    private int type;

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setMtitle(String mtitle) {
        this.mtitle = mtitle;
    }

    public final int getMid() {
        return mid;
    }

    public final void setMid(int mid) {
        this.mid = mid;
    }

    public final void setCtitle(String ctitle) {
        this.ctitle = ctitle;
    }

    public final String getMtitle() {
        return mtitle;
    }

    public final void setCid(int cid) {
        this.cid = cid;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    public final int getCid() {
        return cid;
    }

    public final void setCno(int cno) {
        this.cno = cno;
    }

    public final int getCno() {
        return cno;
    }

    public final void setPageno(int pageno) {
        this.pageno = pageno;
    }

    public final String getCtitle() {
        return ctitle;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final String getDate() {
        return date;
    }

    public final int getPageno() {
        return pageno;
    }

    public final int getType() {
        return type;
    }
}
