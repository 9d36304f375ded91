/*
 * A mutable bean filled through setters, with one getter and one setter per field and no logic
 * apart from one alias. Every field is independent, so near-duplicate groups such as idx and
 * themeIdx, name with themeName and title, or downCnt and downCount are stored separately. A
 * caller must read the field its source filled. Strings start null and price starts at 0.
 */
package com.pridabex.keyboard.common;

/** A theme of the server list: ids, names, price, ownership and where its files download and unpack. */
public class ThemeItem {
    /**
     * The three common* fields and the three custom* fields each hold a download path, an archive
     * file name and an unpacked name. The two groups are never combined here.
     */
    private String commonDownPath;
    private String commonFileName;
    private String commonUnzipName;
    private String customDownPath;
    private String customFileName;
    private String customUnzipName;
    /**
     * Yes/no values such as deleteWarnYn, isHave, purchasedYn and isNew are held as raw strings.
     * This class never compares them to any spelling.
     */
    private String deleteWarnYn;
    private String idx;
    private String isHave;
    /**
     * The myTheme* directory, file and URL fields are a separate set from the theme* fields, and
     * setting one set leaves the other unchanged.
     */
    private String myThemeDirName;
    private String myThemeFileName;
    private String myThemeUrl;
    private String name;
    /**
     * The only numeric field. It is 0 when no price was set, so a free theme and a missing price
     * look the same.
     */
    private int price;
    private String purchasedYn;
    private String themeDirName;
    private String themeFileName;
    private String themeIdx;
    private String themeName;
    private String themeUrl;
    private String title;
    /**
     * Also read by getThemeKey, so setUnzipFileName changes the results of both getters.
     */
    private String unzipFileName;
    private String cate;
    /**
     * downCnt and downCount are unrelated strings here, and neither is parsed as a number.
     */
    private String downCnt;
    private String downCount;
    private String image;
    private String isNew;

    public String getCommonDownPath() { return commonDownPath; }
    public void setCommonDownPath(String commonDownPath) { this.commonDownPath = commonDownPath; }
    public String getCommonFileName() { return commonFileName; }
    public void setCommonFileName(String commonFileName) { this.commonFileName = commonFileName; }
    public String getCommonUnzipName() { return commonUnzipName; }
    public void setCommonUnzipName(String commonUnzipName) { this.commonUnzipName = commonUnzipName; }
    public String getCustomDownPath() { return customDownPath; }
    public void setCustomDownPath(String customDownPath) { this.customDownPath = customDownPath; }
    public String getCustomFileName() { return customFileName; }
    public void setCustomFileName(String customFileName) { this.customFileName = customFileName; }
    public String getCustomUnzipName() { return customUnzipName; }
    public void setCustomUnzipName(String customUnzipName) { this.customUnzipName = customUnzipName; }
    public String getDeleteWarnYn() { return deleteWarnYn; }
    public void setDeleteWarnYn(String deleteWarnYn) { this.deleteWarnYn = deleteWarnYn; }
    public String getIdx() { return idx; }
    public void setIdx(String idx) { this.idx = idx; }
    public String getIsHave() { return isHave; }
    public void setIsHave(String isHave) { this.isHave = isHave; }
    public String getMyThemeDirName() { return myThemeDirName; }
    public void setMyThemeDirName(String myThemeDirName) { this.myThemeDirName = myThemeDirName; }
    public String getMyThemeFileName() { return myThemeFileName; }
    public void setMyThemeFileName(String myThemeFileName) { this.myThemeFileName = myThemeFileName; }
    public String getMyThemeUrl() { return myThemeUrl; }
    public void setMyThemeUrl(String myThemeUrl) { this.myThemeUrl = myThemeUrl; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getPrice() { return price; }
    public void setPrice(int price) { this.price = price; }
    public String getPurchasedYn() { return purchasedYn; }
    public void setPurchasedYn(String purchasedYn) { this.purchasedYn = purchasedYn; }
    public String getThemeDirName() { return themeDirName; }
    public void setThemeDirName(String themeDirName) { this.themeDirName = themeDirName; }
    public String getThemeFileName() { return themeFileName; }
    public void setThemeFileName(String themeFileName) { this.themeFileName = themeFileName; }
    public String getThemeIdx() { return themeIdx; }
    public void setThemeIdx(String themeIdx) { this.themeIdx = themeIdx; }
    /** The theme's folder under THEME, where its unpacked files are gathered. */
    public String getThemeKey() { return unzipFileName; }
    public String getThemeName() { return themeName; }
    public void setThemeName(String themeName) { this.themeName = themeName; }
    public String getThemeUrl() { return themeUrl; }
    public void setThemeUrl(String themeUrl) { this.themeUrl = themeUrl; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    /**
     * Returns the same field as getThemeKey. No second copy is kept, so the two can never
     * disagree.
     */
    public String getUnzipFileName() { return unzipFileName; }
    public void setUnzipFileName(String unzipFileName) { this.unzipFileName = unzipFileName; }
    public String getCate() { return cate; }
    public void setCate(String cate) { this.cate = cate; }
    public String getDownCnt() { return downCnt; }
    public void setDownCnt(String downCnt) { this.downCnt = downCnt; }
    public String getDownCount() { return downCount; }
    public void setDownCount(String downCount) { this.downCount = downCount; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getIsNew() { return isNew; }
    public void setIsNew(String isNew) { this.isNew = isNew; }
}
