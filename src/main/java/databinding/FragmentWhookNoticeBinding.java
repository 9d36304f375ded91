/*
 * Binds the notice editor: the room title and updated-date texts, the notice EditText, submit and
 * close buttons, and a progress include. Typing flows one way into the NoticeViewModel's input
 * LiveData through a TextWatcher added in the constructor. Clicks go to WhookNoticeFragment
 * through setFragment. Nothing writes from the model back into the field, and the other texts are
 * filled by the caller.
 */
package databinding;

import android.view.View;
import android.widget.*;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.ixretor.whosfanglobal.R;

import android.text.Editable;
import android.text.TextWatcher;
import com.ixretor.whosfanglobal.chat.view.WhookNoticeFragment;
import com.ixretor.whosfanglobal.chat.vm.NoticeViewModel;

/** Binding of fragment_whook_notice: room title, the notice text (two-way bound), its date, submit and progress. */
public class FragmentWhookNoticeBinding extends ViewDataBinding {
  /** The included progress layout. */
  public static final class ProgressLayout {
    /**
     * Only the include's root is kept, so callers show or hide the whole progress layout at once.
     */
    @NonNull public final View root;
    ProgressLayout(View root) { this.root = root; }
    @NonNull public View getRoot() { return root; }
  }

  @NonNull public final EditText noticeInput;
  @NonNull public final TextView updatedText, roomTitleText;
  @NonNull public final View submitButton, btnClose;
  @NonNull public final ProgressLayout progressLayout;
  @Nullable protected WhookNoticeFragment mFragment;
  @Nullable protected NoticeViewModel mViewModel;

  public FragmentWhookNoticeBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    noticeInput = root.findViewById(R.id.notice_input);
    updatedText = root.findViewById(R.id.updated_text);
    roomTitleText = root.findViewById(R.id.room_title_text);
    submitButton = root.findViewById(R.id.submit_button);
    btnClose = root.findViewById(R.id.btn_close);
    progressLayout = new ProgressLayout(root.findViewById(R.id.progress_layout));
    // Added once at construction and reads mViewModel on each change, so it follows whichever
    // model is set later.
    noticeInput.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
      // Runs after every edit; with no model set the text is dropped, so typing before
      // setViewModel leaves the input LiveData unchanged.
      @Override public void afterTextChanged(Editable s) { if (mViewModel != null) mViewModel.getInput().setValue(s.toString()); }
    });
  }

  @Nullable public WhookNoticeFragment getFragment() { return mFragment; }

  /** android:onClick="@{() -> fragment.onSubmitClick()}", "@{() -> fragment.finishActivity()}". */
  public void setFragment(@Nullable WhookNoticeFragment fragment) {
    mFragment = fragment;
    // Null only clears mFragment; the listeners of an earlier fragment remain.
    if (fragment == null) return;
    submitButton.setOnClickListener(v -> fragment.onSubmitClick());
    btnClose.setOnClickListener(v -> fragment.finishActivity());
  }

  @Nullable public NoticeViewModel getViewModel() { return mViewModel; }
  /**
   * Stores the model only, with no rebind; the watcher uses it on the next edit.
   */
  public void setViewModel(@Nullable NoticeViewModel viewModel) { mViewModel = viewModel; }

  @Override public boolean setVariable(int variableId, @Nullable Object variable) {
    if (variable instanceof WhookNoticeFragment) { setFragment((WhookNoticeFragment) variable); return true; }
    if (variable instanceof NoticeViewModel) { setViewModel((NoticeViewModel) variable); return true; }
    return false;
  }
  @Override public void invalidateAll() {}
  @Override public boolean hasPendingBindings() { return false; }
  @Override protected void executeBindings() {}
}
