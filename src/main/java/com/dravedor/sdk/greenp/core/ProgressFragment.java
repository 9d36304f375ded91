package com.dravedor.sdk.greenp.core;

import androidx.fragment.app.Fragment;

import app.rewards.BaseActivity;

/**
 * Progress and alert helpers that do nothing when the fragment is detached or the activity is not
 * a BaseActivity.
 */
public class ProgressFragment extends Fragment {
    public void hideProgressDialog() {
        try {
            ((BaseActivity) this.requireActivity()).hideProgress();
        } catch (Exception ignored) {
        }
    }

    public void showProgressDialog() {
        try {
            ((BaseActivity) this.requireActivity()).showProgress();
        } catch (Exception ignored) {
        }
    }

    public void showMessage(String message) {
        try {
            ((BaseActivity) this.requireActivity()).showAlert(message);
        } catch (Exception ignored) {
        }
    }
}
