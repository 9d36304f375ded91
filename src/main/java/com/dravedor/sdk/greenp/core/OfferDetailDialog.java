/*
 * Bottom sheet that shows one AdItem's icon, name, reward, price type, category label and summary,
 * with an action button and a close button. onCreateView fills these views and downloads the icon
 * in the background. In onClick, the action button's Boolean tag picks the mode. When the tag is
 * false, the button sends a join request built from device and session values. When it is true,
 * the button launches the installed app and sends a follow-up request through apiClient. adItem
 * and nickname must be assigned before the view is created. onDismiss reports the ad id to the
 * target fragment when installRequested or rewarded is true.
 */
package com.dravedor.sdk.greenp.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravedor.sdk.greenp.v2.ui.view.RegularButton;
import com.dravedor.sdk.greenp.v2.ui.view.TextBoldView;
import com.dravedor.sdk.greenp.v2.ui.view.TextMediumView;
import com.dravedor.sdk.greenp.v2.ui.view.TextRegularView;

import app.rewards.AppUtils;
import app.rewards.BaseActivity;
import app.rewards.CryptoUtil;
import app.rewards.JsonMapper;
import app.rewards.Logger;
import app.rewards.R;
import app.rewards.SessionState;
import app.rewards.UserInfo;

public class OfferDetailDialog extends BaseBottomSheetDialogFragment implements View.OnClickListener {
    public String nickname;
    public AdItem adItem;
    public ApiClient apiClient;
    public RegularButton actionButton;
    /**
     * Neither flag is changed in this class; onDismiss reads them to decide whether to report a
     * result.
     */
    public boolean rewarded = false;
    public boolean installRequested = false;

