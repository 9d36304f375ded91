/*
 * Holds the profile form's views: a birth-year spinner, the two gender choices, and the input and
 * exit views. inflate builds the layout and passes all five views, found by id from the root, into
 * the private constructor, so each lookup happens once per form.
 */
package com.belnerex.sdk.greenp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixretor.whosfanglobal.R;

/** Binding of layout g_dialog_profile (age and gender form). */
public final class ProfileBinding implements ViewBinding {
    @NonNull private final View rootView;
    /**
     * A Spinner shows the entries of whatever adapter the caller sets on it.
     */
    @NonNull public final Spinner gProfileChooseBirthYearSpinner;
    @NonNull public final TextView gProfileGenderMan;
    @NonNull public final TextView gProfileGenderWomen;
    @NonNull public final TextView gProfileInput;
    @NonNull public final TextView gProfileExit;

    private ProfileBinding(@NonNull View rootView, @NonNull Spinner gProfileChooseBirthYearSpinner, @NonNull TextView gProfileGenderMan,
            @NonNull TextView gProfileGenderWomen, @NonNull TextView gProfileInput, @NonNull TextView gProfileExit) {
        this.rootView = rootView;
        this.gProfileChooseBirthYearSpinner = gProfileChooseBirthYearSpinner;
        this.gProfileGenderMan = gProfileGenderMan;
        this.gProfileGenderWomen = gProfileGenderWomen;
        this.gProfileInput = gProfileInput;
        this.gProfileExit = gProfileExit;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false returns the form root itself, so the lookups below search the form.
        // parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.g_dialog_profile, parent, false);
        if (attachToParent) parent.addView(root);
        return new ProfileBinding(root, root.findViewById(R.id.g_profile_choose_birth_year_spinner),
                root.findViewById(R.id.g_profile_gender_man), root.findViewById(R.id.g_profile_gender_women),
                root.findViewById(R.id.g_profile_input), root.findViewById(R.id.g_profile_exit));
    }
}
