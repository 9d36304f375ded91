package com.belnerex.sdk.greenp.v3;

/**
 * Simple to append text.
 * @noinspection ALL
 */
public final class TextAppender {
    /**
     * Appends text and then the char, and returns the whole
     * builder contents, not just the added part.
     */
    public static String appendText(StringBuilder builder, String text, char suffix) {
        builder.append(text);
        builder.append(suffix);
        return builder.toString();
    }
}
