// Stand-in for androidx.media3.common.Timeline (media3 is not served): only named in listener signatures.
package androidx.media3.common;

public final class Timeline {
}
