/*
 * Holds the views of a scrollable form. These are a title, five text inputs (name, email, phone,
 * address, memo), a checkbox, a description, two spinners and a second ScrollView. The constructor
 * only stores the given views and does no lookup. getRoot returns rootScrollView.
 */
package com.belnerex.sdk.greenp.v3;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.belnerex.sdk.greenp.v3.ui.view.GreenpEditText;
import com.belnerex.sdk.greenp.v3.ui.view.GreenpTextView;

public final class FormBinding implements ViewBinding {

    @NonNull
    public final ScrollView rootScrollView;

    @NonNull
    public final GreenpTextView titleText;

    @NonNull
    public final GreenpEditText nameInput;

    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final GreenpEditText emailInput;

    @NonNull
    public final GreenpEditText phoneInput;

    @NonNull
    public final GreenpEditText addressInput;

    @NonNull
    public final GreenpEditText memoInput;

    @NonNull
    public final GreenpTextView descriptionText;

    @NonNull
    public final Spinner spinnerOne;

    @NonNull
    public final Spinner spinnerTwo;

    /**
     * A second ScrollView, separate from rootScrollView. Nothing here ties the two together.
     */
    @NonNull
    public final ScrollView formScroll;

    /**
     * Each argument is stored in the field of the same name, so callers must pass views in exactly
     * this order. Several parameters share a type: five GreenpEditText, two GreenpTextView, two
     * Spinner and two ScrollView. A swap among them compiles but binds the wrong view.
     */
    public FormBinding(@NonNull ScrollView rootScrollView, @NonNull GreenpTextView titleText, @NonNull GreenpEditText nameInput, @NonNull CheckBox checkBox, @NonNull GreenpEditText emailInput, @NonNull GreenpEditText phoneInput, @NonNull GreenpEditText addressInput, @NonNull GreenpEditText memoInput, @NonNull GreenpTextView descriptionText, @NonNull Spinner spinnerOne, @NonNull Spinner spinnerTwo, @NonNull ScrollView formScroll) {
        this.rootScrollView = rootScrollView;
        this.titleText = titleText;
        this.nameInput = nameInput;
        this.checkBox = checkBox;
        this.emailInput = emailInput;
        this.phoneInput = phoneInput;
        this.addressInput = addressInput;
        this.memoInput = memoInput;
        this.descriptionText = descriptionText;
        this.spinnerOne = spinnerOne;
        this.spinnerTwo = spinnerTwo;
        this.formScroll = formScroll;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootScrollView;
    }
}
