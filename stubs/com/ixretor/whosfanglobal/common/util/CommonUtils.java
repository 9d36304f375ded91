// TEMPORARY placeholder for common/util/CommonUtils.kt (part "app shared layers"), with only the members the
// chat/scan/search/stars screens call; delete it when that file leaves build-tools/excluded.txt.
package com.ixretor.whosfanglobal.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public final class CommonUtils {
    private CommonUtils() {}

    public static void showToastRes(Context context, int resId) {
        if (context == null) return;
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, resId, Toast.LENGTH_SHORT).show());
    }

    public static void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void hideSoftInput(Fragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null || activity.getCurrentFocus() == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    public static void finishFragmentActivity(Fragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) activity.finish();
    }
}
