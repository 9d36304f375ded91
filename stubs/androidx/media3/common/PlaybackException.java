// Stand-in for androidx.media3.common.PlaybackException (media3 is not served).
package androidx.media3.common;

public class PlaybackException extends Exception {
    public final int errorCode;

    public PlaybackException(String message, int errorCode) { super(message); this.errorCode = errorCode; }

    /**
     * Gives the number, where media3 gives the code's name.
     */
    public String getErrorCodeName() { return "ERROR_CODE_" + errorCode; }
}
