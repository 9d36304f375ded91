/*
 * Mutable bean for one keyword; idx is kept as a string, and count stays 0 until it is set.
 */
package model;

/** A search word with its server index and use count. */
public class SearchKeyword {
    private String idx;
    private String word;
    private int count;

    public String getIdx() { return idx; }
    public void setIdx(String idx) { this.idx = idx; }
    public String getWord() { return word; }
    public void setWord(String word) { this.word = word; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
}
