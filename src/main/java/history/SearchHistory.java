/*
 * Keeps the search words in one SharedPreferences string, joined by newlines. getInstance returns
 * a new object on each call, but every object reads the same file.
 */
package history;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;

/** The user's recent search words, newest first, at most 10, each once. */
public class SearchHistory {
    private static final int MAX = 10;
    private final SharedPreferences prefs;

    private SearchHistory(Context context) {
        prefs = context.getSharedPreferences("keyboard_search_history", Context.MODE_PRIVATE);
    }

    public static SearchHistory getInstance(Context context) { return new SearchHistory(context); }

    public ArrayList<String> getKeywords() {
        String saved = prefs.getString("words", "");
        return saved.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(saved.split("\n")));
    }

    public void addKeyword(String word) {
        // A newline inside a word would split it on reading, so each one becomes a space.
        word = word == null ? "" : word.trim().replace("\n", " ");
        if (word.isEmpty()) return;
        ArrayList<String> words = getKeywords();
        // For example, ["b","a"] plus "a": the old "a" is removed, then put first, giving
        // ["a","b"].
        words.remove(word);
        words.add(0, word);
        while (words.size() > MAX) words.remove(words.size() - 1);
        prefs.edit().putString("words", String.join("\n", words)).apply();
    }
}
