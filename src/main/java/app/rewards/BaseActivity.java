/*
 * Base screen for the rewards pages. onCreate sets the base layout, and the helpers then show
 * ConfirmDialogFragment dialogs, toggle the progress overlay and swap fragments inside that
 * layout's content container. Dialogs and fragment swaps are committed allowing state loss, so
 * they do not throw when called after the state is saved. Dialog display is always posted to the
 * UI thread.
 */
package app.rewards;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.dravedor.sdk.greenp.core.ConfirmDialogFragment;

public abstract class BaseActivity extends FragmentActivity {

    public FrameLayout progressContainer;

    /**
     * The left text and listener go to the positive button and the right ones to the negative
     * button. buttonMode is 2 here and 1 in showSingleDialog.
     */
    public void showDualDialog(String title, String message, String left, String right, View.OnClickListener onLeftListener, View.OnClickListener onRightListener) {

        ConfirmDialogFragment dialog = ConfirmDialogFragment.create();
        ConfirmDialogFragment.setTitle(dialog, title);
        ConfirmDialogFragment.setMessage(dialog, message);
        dialog.buttonMode = 2;
        dialog.positiveText = left;
        dialog.negativeText = right;
        dialog.positiveListener = onLeftListener;
        dialog.negativeListener = onRightListener;

        showDialogFragment(dialog);

    }

    /**
     * Differs from showDualDialog only by setting useDarkTheme.
     */
    public void showDualDialogNoCancel(String title, String message, String left, String right, View.OnClickListener onLeftListener, View.OnClickListener onRightListener) {

        ConfirmDialogFragment dialog = ConfirmDialogFragment.create();
        ConfirmDialogFragment.setTitle(dialog, title);
        ConfirmDialogFragment.setMessage(dialog, message);
        dialog.buttonMode = 2;
        dialog.useDarkTheme = true;
        dialog.positiveText = left;
        dialog.negativeText = right;
        dialog.positiveListener = onLeftListener;
        dialog.negativeListener = onRightListener;

        showDialogFragment(dialog);

    }

    public void showSingleDialog(String title, String message, String text, View.OnClickListener l) {

        ConfirmDialogFragment dialog = ConfirmDialogFragment.create();
        ConfirmDialogFragment.setTitle(dialog, title);
        ConfirmDialogFragment.setMessage(dialog, message);
        dialog.buttonMode = 1;
        dialog.positiveText = text;
        dialog.positiveListener = l;

        showDialogFragment(dialog);

    }

    /**
     * A null or empty message falls back to the network-state error text, so callers can pass a
     * server message straight through. The single confirm button has no listener.
     */
    public void showAlert(String message) {
        if (TextUtils.isEmpty(message)) {
            message = getString(TextRes.errorNetworkState);
        }

        showSingleDialog(getString(TextRes.titleNotice), message, getString(TextRes.confirm), null);
    }

    /**
     * Sets only the title and message, leaving buttonMode and the button texts at whatever
     * ConfirmDialogFragment.create gives.
     */
    public void showInfoDialog(String title, String message) {
        ConfirmDialogFragment dialog = ConfirmDialogFragment.create();
        ConfirmDialogFragment.setTitle(dialog, title);
        ConfirmDialogFragment.setMessage(dialog, message);

        showDialogFragment(dialog);
    }

    /**
     * Looks the overlay up again on each call, which needs the base layout from onCreate. Does
     * nothing once the activity is finishing.
     */
    public void showProgress() {
        if (!isFinishing()) {
            progressContainer = findViewById(IdRes.baseProgressLayout);
            progressContainer.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        if (!isFinishing()) {
            progressContainer = findViewById(IdRes.baseProgressLayout);
            progressContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the fragment in the base content container and records the swap on the back stack, so
     * Back returns to the previous fragment. The tag is the fragment's own, which is null for a
     * fragment that was never added.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(IdRes.baseContentLayout, fragment, fragment.getTag());
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    /**
     * For callers off the main thread; the swap itself runs later on the UI thread.
     */
    public void replaceFragmentOnUi(final Fragment fragment) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                replaceFragment(fragment);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses must keep this call, because showProgress, hideProgress and replaceFragment
        // find their views in this layout.
        setContentView(LayoutRes.activityBase);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // The light status bar flag gives dark icons over the accent colour set next.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(getResources().getColor(ColorRes.colorAccent));
    }

    public final void showDialogFragment(final ConfirmDialogFragment dialog) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The tag is empty, so several dialogs can be added at once and none can be found
                // later by tag.
                getSupportFragmentManager().beginTransaction().add(dialog, "").commitAllowingStateLoss();
            }
        });
    }
}
