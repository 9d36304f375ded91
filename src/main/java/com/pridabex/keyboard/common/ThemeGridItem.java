/*
 * A mutable bean of six strings, all null until set. The zip file name and the unzip name are kept
 * apart from the download path, and nothing here joins them into a file path or checks that the
 * archive exists.
 */
package com.pridabex.keyboard.common;

/** A theme of the older list screen: name, category, image and its zip. */
public class ThemeGridItem {
    private String category;
    private String downPath;
    private String unzipFileName;
    private String zipFileName;
    private String image;
    private String name;

    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public String getDownPath() { return downPath; }
    public void setDownPath(String downPath) { this.downPath = downPath; }
    public String getUnzipFileName() { return unzipFileName; }
    public void setUnzipFileName(String unzipFileName) { this.unzipFileName = unzipFileName; }
    public String getZipFileName() { return zipFileName; }
    public void setZipFileName(String zipFileName) { this.zipFileName = zipFileName; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
