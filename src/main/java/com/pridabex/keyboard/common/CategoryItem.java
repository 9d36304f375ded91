/*
 * Plain holder of one category tab's values. Every field stays unset (null or 0) until its setter
 * runs, and nothing here checks the values.
 */
package com.pridabex.keyboard.common;

/** A theme category tab: code, title and the view showing it. */
public class CategoryItem {
    private String code;
    private int viewId;
    private String title;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public int getViewId() { return viewId; }
    public void setViewId(int viewId) { this.viewId = viewId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
}
