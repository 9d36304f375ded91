/*
 * A mutable holder for one search hit's two links. Both start null until set, and nothing here
 * validates them.
 */
package com.pridabex.keyboard.common;

/** A photo search result: thumbnail and full image link. */
public class PhotoItem {
    private String link;
    private String thumbnail;

    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
    public String getThumbnail() { return thumbnail; }
    public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }
}
