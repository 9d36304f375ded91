/*
 * Inflates the My Page list layout and binds a header binding and a RecyclerView inside it. The
 * constructor only stores the parts. inflate does the lookups and attaches the root to the parent
 * only when asked.
 */
package com.belnerex.sdk.greenp.v3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixretor.whosfanglobal.R;

public final class RecyclerBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final HeaderLayoutBinding headerLayout;

    @NonNull
    public final RecyclerView recyclerView;

    public RecyclerBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull HeaderLayoutBinding headerBinding,
            @NonNull RecyclerView contentList
    ) {
        this.rootLayout = rootLayout;
        this.headerLayout = headerBinding;
        this.recyclerView = contentList;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

  /** The list layout of My Page (g_my_page_list). */
  @NonNull
  public static RecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent's layout params apply, and
    // the next line adds the view if requested. Parent must be non-null then.
    View root = inflater.inflate(R.layout.g_my_page_list, parent, false);
    if (attachToParent) parent.addView(root);
    // The header binding is built from the empty-frame and empty views. The list view's id has the
    // same name as the layout itself. None of the lookups are checked, so a missing id leaves null
    // in its slot.
    return new RecyclerBinding((ConstraintLayout) root, new HeaderLayoutBinding(root.findViewById(R.id.g_my_page_empty_frame),
                root.findViewById(R.id.g_my_page_empty)), root.findViewById(R.id.g_my_page_list));
  }
}
