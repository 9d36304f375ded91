package com.belnerex.sdk.greenp.v3;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.belnerex.sdk.greenp.v3.ui.view.GreenpEditText;
import com.belnerex.sdk.greenp.v3.ui.view.GreenpTextView;

/**
 * Holds the input form: a title, text fields, a terms checkbox, two spinners and a description.
 */
public final class FormBinding implements ViewBinding {

    @NonNull
    public final ScrollView rootScrollView;

    @NonNull
    public final GreenpTextView textViewTitle;

    @NonNull
    public final GreenpEditText editTextName;

    @NonNull
    public final CheckBox chkTerms;

    @NonNull
    public final GreenpEditText editTextEmail;

    @NonNull
    public final GreenpEditText editTextPhoneNumber;

    @NonNull
    public final GreenpEditText editTextAddress;

    @NonNull
    public final GreenpEditText editTextMemo;

    @NonNull
    public final GreenpTextView textViewDescription;

    @NonNull
    public final Spinner spinnerLocalGov;

    @NonNull
    public final Spinner spinnerJob;

    /**
     * This is a second ScrollView, separate from rootScrollView, which getRoot returns.
     */
    @NonNull
    public final ScrollView formScrollView;

    /**
     * There are twelve same-typed parameters, several of which are interchangeable by type, so a
     * swapped argument compiles silently; keep the argument order aligned with the field order.
     */
    public FormBinding(@NonNull ScrollView rootScrollView, @NonNull GreenpTextView textViewTitle, @NonNull GreenpEditText editTextName, @NonNull CheckBox chkTerms, @NonNull GreenpEditText editTextEmail, @NonNull GreenpEditText editTextPhoneNumber, @NonNull GreenpEditText editTextAddress, @NonNull GreenpEditText editTextMemo, @NonNull GreenpTextView textViewDescription, @NonNull Spinner spinnerLocalGov, @NonNull Spinner spinnerJob, @NonNull ScrollView formScrollView) {
        this.rootScrollView = rootScrollView;
        this.textViewTitle = textViewTitle;
        this.editTextName = editTextName;
        this.chkTerms = chkTerms;
        this.editTextEmail = editTextEmail;
        this.editTextPhoneNumber = editTextPhoneNumber;
        this.editTextAddress = editTextAddress;
        this.editTextMemo = editTextMemo;
        this.textViewDescription = textViewDescription;
        this.spinnerLocalGov = spinnerLocalGov;
        this.spinnerJob = spinnerJob;
        this.formScrollView = formScrollView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootScrollView;
    }
}
