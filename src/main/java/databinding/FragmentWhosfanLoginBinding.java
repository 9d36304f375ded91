/*
 * Wires the login form's fields and buttons to a WhosfanLoginViewModel, doing all the work at the
 * moment the model is set instead of in a binding pass. setViewModel puts a text watcher on each
 * of the four input fields, and each watcher writes the field's full text into the matching
 * MutableStateFlow after every edit. It also sets click listeners on three buttons that call the
 * model. Because nothing is deferred, invalidateAll and executeBindings have nothing to do and
 * hasPendingBindings always reports false.
 */
package databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixretor.whosfanglobal.whosfanlogin.WhosfanLoginViewModel;

import kotlinx.coroutines.flow.MutableStateFlow;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixretor.whosfanglobal.R;

/** Binding of fragment_whosfan_login: the fields write the view model's e-mail, code and passwords (two-way), the
 * buttons request the code, check it and submit. */
public class FragmentWhosfanLoginBinding extends ViewDataBinding {
  @NonNull public final TextView buttonSubmit;
  @NonNull public final EditText editEmail;
  @NonNull public final Button buttonRequestCode;
  @NonNull public final EditText editVerificationCode;
  @NonNull public final EditText passwordFields;
  @NonNull public final EditText changePasswordFields;
  @NonNull public final Button buttonSend;
  @NonNull public final TextView layoutInputPassword;
  @NonNull public final Button buttonChangePassword;
  @Nullable protected WhosfanLoginViewModel mViewModel;

  public FragmentWhosfanLoginBinding(@Nullable Object bindingComponent, @NonNull View root) {
    // The 0 tells ViewDataBinding there are no observable fields to track; values move only from
    // the views into the model through the watchers.
    super(bindingComponent, root, 0);
    buttonSubmit = root.findViewById(R.id.button_submit);
    editEmail = root.findViewById(R.id.edit_email);
    buttonRequestCode = root.findViewById(R.id.button_request_code);
    editVerificationCode = root.findViewById(R.id.edit_verification_code);
    passwordFields = root.findViewById(R.id.password_fields);
    changePasswordFields = root.findViewById(R.id.change_password_fields);
    buttonSend = root.findViewById(R.id.button_send);
    layoutInputPassword = root.findViewById(R.id.layout_input_password);
    buttonChangePassword = root.findViewById(R.id.button_change_password);
  }

  public void setViewModel(@Nullable WhosfanLoginViewModel viewModel) {
    mViewModel = viewModel;
    // A null model only clears the stored reference; watchers and listeners attached by an earlier
    // call stay on the views.
    if (viewModel == null) return;
    bindText(editEmail, viewModel.getEmail());
    bindText(editVerificationCode, viewModel.getVerifyCode());
    bindText(passwordFields, viewModel.getPassword());
    bindText(changePasswordFields, viewModel.getConfirmPassword());
    // buttonRequestCode runs the e-mail duplicate check, buttonSend the verification check and
    // buttonChangePassword the submit; buttonSubmit and layoutInputPassword get no listener here.
    buttonRequestCode.setOnClickListener(v -> viewModel.checkEmailDuplicate());
    buttonSend.setOnClickListener(v -> viewModel.checkVerifyEmail());
    buttonChangePassword.setOnClickListener(v -> viewModel.submitCurrentState());
  }

  /**
   * Data moves one way: each finished edit replaces the flow's value with the field's whole text,
   * so typing "a" then "b" sets "a" and then "ab". A later change to the flow is not written back
   * into the field.
   */
  private static void bindText(EditText edit, MutableStateFlow<String> target) {
    edit.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
      @Override public void afterTextChanged(Editable s) {
        target.setValue(s.toString());
      }
    });
  }

  @Nullable
  public WhosfanLoginViewModel getViewModel() {
    return mViewModel;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (variable instanceof WhosfanLoginViewModel) {
      setViewModel((WhosfanLoginViewModel) variable);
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