    @Override
    public void onClick(View actionView) {
        int id = actionView.getId();
        if (id == R.id.action_button) {
            // A true tag means the ad was joined and the button now launches the app
            if (actionView.getTag() != null ? ((Boolean) actionView.getTag()).booleanValue() : false) {
                String packageName = this.adItem.getPackageName();
                boolean empty = TextUtils.isEmpty(packageName);
                // A launch needs all of these: the package is installed, its name is not empty,
                // and either no user is logged in or the user has agreed. If any check fails, the
                // code falls through to the alert below.
                if (AppUtils.isPackageInstalled(this.getContext(), packageName) && !empty && (!SessionState.loggedIn || SessionState.agreed)) {
                    try {
                        Intent launchIntent = this.getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
                        // The launch intent is null when the package has no launcher activity.
                        // Calling addFlags on null then throws, and the catch shows the
                        // execution-failed alert.
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        this.startActivity(launchIntent);
                        String androidId = AppUtils.getAndroidId(this.getContext());
                        this.showContent();
                        // The content view stays visible while the request runs.
                        // ErrorCallbackHandler receives this dialog.
                        this.apiClient.sendRequest(androidId, new ErrorCallbackHandler(this));
                        return;
                    } catch (Exception launchError) {
                        this.showAlert(this.getString(R.string.error_app_execution_failed), this.getString(R.string.error_app_could_not_execute_installed));
                        return;
                    }
                }
                this.showAlert(this.getString(R.string.error_app_of_another_category), this.getString(R.string.error_app_invalid_or_not_specified));
                return;
            }

            String androidId = AppUtils.getAndroidId(this.getContext());
            String packageName = this.adItem.getPackageName();
            // Category "1" is treated as install-only. Joining is refused when the package is
            // already installed and the name is not empty.
            boolean installOnly = this.adItem.getCategory().equals("1");
            boolean empty = TextUtils.isEmpty(packageName);
            boolean installed = AppUtils.isPackageInstalled(this.getContext(), packageName);
            if (installOnly && installed && !empty) {
                this.showAlert(this.getString(R.string.error_app_of_another_category), this.getString(R.string.error_app_include_app_already_category));
                return;
            }
            this.showContent();
            ApiClient client = this.apiClient;
            String userNickname = this.nickname;
            AdItem ad = this.adItem;
            ReloadResponseHandler result = new ReloadResponseHandler(this, installOnly);
            String adId = ad.getId();
            // The request body reuses UserInfo setters: email carries the Android ID, gender the
            // device key, userId the user token, phone the ad id, birthday the fixed value "n",
            // and nickname the stored nickname.
            UserInfo user = new UserInfo();
            user.setEmail(androidId);
            user.setGender(SessionState.deviceKey);
            user.setUserId(SessionState.userToken);
            user.setPhone(adId);
            user.setNickname(userNickname);
            user.setBirthday("n");
            try {
                JsonMapper jsonMapper = new JsonMapper();
                // The endpoint comes from CryptoUtil.encrypt applied to the fixed string and key,
                // and JsonMapper turns the user into the body. StringResponseHandler receives the
                // client, mapper, result handler and ad id. THREAD_POOL_EXECUTOR lets this run in
                // parallel with the icon download.
                new HttpRequestTask(CryptoUtil.encrypt("RoiZsXuF2f18iaEiiSliK8L4f0qzIoW7euaFRLkUYQuvO83IdGxbNXdx/GVSDsLu", "REPLACE_WITH_KEY"),
                        jsonMapper.toJson(user), new StringResponseHandler(client, jsonMapper, result, adId)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                return;
            } catch (Exception requestError) {
                Logger.logException(requestError);
                String message = requestError.getMessage();
                // On a request failure the content is hidden again and the message goes to the
                // host activity's alert, which must be a BaseActivity.
                result.dialog.hideContent();
                ((BaseActivity) result.dialog.getActivity()).showAlert(message);
                return;
            }
        }
        if (id == R.id.close_button) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // Created per fragment in onCreate, before any click can reach onClick.
        this.apiClient = new ApiClient();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.offer_detail_dialog, container, false);
        this.contentLayout = (FrameLayout)view.findViewById(R.id.content_layout);
        final ImageView iconImage = (ImageView)view.findViewById(R.id.icon_image);
        final TextView nameText = (TextBoldView)view.findViewById(R.id.name_text);
        final TextView categoryText = (TextRegularView)view.findViewById(R.id.category_text);
        final TextView rewardText = (TextMediumView)view.findViewById(R.id.reward_text);
        final TextView priceTypeText = (TextRegularView)view.findViewById(R.id.price_type_text);
        final TextView summaryText = (TextRegularView)view.findViewById(R.id.summary_text);
        this.actionButton = (RegularButton)view.findViewById(R.id.action_button);
        // The tag starts false, so the first tap sends the join request rather than launching the
        // app.
        this.actionButton.setTag(false);
        this.actionButton.setOnClickListener(this);
        view.findViewById(R.id.close_button).setOnClickListener(this);
        try {
            // Category "5" only changes the button text; every other code keeps the layout's
            // default label.
            if(this.adItem.getCategory().equals("5")) {
                this.actionButton.setText(this.getString(R.string.play_now_button_text));
            }

            // The download runs in parallel. Its listener shows the downloaded file on success or
            // the placeholder drawable on failure.
            final ImageDownloader imageDownloader = new ImageDownloader(this.getContext(), this.adItem.getIconImageUrl());
            ImageDownloader.ResultListener result = new ImageDownloader.ResultListener() {
                @Override
                public void onDownloaded(final boolean success, final String filePath) {
                    if(success) {
                        iconImage.setImageURI(Uri.parse(filePath));
                    }
                    else {
                        iconImage.setImageResource(R.drawable.icon_placeholder);
                    }
                }
            };
            imageDownloader.resultListener = result;
            imageDownloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            nameText.setText(this.adItem.getName());
            rewardText.setText(AppUtils.formatNumber(this.adItem.getRewardPrice()));
            priceTypeText.setText(this.adItem.getPriceType());
            categoryText.setText(AppUtils.getButtonLabel(false, Integer.parseInt(this.adItem.getCategory())));
            // The regex "\\\\n" matches a literal backslash followed by n, which becomes a line
            // break. For example, Line1\nLine2 becomes Line1<br />Line2. Any remaining backslashes
            // are then removed. Stripping backslashes first would leave a bare n instead of the
            // break.
            summaryText.setText(Html.fromHtml(this.adItem.getSummary().replaceAll("\\\\n", "<br />").replaceAll("\\\\", ""), Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
        }

        catch(Exception ex) {
            // A null adItem, a non-numeric category or a null summary lands here and shows a
            // toast. The message depends on whether adItem is null, and the partly filled view is
            // still returned.
            Toast.makeText(this.getContext(), (this.adItem == null) ? this.getString(R.string.error_propagating_point_is_incomplete) : this.getString(R.string.following_connection_fails_try_again_later), Toast.LENGTH_LONG).show();
        }

        return view;
    }

    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        if(this.installRequested || this.rewarded) {
            final Bundle arguments = new Bundle();
            arguments.putString("adid", this.adItem.getId());
            final Intent resultData = new Intent().putExtras(arguments);
            // Calls the target fragment's onActivityResult directly with RESULT_OK and the "adid"
            // extra, so a target fragment must have been set.
            this.getTargetFragment().onActivityResult(this.getTargetRequestCode(), Activity.RESULT_OK, resultData);
        }
    }
}
