/*
 * Handles the selection of an offer row by sending a request built from that offer's id and the
 * owner's referrer code. The request body is a UserInfo filled with device and session values,
 * serialized by JsonMapper and sent by a JsonRequestTask. ResultResponseHandler receives the
 * response together with a message callback. That callback closes progress, shows the text and
 * removes the selected row from the adapter.
 */
package com.dravedor.sdk.greenp.core;

import android.os.AsyncTask;

import app.rewards.AppUtils;
import app.rewards.CryptoUtil;
import app.rewards.JsonMapper;
import app.rewards.Logger;
import app.rewards.SessionState;
import app.rewards.UserInfo;

public class NewsLoadCallback implements ItemAdapter.ItemSelectListener {
    public final ListingFragment owner;

    public NewsLoadCallback(ListingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdItem referrer) {
        String userName = AppUtils.getAndroidId(owner.getContext());
        ApiClient client = owner.apiClient;
        String code = owner.referrerCode;
        // Captured as final so that the callback removes exactly this row later, even if another
        // row is selected in the meantime.
        final String slotNumber = referrer.getId();
        final ApiClient.MessageCallback resultCallback = new ApiClient.MessageCallback() {
            // Runs for success and failure alike: hides progress, shows the text, then removes the
            // selected item.
            public void onMessage(String message) {
                owner.hideProgressDialog();
                owner.showMessage(message);
                ListingFragment fragment = owner;
                // Removes by the selected item's id; pendingItemId is cleared afterwards.
                fragment.itemAdapter.removeById(slotNumber);
                owner.pendingItemId = null;
            }
        };

        // The setters receive, in order: the Android id, the device key, the user token, the offer
        // id and the referrer code.
        UserInfo request = new UserInfo();
        request.setNickname(userName);
        request.setGender(SessionState.deviceKey);
        request.setUserId(SessionState.userToken);
        request.setPhone(slotNumber);
        request.setEmail(code);
        try {
            final JsonMapper mapper = new JsonMapper();
            String encrypted = CryptoUtil.encrypt("RoiZsXuF2f18iaEiiSliK8L4f0qzIoW7euaFRLkUYQuvO83IdGxbNXdx/GVSDsLu", "CIPHER_KEY_PLACEHOLDER");
            JsonRequestTask task = new JsonRequestTask(encrypted, mapper.toJson(request),
                    new ResultResponseHandler(client, mapper, resultCallback));
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            // Passed to the same callback, so progress still closes and the row is still removed
            // when the request cannot start. The message can be null.
            Logger.logException(e);
            resultCallback.onMessage(e.getMessage());
        }
    }
}
