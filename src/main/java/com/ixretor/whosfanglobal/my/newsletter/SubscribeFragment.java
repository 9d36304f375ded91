/*
 * Lets a signed-in user subscribe an email address to the newsletter or change the subscribed
 * address. Once the view exists it loads the user's subscription from MemberApi, then either
 * prefills the account email for a new subscription or shows the subscribed email with its credit
 * date. A valid send stores the address in requestedEmail and asks the server for a subscribe
 * code. A SUCCESS reply signs in to, or creates, a Firebase account for that address, sends a
 * verification email whose link carries the code, and signs out again. The progress view is shown
 * when a request starts and hidden on each path that ends the flow, and a LoginEvent reloads the
 * subscription.
 */
package com.ixretor.whosfanglobal.my.newsletter;

import network.DataCallback;
import network.ServiceLocator;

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

import java.util.Collections;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import response.ApiResult;

import dialog.AlertDialogBuilder;

import event.LoginEvent;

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
import com.ixretor.whosfanglobal.api.data.user.SubscribeCode;
import com.ixretor.whosfanglobal.api.data.user.SubscribeInfo;
import com.ixretor.whosfanglobal.api.lambda.MemberApi;
import com.ixretor.whosfanglobal.api.lambda.NetworkError;
import com.ixretor.whosfanglobal.common.ScreenBinder;
import com.ixretor.whosfanglobal.common.dialog.fragment.AlertDialogFragment;
import com.ixretor.whosfanglobal.common.util.CommonUtils;
import com.ixretor.whosfanglobal.common.util.DateFormatUtils;
import com.ixretor.whosfanglobal.common.util.NetworkUtils;
import com.ixretor.whosfanglobal.common.util.StringUtils;
import com.ixretor.whosfanglobal.common.widget.WFToolbar;
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SubscribeFragment extends Fragment implements ScreenBinder, TextWatcher, AlertDialogFragment.AlertDialogListener {
    /**
     * Used both when adding the alert dialog and to pick out that dialog in onPositiveClick and
     * onDismissed.
     */
    private final static String DIALOG_TAG="dlg_alert";
    private V4AccountManager accountManager;
    @BindView(R.id.edt_email)
    EditText editText;
    @BindView(R.id.txt_error)
    TextView txtError;
    @BindView(R.id.txt_info)
    TextView txtInfo;
    @BindView(R.id.btn_send)
    Button btnSend;
    @BindView(R.id.progress)
    View progress;
    /**
     * Email the server reports as already subscribed. It is set only in showSubscribeInfo, and
     * onTextChanged keeps the send button disabled while the field still matches it.
     */
    private String subscribedEmail;
    /**
     * Address from the latest valid send click. codeCallback reads it when the reply arrives, so a
     * later click changes which address an earlier reply is applied to.
     */
    private String requestedEmail;

    @Override
    public void bindToolbar(WFToolbar toolbar) {
        toolbar.setDisplayShowLogoEnabled(false);
        toolbar.setTitle(R.string.subscribe_newsletter);

        // Only the back item is handled; it closes the hosting activity.
        toolbar.setOnMenuItemClickListener(new WFToolbar.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int menuResId) {
                if(menuResId==R.id.ab_back) {
                    // 백버튼
                    CommonUtils.finishFragmentActivity(SubscribeFragment.this);
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_subscribe, container, false);

        // Paired with the unregister in onDestroy, so the fragment receives LoginEvent from this
        // point until it is destroyed.
        EventBus.getDefault().register(this);
        // Must come before the field uses below, which read views that ButterKnife assigns here.
        ButterKnife.bind(this, view);

        txtError.setText("");
        txtError.setVisibility(View.GONE);
        txtInfo.setText("");
        txtInfo.setVisibility(View.GONE);
        editText.addTextChangedListener(this);
        // Sets the first button state, because the text watcher only reacts to later edits.
        btnSend.setEnabled(!StringUtils.isEmpty(editText.getText()));

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without an account and a user the screen closes at once. accountManager then stays null,
        // so both request methods would enqueue nothing.
        if (V4AccountManager.INSTANCE.getAccountDto() == null || V4AccountManager.INSTANCE.getUser()==null) {
            CommonUtils.finishFragmentActivity(this);
            return;
        }
        // Assigned only after the check above passes.
        accountManager = V4AccountManager.INSTANCE;
        loadSubscribeInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(LoginEvent event) {
        loadSubscribeInfo();
    }

    @OnClick(R.id.btn_send)
    public void onSendClick() {
        CommonUtils.hideKeyboard(editText);

        String email = editText.getText().toString();
        // An invalid address shows the error line and sends no request.
        if (!DateFormatUtils.isValidEmail(email)) {
            txtError.setVisibility(View.VISIBLE);
            showErrorMessage(R.string.msg_invalid_email);
            return;
        }
        progress.setVisibility(View.VISIBLE);
        txtError.setVisibility(View.GONE);
        txtError.setText("");
        // Stored before the request so codeCallback can hand the same address to
        // handleSubscribeCode.
        requestedEmail = email;
        requestSubscribeCode(email);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!StringUtils.isEmpty(subscribedEmail)) {
            if (!s.toString().equalsIgnoreCase(subscribedEmail))
                btnSend.setEnabled(true);
            else
                btnSend.setEnabled(false);
        } else
            btnSend.setEnabled(!StringUtils.isEmpty(s));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * A null result is handled like having no subscription, which shows the new-subscription form.
     */
    private DataCallback<ApiResult<SubscribeInfo>> infoCallback=new DataCallback<ApiResult<SubscribeInfo>>() {
        @Override
        protected void onSuccess(@Nullable ApiResult<SubscribeInfo> data) {
            if (data != null) {
                showSubscribeInfo(data.data);
            }
            else
                showSubscribeInfo(null);
        }

        @Override
        protected void onError(Throwable e) {
            // Returns before touching the context or activity once the fragment is no longer
            // added.
            if (!isAdded()) return;
            // Subscribe info 확인시 오류/네트워크 오류
            if (e instanceof NetworkError || !NetworkUtils.isConnected(getContext())) {
                // 네트워크에러
                CommonUtils.startErrorActivity(getActivity(), 2);
                return;
            }
            showSubscribeInfo(null);
        }
    };

    /**
     * A null body is passed on as null, and handleSubscribeCode reports it as a failed send.
     */
    private DataCallback<ApiResult<SubscribeCode>> codeCallback=new DataCallback<ApiResult<SubscribeCode>>() {
        @Override
        protected void onSuccess(@Nullable ApiResult<SubscribeCode> data) {
            if (data != null)
                handleSubscribeCode(data.data, requestedEmail);
            else
                handleSubscribeCode(null, requestedEmail);
        }

        @Override
        protected void onError(@Nullable Throwable e) {
            // Same split as infoCallback: network failures go to the error screen, and other
            // errors are reported as a failed send.
            if ( e instanceof NetworkError || !NetworkUtils.isConnected(getContext())) {
                // 네트워크에러
                CommonUtils.startErrorActivity(getActivity(), 2);
                return;
            }
            handleSubscribeCode(null, requestedEmail);
        }
    };

    private void requestSubscribeCode(String email) {
        progress.setVisibility(View.VISIBLE);

        // The request is sent only when the account, the user and the user index are all present;
        // otherwise nothing is enqueued. The index is a string, and Integer.parseInt throws
        // NumberFormatException if it is not numeric.
        if(accountManager!=null && accountManager.getAccountDto() !=null &&
                accountManager.getUser() != null && accountManager.getUser().getUserIdx() != null) {
            ServiceLocator.getService(MemberApi.class).getSubscribeCode(Integer.parseInt(accountManager.getUser().getUserIdx()), Collections.singletonMap("email", email)).enqueue(codeCallback);
        }
    }

    private void loadSubscribeInfo() {
        progress.setVisibility(View.VISIBLE);
        MemberApi service = ServiceLocator.getService(MemberApi.class);

        if(accountManager !=null && accountManager.getAccountDto() !=null &&
                accountManager.getUser() != null && accountManager.getUser().getUserIdx() != null) {
            // The index is parsed the same way as in requestSubscribeCode.
            service.getSubscribeInfo(Integer.parseInt(accountManager.getUser().getUserIdx())).enqueue(infoCallback);
        }
    }

    /**
     * SUCCESS with a non-empty code starts the Firebase flow, EMAIL_DUPLICATE shows a dialog, and
     * any other state or a null reply shows a failure toast. State comparisons ignore case.
     */
    private void handleSubscribeCode(SubscribeCode codeInfo, String email) {
        if (codeInfo == null) {
            progress.setVisibility(View.GONE);
            CommonUtils.showToastRes(getContext(), R.string.msg_send_email_failed);
            return;
        }

        // Firebase 계정으로 로그인 시도
        if ("SUCCESS".equalsIgnoreCase(codeInfo.getState()) && !StringUtils.isEmpty(codeInfo.getCode())) {
            // Signs in with the requested address and a fixed password. If sign-in fails, the
            // current Firebase user is used when there is one; otherwise a new account is created
            // for the address.
            FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "YOUR_FIREBASE_PASSWORD").addOnCompleteListener(
                    new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                AuthResult authResult = task.getResult();
                                if (authResult != null) {
                                    FirebaseUser user = authResult.getUser();
                                    sendVerificationEmail(user, email, codeInfo.getCode());
                                }
                                else {
                                    progress.setVisibility(View.GONE);
                                    CommonUtils.showToastRes(getContext(), R.string.msg_send_email_failed);
                                }
                            } else {
                                // 없는 계정이므로 생성함
                                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                                if (user != null)
                                    sendVerificationEmail(user, email, codeInfo.getCode());
                                else
                                    createAccount(email, codeInfo.getCode());
                            }
                        }
                    }
            );
        } else if ("EMAIL_DUPLICATE".equalsIgnoreCase(codeInfo.getState())) {
            progress.setVisibility(View.GONE);
            showAlertDialog(getString(R.string.msg_emali_already_subscribed));
        } else {
            progress.setVisibility(View.GONE);
            CommonUtils.showToastRes(getContext(), R.string.msg_send_email_failed);
        }
    }

    /**
     * Called only when sign-in failed and no Firebase user is current. Every failure path hides
     * the progress view and shows the failure toast.
     */
    private void createAccount(String email, String code) {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "YOUR_FIREBASE_PASSWORD")
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            AuthResult result = task.getResult();
                            if (result != null) {
                                FirebaseUser user = result.getUser();
                                sendVerificationEmail(user, email, code);
                            }
                            else {
                                progress.setVisibility(View.GONE);
                                CommonUtils.showToastRes(getContext(), R.string.msg_send_email_failed);
                            }
                        } else {
                            progress.setVisibility(View.GONE);
                            CommonUtils.showToastRes(getContext(), R.string.msg_send_email_failed);
                        }
                    }
                });
    }

    /**
     * Hides the progress view first, on every path. If the account or user is gone by now, it
     * sends nothing and shows no message.
     */
    private void sendVerificationEmail(FirebaseUser user, String email, String code) {
        progress.setVisibility(View.GONE);
        if(V4AccountManager.INSTANCE.getAccountDto() !=null && V4AccountManager.INSTANCE.getUser()!=null &&
                V4AccountManager.INSTANCE.getUser().getUserIdx()!= null ) {
            // The subscribe code goes into the link as the auth_code query parameter, and the
            // verification email uses that link as its continue URL.
            String linkId = "http://play.newsletter.example/verify?auth_code="+code;
            ActionCodeSettings actionCodeSettings =
                    ActionCodeSettings.newBuilder()
                            .setUrl(linkId)
                            .build();

            // The task is not awaited: the sent message appears and sign-out follows right away,
            // whatever the outcome of the send.
            user.sendEmailVerification(actionCodeSettings);

            showEmailSentMessage(user.getEmail());
            // Signing out ends the Firebase session, so the next send signs in again.
            FirebaseAuth.getInstance().signOut();
        }
    }

    /**
     * Puts a reference mark in the point colour before the message and makes the error line
     * visible.
     */
    private void showErrorMessage(int stringRes) {
        int point = ResourcesCompat.getColor(getResources(), R.color.point, null);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        StringUtils.appendColored(sb, "\u203B", point);
        sb.append(getText(stringRes));
        txtError.setText(sb);
        txtError.setVisibility(View.VISIBLE);
    }

    /**
     * Builds two lines: the credit-completed text, then the date formatted as yyyy.MM.dd, in
     * indented parentheses.
     */
    private void showCreditInfo(String rdate) {
        int point = ResourcesCompat.getColor(getResources(), R.color.point, null);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        StringUtils.appendColored(sb, "\u203B", point);
        sb.append(" ").append(getString(R.string.newsletter_credit_completed)).append("\n");
        sb.append("   (").append(DateFormatUtils.formatDate(rdate, "yyyy.MM.dd")).append(")");
        txtInfo.setText(sb);
        txtInfo.setVisibility(View.VISIBLE);
    }

    private void showSubscribeInfo(SubscribeInfo data) {
        // Returns when the fragment is no longer added, because the reply can arrive after it has
        // been removed.
        if (!isAdded()) return;
        progress.setVisibility(View.GONE);

        // A missing result or missing credit info is treated as a new subscription.
        if (data == null || data.getCreditInfo() == null) {
            // 신규 가입인 경우
            btnSend.setText(R.string.auth);
            if(accountManager!=null && accountManager.getAccountDto() !=null
                    && accountManager.getUser()!=null &&
                    accountManager.getUser().getEmail()!=null)
                editText.setText(accountManager.getUser().getEmail());
        }
        else {
            // Prefers the top-level email and falls back to the one inside the credit info.
            String email;
            if (!StringUtils.isEmpty(data.getEmail()))
                email = data.getEmail();
            else
                email = data.getCreditInfo().getEmail();
            // Assigned before setText so the text watcher compares the new text with this address
            // and disables the button. The next line disables it explicitly as well.
            subscribedEmail = email;
            editText.setText(email);
            showCreditInfo(data.getCreditInfo().getRdate());
            btnSend.setText(R.string.edit_subscribe_email);
            btnSend.setEnabled(false);
        }
    }

    @Override
    public void onPositiveClick(Dialog dialog, String tag, @Nullable Bundle data) {
        // Dismisses only dialogs carrying this fragment's tag.
        if (DIALOG_TAG.equalsIgnoreCase(tag))
            dialog.dismiss();
    }

    @Override
    public void onDismissed(Dialog dialog, String tag) {
        if (DIALOG_TAG.equalsIgnoreCase(tag))
            dialog.dismiss();
    }

    private void showAlertDialog(CharSequence message) {
        // Shows nothing when there is no activity, the child fragment manager is destroyed, or the
        // activity is finishing.
        if (getActivity() == null || getChildFragmentManager().isDestroyed()
                || getActivity().isFinishing())
            return;

        AlertDialogFragment dialogFragment = new AlertDialogBuilder()
                .setMessage(message)
                .setPositiveButton(R.string.ok).setNegativeButton(0).build();
        // commitAllowingStateLoss lets the dialog be added even after state has been saved; in
        // that case the dialog may not be restored.
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(dialogFragment, DIALOG_TAG).commitAllowingStateLoss();
    }

    /**
     * Relabels the button as resend, then shows the address in the point colour above the sent
     * message in an alert dialog.
     */
    private void showEmailSentMessage(String email) {
        progress.setVisibility(View.GONE);
        btnSend.setText(R.string.resend);

        int point = ResourcesCompat.getColor(getContext().getResources(), R.color.point, null);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        StringUtils.appendColored(sb, email, point);
        sb.append("\n").append(getText(R.string.msg_send_email_completed));
        showAlertDialog(sb);
    }

}
