/*
 * Lets a signed-in user subscribe an email address to the newsletter. After the view is created,
 * it loads the current subscription. That either pre-fills the account email with an auth button,
 * or shows the subscribed email and its credit date with the button disabled. Pressing send
 * validates the address and requests a code from MemberService. A SUCCESS state starts a chain of
 * FirebaseAuth callbacks ending in sendVerifyEmail, which builds the verification link and shows a
 * confirmation dialog. The fields inputEmail and subscribedEmail carry state between the
 * asynchronous callbacks and the text watcher.
 */
package com.ixretor.whosfanglobal.presentation.my.newsletter;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.core.common.IToolbarComposer;
import com.ixretor.whosfanglobal.core.common.dialog.builder.AlertDialogBuilder;
import com.ixretor.whosfanglobal.core.common.dialog.fragment.AlertDialogFragment;
import com.ixretor.whosfanglobal.core.common.eventbus.RefreshEvent;
import com.ixretor.whosfanglobal.core.common.util.CommonUtils;
import com.ixretor.whosfanglobal.core.common.util.FormatUtils;
import com.ixretor.whosfanglobal.core.common.util.NetworkUtils;
import com.ixretor.whosfanglobal.core.common.util.StringUtils;
import com.ixretor.whosfanglobal.core.common.widget.WFToolbar;
import com.ixretor.whosfanglobal.data.api.data.user.SubscribeCode;
import com.ixretor.whosfanglobal.data.api.data.user.SubscribeInfo;
import com.ixretor.whosfanglobal.data.api.lambda.ApiServiceManager;
import com.ixretor.whosfanglobal.data.api.lambda.DefaultCallback;
import com.ixretor.whosfanglobal.data.api.lambda.MemberService;
import com.ixretor.whosfanglobal.data.api.lambda.NetworkError;
import com.ixretor.whosfanglobal.data.api.response.BaseResponse;
import com.ixretor.whosfanglobal.domain.global.usermanager.V4AccountManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SubscribeFragment extends Fragment
        implements IToolbarComposer, TextWatcher, AlertDialogFragment.OnAlertDialogListener {

    public static final String TAG = "SubscribeFragment";
    /**
     * Both onOk and onCancel match this tag, ignoring case, to decide whether to dismiss.
     */
    private static final String TAG_DLG_ALERT = "dlg_alert";

    @BindView(R.id.btn_send)
    Button btnSend;
    @BindView(R.id.edt_email)
    EditText editText;
    @BindView(R.id.progress)
    View progress;
    @BindView(R.id.txt_error)
    TextView txtError;
    @BindView(R.id.txt_info)
    TextView txtInfo;

    /**
     * Set in onViewCreated only when the account and its user detail exist; otherwise it stays
     * null, which is why the loaders and setSubscribeInfo check it for null.
     */
    private V4AccountManager accountManager;
    /**
     * Holds the last address that passed validation in onSendClick. The code callback reads it
     * because the response carries only the state and code.
     */
    private String inputEmail;
    /**
     * Set by setSubscribeInfo when a subscription exists. While it is non-empty, onTextChanged
     * enables sending only for text that differs from it.
     */
    private String subscribedEmail;

    /**
     * A NetworkError, or any error while disconnected, opens the error screen. Any other error, or
     * an empty body, falls back to the unsubscribed layout through setSubscribeInfo(null).
     */
    private DefaultCallback<BaseResponse<SubscribeInfo>> subscribeInfoCallback = new DefaultCallback<BaseResponse<SubscribeInfo>>() {
        @Override
        protected void onError(Throwable t) {
            // Responses can arrive after the fragment is detached, when getActivity and getContext
            // return null.
            if (!isAdded()) return;

            if (t instanceof NetworkError || !NetworkUtils.isConnected(getContext())) {
                CommonUtils.startErrorActivity(getActivity(), 2);
            } else {
                setSubscribeInfo(null);
            }
        }

        @Override
        protected void onResponse(@Nullable BaseResponse<SubscribeInfo> body) {
            // setSubscribeInfo does its own isAdded check, so this branch needs none.
            if (body != null) {
                setSubscribeInfo(body.data);
            } else {
                setSubscribeInfo(null);
            }
        }
    };

    /**
     * Any non-network failure or null body reaches sendAuthMail with a null code, which ends in
     * the send-failed toast.
     */
    private DefaultCallback<BaseResponse<SubscribeCode>> subscribeCodeCallback = new DefaultCallback<BaseResponse<SubscribeCode>>() {
        @Override
        protected void onError(@Nullable Throwable t) {
            if (!isAdded()) return;

            if (t instanceof NetworkError || !NetworkUtils.isConnected(getContext())) {
                CommonUtils.startErrorActivity(getActivity(), 2);
            } else {
                sendAuthMail(null, inputEmail);
            }
        }

        @Override
        protected void onResponse(@Nullable BaseResponse<SubscribeCode> body) {
            if (!isAdded()) return;

            if (body != null) {
                sendAuthMail(body.data, inputEmail);
            } else {
                sendAuthMail(null, inputEmail);
            }
        }
    };

    /**
     * Reached from sendAuthMail when the first FirebaseAuth task fails and no current user is
     * found. On success it continues to sendVerifyEmail with the same email and code.
     */
    private void firebaseSignIn(String email, String code) {
        FirebaseAuth.getInstance().h(email, "PASSWORD_PLACEHOLDER")
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            AuthResult authResult = task.getResult();
                            // A successful task with no result gets the same failure handling as
                            // an unsuccessful task: hide the progress view and show the
                            // send-failed toast.
                            if (authResult != null) {
                                FirebaseUser user = authResult.getUser();
                                sendVerifyEmail(user, email, code);
                            } else {
                                progress.setVisibility(View.GONE);
                                CommonUtils.showToast(getContext(), R.string.msg_send_email_failed);
                            }
                        } else {
                            progress.setVisibility(View.GONE);
                            CommonUtils.showToast(getContext(), R.string.msg_send_email_failed);
                        }
                    }
                });
    }

    private void loadSubscribeCode(String email) {
        progress.setVisibility(View.VISIBLE);
        // Without an account, user detail or user index, no request is sent and
        // subscribeCodeCallback is never called.
        if (accountManager != null && accountManager.getAccount() != null
                && accountManager.getAccount().getUserDetail() != null
                && accountManager.getAccount().getUserDetail().getUserIdx() != null) {
            // Integer.parseInt requires a decimal user index: "12" becomes 12, while "u12" throws
            // NumberFormatException here on the main thread.
            ApiServiceManager.Companion.getInstance().getService(MemberService.class)
                    .getSubscribeCode(
                            Integer.parseInt(accountManager.getAccount().getUserDetail().getUserIdx()),
                            email,
                            subscribeCodeCallback
                    );
        }
    }

    /**
     * Runs on view creation and on every RefreshEvent; the reply arrives in subscribeInfoCallback.
     */
    private void loadSubscribeInfo() {
        progress.setVisibility(View.VISIBLE);
        MemberService service = ApiServiceManager.Companion.getInstance().getService(MemberService.class);
        if (accountManager != null && accountManager.getAccount() != null
                && accountManager.getAccount().getUserDetail() != null
                && accountManager.getAccount().getUserDetail().getUserIdx() != null) {
            service.getSubscribeInfo(
                    Integer.parseInt(accountManager.getAccount().getUserDetail().getUserIdx()),
                    subscribeInfoCallback
            );
        }
    }

    /**
     * Picks the next step from the server state. SUCCESS with a non-empty code starts the
     * FirebaseAuth chain. EMAIL_DUPLICATE shows an already-subscribed dialog. Any other state, or
     * a null code, ends in the send-failed toast. States are compared ignoring case, so "success"
     * also matches.
     */
    private void sendAuthMail(SubscribeCode code, String email) {
        if (code == null) {
            progress.setVisibility(View.GONE);
            CommonUtils.showToast(getContext(), R.string.msg_send_email_failed);
            return;
        }

        if ("SUCCESS".equalsIgnoreCase(code.getState())
                && !StringUtils.isEmpty(code.getCode())) {
            FirebaseAuth.getInstance().a(email, "PASSWORD_PLACEHOLDER")
                    .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                AuthResult authResult = task.getResult();
                                if (authResult != null) {
                                    FirebaseUser user = authResult.getUser();
                                    sendVerifyEmail(user, email, code.getCode());
                                } else {
                                    progress.setVisibility(View.GONE);
                                    CommonUtils.showToast(getContext(), R.string.msg_send_email_failed);
                                }
                            } else {
                                // Account creation failed: reuse the current user or sign in instead
                                FirebaseUser user = FirebaseAuth.getInstance().d();
                                // Both branches pass on the server code, not anything from
                                // Firebase.
                                if (user != null) {
                                    sendVerifyEmail(user, email, code.getCode());
                                } else {
                                    firebaseSignIn(email, code.getCode());
                                }
                            }
                        }
                    });
        } else if ("EMAIL_DUPLICATE".equalsIgnoreCase(code.getState())) {
            // The progress view must be hidden on each terminal branch because onSendClick showed
            // it.
            progress.setVisibility(View.GONE);
            showAlertDialog(getString(R.string.msg_emali_already_subscribed));
        } else {
            progress.setVisibility(View.GONE);
            CommonUtils.showToast(getContext(), R.string.msg_send_email_failed);
        }
    }

    /**
     * Hides the progress view first, then acts only if the account still has a user index. user is
     * dereferenced unchecked, so callers must pass a non-null user.
     */
    private void sendVerifyEmail(FirebaseUser user, String email, String code) {
        progress.setVisibility(View.GONE);
        V4AccountManager accountManager = V4AccountManager.INSTANCE;
        if (accountManager.getAccount() != null
                && accountManager.getAccount().getUserDetail() != null
                && accountManager.getAccount().getUserDetail().getUserIdx() != null) {
            // The server code is appended without URL encoding; for example, code ab12 gives a
            // link ending in auth_code=ab12.
            String link = "https://verify.app.example/verify?auth_code=" + code;
            user.B0(
                    ActionCodeSettings.C0()
                            .b(link)
                            .a()
            );

            // The dialog shows the address read from the Firebase user, not the typed text.
            showEmailSent(user.getEmail());
            FirebaseAuth.getInstance().i();
        }
    }

    /**
     * Puts the bold marker in the point colour directly before the message, with no space, unlike
     * setInfoText.
     */
    private void setErrorText(int resId) {
        int color = ResourcesCompat.getColor(getResources(), R.color.point, null);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        StringUtils.appendWithColorBold(sb, "\u203B", color);
        sb.append(getText(resId));
        txtError.setText(sb);
        txtError.setVisibility(View.VISIBLE);
    }

    /**
     * The date goes on its own line in parentheses, indented three spaces, formatted as
     * yyyy.MM.dd; an rdate of a date in March 2024, for instance, appears as 2024.03.05 style
     * text.
     */
    private void setInfoText(String rdate) {
        int color = ResourcesCompat.getColor(getResources(), R.color.point, null);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        StringUtils.appendWithColorBold(sb, "\u203B", color);
        sb.append(" ");
        sb.append(getString(R.string.newsletter_credit_completed));
        sb.append("\n   (");
        sb.append(FormatUtils.formatDateTimeString(rdate, "yyyy.MM.dd"));
        sb.append(")");

        txtInfo.setText(sb);
        txtInfo.setVisibility(View.VISIBLE);
    }

    /**
     * Guarded by isAdded because it is reached from network callbacks. A null info, or info
     * without credit info, counts as not subscribed.
     */
    private void setSubscribeInfo(SubscribeInfo subscribeInfo) {
        if (!isAdded()) return;

        progress.setVisibility(View.GONE);
        if (subscribeInfo == null || subscribeInfo.getCreditInfo() == null) {
            btnSend.setText(R.string.auth);
            // setText fires onTextChanged, so a non-empty account email leaves the auth button
            // enabled.
            if (accountManager != null && accountManager.getAccount() != null
                    && accountManager.getAccount().getUserDetail() != null
                    && accountManager.getAccount().getUserDetail().getEmail() != null)
                editText.setText(accountManager.getAccount().getUserDetail().getEmail());
        } else {
            // Prefers the top-level email, falling back to the credit info's email when the
            // top-level one is null or empty.
            subscribedEmail = !StringUtils.isEmpty(subscribeInfo.getEmail()) ?
                    subscribeInfo.getEmail() : subscribeInfo.getCreditInfo().getEmail();
            // subscribedEmail is already set when onTextChanged fires, so the matching text
            // disables the button, and the setEnabled(false) below repeats that.
            editText.setText(subscribedEmail);
            setInfoText(subscribeInfo.getCreditInfo().getRdate());

            btnSend.setText(R.string.edit_subscribe_email);
            btnSend.setEnabled(false);
        }
    }

    /**
     * Bails out when the activity is gone or finishing, or the child manager is destroyed.
     */
    private void showAlertDialog(CharSequence message) {
        if (getActivity() == null
                || getChildFragmentManager().isDestroyed()
                || getActivity().isFinishing()) return;

        AlertDialogFragment dialog = new AlertDialogBuilder()
                .setContentsText(message)
                .setPositiveButton(R.string.ok)
                .setNegativeButton(0)
                .build();

        // commitAllowingStateLoss lets this run from a late network callback after state is saved
        // without throwing IllegalStateException. The dialog is added to the activity's manager,
        // not the child manager that was checked.
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .add(dialog, TAG_DLG_ALERT)
                .commitAllowingStateLoss();
    }

    /**
     * Relabelling the button as resend lets the same onSendClick flow run again for the current
     * text.
     */
    private void showEmailSent(String email) {
        progress.setVisibility(View.GONE);
        btnSend.setText(R.string.resend);

        int color = ResourcesCompat.getColor(getContext().getResources(), R.color.point, null);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        StringUtils.appendWithColorBold(sb, email, color);
        sb.append("\n");
        sb.append(getText(R.string.msg_send_email_completed));

        showAlertDialog(sb);
    }

    @Override
    public void initToolbar(WFToolbar toolbar) {
        toolbar.setDisplayShowLogoEnabled(false);
        toolbar.setTitle(R.string.subscribe_newsletter);
        toolbar.setOnMenuItemClickListener(itemId -> {
            // Only the back item reacts; other item ids are ignored.
            if (itemId == R.id.ab_back) {
                CommonUtils.finishActivity(this);
            }
        });
    }

    @Override
    public void onCancel(Dialog dialog, String tag) {
        // Cancel and OK do the same thing: dismiss the alert with no further action.
        if (TAG_DLG_ALERT.equalsIgnoreCase(tag)) {
            dialog.dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_subscribe, container, false);
        // Registers for RefreshEvent, delivered to onEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Must come before the lines below, which touch the bound views.
        ButterKnife.bind(this, view);

        txtError.setText("");
        txtError.setVisibility(View.GONE);
        txtInfo.setText("");
        txtInfo.setVisibility(View.GONE);

        editText.addTextChangedListener(this);
        // Starts enabled only if the field already holds text; onTextChanged keeps this state in
        // sync afterwards.
        btnSend.setEnabled(!StringUtils.isEmpty(editText.getText()));

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(RefreshEvent event) {
        // Shows the progress view and refetches, so a refresh can switch between the subscribed
        // and unsubscribed layouts.
        loadSubscribeInfo();
    }

    @Override
    public void onOk(Dialog dialog, String tag, @Nullable Bundle payload) {
        if (TAG_DLG_ALERT.equalsIgnoreCase(tag)) {
            dialog.dismiss();
        }
    }

    @OnClick(R.id.btn_send)
    public void onSendClick() {
        CommonUtils.hideKeyboard(editText);

        // This local shadows the field. It is copied to this.inputEmail only after validation, so
        // subscribeCodeCallback sees the last valid address.
        String inputEmail = editText.getText().toString();
        // Invalid input shows the error text and sends nothing, and the field keeps its earlier
        // value.
        if (!FormatUtils.isValidEmail(inputEmail)) {
            txtError.setVisibility(View.VISIBLE);
            setErrorText(R.string.msg_invalid_email);
            return;
        }

        progress.setVisibility(View.VISIBLE);
        txtError.setVisibility(View.GONE);
        txtError.setText("");

        this.inputEmail = inputEmail;
        loadSubscribeCode(inputEmail);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // For example, if subscribedEmail is "abc", typing "ABC" keeps sending disabled because
        // the comparison ignores case, while "abd" enables it.
        if (!StringUtils.isEmpty(subscribedEmail)) {
            if (!s.toString().equalsIgnoreCase(subscribedEmail)) {
                btnSend.setEnabled(true);
            } else {
                btnSend.setEnabled(false);
            }
        } else {
            // With no subscription yet, any non-empty text enables sending; format checks wait
            // until onSendClick.
            btnSend.setEnabled(!StringUtils.isEmpty(s));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without an account or user detail the screen is closed and nothing is loaded; otherwise
        // the singleton is kept for the loaders.
        V4AccountManager accountManager = V4AccountManager.INSTANCE;
        if (accountManager.getAccount() == null || accountManager.getAccount().getUserDetail() == null) {
            CommonUtils.finishActivity(this);
        } else {
            this.accountManager = accountManager;
            loadSubscribeInfo();
        }
    }

    /**
     * Only onTextChanged reacts to edits; this callback and beforeTextChanged are intentionally
     * empty.
     */
    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
