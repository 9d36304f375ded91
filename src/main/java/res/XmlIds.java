/*
 * XML resource ids of the user dictionary keyboard layouts (keypad, number, preview, qwerty,
 * Korean qwerty, symbols), copied from R.xml under the same names.
 */
package res;

import com.ixretor.whosfanglobal.R;

/** User dictionary key layouts. */
public final class XmlIds {
    public static final int aikbd_keypad_user_dic = R.xml.aikbd_keypad_user_dic;
    public static final int aikbd_number_user_dic = R.xml.aikbd_number_user_dic;
    public static final int aikbd_preview_user_dic = R.xml.aikbd_preview_user_dic;
    public static final int aikbd_qwerty_user_dic = R.xml.aikbd_qwerty_user_dic;
    public static final int aikbd_qwerty_user_dic_kr = R.xml.aikbd_qwerty_user_dic_kr;
    public static final int aikbd_symbols_user_dic = R.xml.aikbd_symbols_user_dic;
}
