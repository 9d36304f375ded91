package com.dravedor.sdk.greenp.core;

import androidx.fragment.app.Fragment;

import app.rewards.BaseActivity2;

/**
 * Progress and alert helpers that do nothing when the fragment is detached or the activity is not
 * a BaseActivity2.
 */
public class ProgressFragment extends Fragment {
    public void hideProgressDialog() {
        try {
            ((BaseActivity2) this.requireActivity()).hideProgress();
        } catch (Exception ignored) {
        }
    }

    public void showProgressDialog() {
        try {
            ((BaseActivity2) this.requireActivity()).showProgress();
        } catch (Exception ignored) {
        }
    }

    public void showMessage(String message) {
        try {
            ((BaseActivity2) this.requireActivity()).showAlert(message);
        } catch (Exception ignored) {
        }
    }
}
