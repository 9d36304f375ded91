/*
 * Collects the inquiry form's view, drawable, layout and string-array ids into nested holder
 * classes, so form code refers to ResourceIds.Id, Layout, Drawable and StringArrays instead of the
 * resource names.
 */
package com.belnerex.sdk.greenp.v3.ui.view.fragment;

import com.ixretor.whosfanglobal.R;

/** Resource ids of the inquiry (CS) form. */
public final class ResourceIds {
    /**
     * Choose a constant by the id it holds, not by its field name: titleTextId holds
     * g_cs_attach_button, emailInputId holds g_cs_content and descriptionTextId holds
     * g_cs_send_button.
     */
    public static final class Id {
        public static final int titleTextId = R.id.g_cs_attach_button;
        public static final int nameInputId = R.id.g_cs_file_name;
        public static final int checkBoxId = R.id.g_cs_agree;
        public static final int emailInputId = R.id.g_cs_content;
        public static final int phoneInputId = R.id.g_cs_email;
        public static final int addressInputId = R.id.g_cs_name;
        public static final int memoInputId = R.id.g_cs_phone;
        public static final int unusedTextId = R.id.g_cs_title;
        public static final int descriptionTextId = R.id.g_cs_send_button;
        public static final int spinnerOneId = R.id.g_cs_campaign;
        public static final int spinnerTwoId = R.id.g_cs_type;
    }

    public static final class Drawable {
        public static final int placeholder = R.drawable.g_placeholder;
    }
    public static final class Layout {
        public static final int csFragment = R.layout.g_fragment_cs;
        public static final int simpleSpinnerItem = R.layout.g_spinner_item;
        public static final int simpleDropDownItem = R.layout.g_spinner_dropdown_item;
    }

    public static final class StringArrays {
        public static final int csTypeList = R.array.g_s_extra_cs_type_list;
    }
}
