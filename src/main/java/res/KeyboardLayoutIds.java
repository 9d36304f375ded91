/*
 * Gives Java callers constants for the keyboard key layouts. There are only ten distinct XML ids:
 * modes 0 to 4, each in a plain and a _num form. Every other field is another name for one of
 * them, so different spellings of the same layout compare equal.
 */
package res;

import com.ixretor.whosfanglobal.R;

/** Keyboard key layouts (each mode with and without a number row). */
public final class KeyboardLayoutIds {
    /**
     * defaultKeyboard, keyboard_default, keyboard_mode0, keyboard_mode_0, keys_mode0 and
     * qwertyKeyboard all hold R.xml.keyboard_mode0; repointing one doesn't move the others.
     */
    public static final int defaultKeyboard = R.xml.keyboard_mode0;
    public static final int keyboard_default = R.xml.keyboard_mode0;
    /**
     * The _num, _number and _number_row suffixes all lead to the same number-row XML:
     * keyboard_mode2_num, keyboard_mode2_number and keyboard_mode_2_number_row are each
     * R.xml.keyboard_mode2_num.
     */
    public static final int keyboard_default_num = R.xml.keyboard_mode0_num;
    public static final int keyboard_mode0 = R.xml.keyboard_mode0;
    public static final int keyboard_mode0_num = R.xml.keyboard_mode0_num;
    public static final int keyboard_mode0_number = R.xml.keyboard_mode0_num;
    public static final int keyboard_mode1 = R.xml.keyboard_mode1;
    public static final int keyboard_mode1_num = R.xml.keyboard_mode1_num;
    public static final int keyboard_mode1_number = R.xml.keyboard_mode1_num;
    public static final int keyboard_mode2 = R.xml.keyboard_mode2;
    public static final int keyboard_mode2_num = R.xml.keyboard_mode2_num;
    public static final int keyboard_mode2_number = R.xml.keyboard_mode2_num;
    public static final int keyboard_mode3 = R.xml.keyboard_mode3;
    public static final int keyboard_mode3_num = R.xml.keyboard_mode3_num;
    public static final int keyboard_mode3_number = R.xml.keyboard_mode3_num;
    public static final int keyboard_mode4 = R.xml.keyboard_mode4;
    public static final int keyboard_mode4_num = R.xml.keyboard_mode4_num;
    public static final int keyboard_mode4_number = R.xml.keyboard_mode4_num;
    /**
     * The same mapping again, spelled with an underscore before the mode digit.
     */
    public static final int keyboard_mode_0 = R.xml.keyboard_mode0;
    public static final int keyboard_mode_0_num = R.xml.keyboard_mode0_num;
    public static final int keyboard_mode_0_number_row = R.xml.keyboard_mode0_num;
    public static final int keyboard_mode_1 = R.xml.keyboard_mode1;
    public static final int keyboard_mode_1_num = R.xml.keyboard_mode1_num;
    public static final int keyboard_mode_1_number_row = R.xml.keyboard_mode1_num;
    public static final int keyboard_mode_2 = R.xml.keyboard_mode2;
    public static final int keyboard_mode_2_num = R.xml.keyboard_mode2_num;
    public static final int keyboard_mode_2_number_row = R.xml.keyboard_mode2_num;
    public static final int keyboard_mode_3 = R.xml.keyboard_mode3;
    public static final int keyboard_mode_3_num = R.xml.keyboard_mode3_num;
    public static final int keyboard_mode_3_number_row = R.xml.keyboard_mode3_num;
    public static final int keyboard_mode_4 = R.xml.keyboard_mode4;
    public static final int keyboard_mode_4_num = R.xml.keyboard_mode4_num;
    public static final int keyboard_mode_4_number_row = R.xml.keyboard_mode4_num;
    /**
     * The keys_ names are a third spelling of the same ten ids.
     */
    public static final int keys_mode0 = R.xml.keyboard_mode0;
    public static final int keys_mode0_num = R.xml.keyboard_mode0_num;
    public static final int keys_mode1 = R.xml.keyboard_mode1;
    public static final int keys_mode1_num = R.xml.keyboard_mode1_num;
    public static final int keys_mode2 = R.xml.keyboard_mode2;
    public static final int keys_mode2_num = R.xml.keyboard_mode2_num;
    public static final int keys_mode3 = R.xml.keyboard_mode3;
    public static final int keys_mode3_num = R.xml.keyboard_mode3_num;
    public static final int keys_mode4 = R.xml.keyboard_mode4;
    public static final int keys_mode4_num = R.xml.keyboard_mode4_num;
    /**
     * Besides qwerty for mode 0, the word-named modes cover only One, Three and Four; mode 2 has
     * no word name here.
     */
    public static final int modeFourKeyboard = R.xml.keyboard_mode4;
    public static final int modeOneKeyboard = R.xml.keyboard_mode1;
    public static final int modeThreeKeyboard = R.xml.keyboard_mode3;
    public static final int qwertyKeyboard = R.xml.keyboard_mode0;
    /**
     * The only word-named number-row layout.
     */
    public static final int qwertyNumberKeyboard = R.xml.keyboard_mode0_num;
}
