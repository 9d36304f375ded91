/*
 * Binds the vote filter bottom sheet and routes its buttons to the dialog. setFragment, called
 * directly or through setVariable, sets the dialog itself as click listener on every filter option
 * in FILTER_IDS. It also sets lambdas on OK and reset. The close button is exposed but not wired
 * here.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.vote.filter.FilterBottomSheetDialog;

/**
 * Binding of filter_bottom_sheet: each filter button goes to the sheet's onClick, OK to onOkBtnClick and
 * reset to restoreSelections.
 */
public class FilterBottomSheetBinding extends ViewDataBinding {
  /**
   * Every listed id must exist in the inflated layout: findViewById on a missing one returns null,
   * and setFragment would then fail with a NullPointerException.
   */
  private static final int[] FILTER_IDS = {
    R.id.ongoing, R.id.ended, R.id.prearranged, R.id.vote, R.id.entry, R.id.mission, R.id.funding,
    R.id.product_1, R.id.product_2
  };

  @NonNull public final View sheetContainer;
  @NonNull public final ImageButton btnClose;
  @NonNull public final Button btnOk;
  @NonNull public final Button btnReset;
  @Nullable protected FilterBottomSheetDialog mFragment;

  public FilterBottomSheetBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    sheetContainer = root.findViewById(R.id.sheet_container);
    btnClose = root.findViewById(R.id.btn_close);
    btnOk = root.findViewById(R.id.btn_ok);
    btnReset = root.findViewById(R.id.btn_reset);
  }

  @NonNull
  public static FilterBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // No binding component and no parent: the root is created detached, so the sheet has to attach
    // it itself.
    return new FilterBottomSheetBinding(null, inflater.inflate(R.layout.filter_bottom_sheet, null, false));
  }

  public void setFragment(@Nullable FilterBottomSheetDialog fragment) {
    mFragment = fragment;
    for (int id : FILTER_IDS) {
      // The dialog is used directly as the OnClickListener, so one handler tells the nine options
      // apart by view; null clears them all.
      getRoot().findViewById(id).setOnClickListener(fragment);
    }
    btnOk.setOnClickListener(fragment == null ? null : v -> fragment.onOkBtnClick());
    btnReset.setOnClickListener(fragment == null ? null : v -> fragment.restoreSelections());
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (variable instanceof FilterBottomSheetDialog) {
      setFragment((FilterBottomSheetDialog) variable);
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
