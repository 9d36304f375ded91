package com.belnerex.sdk.greenp.v3;

/**
 * Simple to append text.
 * @noinspection ALL
 */
public final class TextAppender {
    /**
     * Appends text and then the char (after the text, despite the name), and returns the whole
     * builder contents, not just the added part.
     */
    public static String appendText(StringBuilder builder, String text, char prefix) {
        builder.append(text);
        builder.append(prefix);
        return builder.toString();
    }
}
