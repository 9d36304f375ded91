/*
 * String resource ids used by the keyboard screens, copied from R.string under the same names so
 * other packages can import them without the app's R class.
 */
package res;

import com.ixretor.whosfanglobal.R;

/** Strings of the keyboard screens. */
public final class StringRes {
    /**
     * Each constant equals its R.string entry, so changing a resource name here also needs the
     * matching entry in the strings resources.
     */
    public static final int app_cancel_text = R.string.app_cancel_text;
    public static final int app_theme_buy_text = R.string.app_theme_buy_text;
    public static final int confirm = R.string.confirm;
    public static final int done = R.string.done;
    public static final int keyboard_ime_name = R.string.keyboard_ime_name;
    public static final int memo_duplicate = R.string.memo_duplicate;
    public static final int memo_limit = R.string.memo_limit;
    public static final int next = R.string.next;
    public static final int pop_err_msg = R.string.pop_err_msg;
    public static final int popup_point_guide = R.string.popup_point_guide;
    public static final int rightButtonDefault = R.string.rightButtonDefault;
    public static final int rightButtonSetting = R.string.rightButtonSetting;
    public static final int selectDoneText = R.string.selectDoneText;
    public static final int selectKeyboardText = R.string.selectKeyboardText;
    public static final int toast_str_complete = R.string.toast_str_complete;
    public static final int toast_str_suc = R.string.toast_str_suc;
}
