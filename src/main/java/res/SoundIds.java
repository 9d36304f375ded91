/*
 * Raw resource ids of five key click sounds, copied from R.raw so code outside the app package can
 * use them.
 */
package res;

import com.ixretor.whosfanglobal.R;

/** Key click sounds. */
public final class SoundIds {
    public static final int key_sound_1 = R.raw.key_sound_1;
    public static final int key_sound_2 = R.raw.key_sound_2;
    public static final int key_sound_3 = R.raw.key_sound_3;
    public static final int key_sound_4 = R.raw.key_sound_4;
    public static final int key_sound_5 = R.raw.key_sound_5;
}
