/*
 * Timer task that drives a news-content progress display. It advances the activity's shared
 * progress counter on the main thread until maxProgress is reached. At that point it fills the
 * bar, stops the timer and sends an asynchronous postback built from session and device
 * identifiers. The activity owns the timer, counters and views that this task reads and updates.
 */
package app.rewards;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.dravedor.sdk.greenp.core.ApiClient;
import com.dravedor.sdk.greenp.core.JsonRequestTask;
import com.dravedor.sdk.greenp.core.NewsContentCallback;
import com.dravedor.sdk.greenp.core.PostbackCallback;
import com.dravedor.sdk.greenp.v2.activity.NewsContentActivity;

import java.util.TimerTask;

public class ProgressTimerTask extends TimerTask {
    public final NewsContentActivity activity;

    public ProgressTimerTask(NewsContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // run executes on the Timer thread, so view updates are posted to the main looper rather
        // than done here.
        if (activity.progress < activity.maxProgress) {
            new Handler(Looper.getMainLooper()).post(this::updateProgress);
        } else {
            // The bar is set to exactly maxProgress, so it shows full even if the counter went
            // past it.
            activity.progressBar.setProgress(activity.maxProgress);
            new Handler(Looper.getMainLooper()).post(this::postResult);
            // Cancelling the activity's timer ensures the postback is queued only from this tick.
            activity.timer.cancel();
        }
    }

    private void updateProgress() {
        // Post-increment shows the value before the increment. For example, with progress at 3 the
        // text shows 3 and the bar is set to 4.
        String message = String.format(activity.getString(TextRes.progressText), activity.progress++);
        activity.progressText.setText(message);
        activity.progressBar.setProgress(activity.progress);
    }

    private void postResult() {
        // The Android ID goes into orderId, the session deviceKey into deviceId and userToken into
        // memberId. Null session values are dropped from the JSON body.
        String androidId = AppUtils.getAndroidId(activity);
        ApiClient apiClient = activity.apiClient;
        String contentId = activity.contentId;
        NewsContentCallback callback = new NewsContentCallback(activity);
        PostbackData data = new PostbackData();
        data.setPointCode(contentId);
        data.setDeviceId(SessionState.deviceKey);
        data.setOrderId(androidId);
        data.setMemberId(SessionState.userToken);
        // The request runs on the AsyncTask thread pool. Its result is handled by
        // PostbackCallback, which is built with the activity's client, the mapper and the news
        // callback.
        try {
            JsonMapper mapper = new JsonMapper();
            new JsonRequestTask("https://api.offerwall.example/postback/newpic.proc", mapper.toJson(data),
                    new PostbackCallback(apiClient, mapper, callback))
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } catch (Exception e) {
            // A failure while building or starting the request goes straight to onFailure, so the
            // activity is still told that no postback was made.
            Logger.logException(e);
            callback.onFailure(e.getMessage());
        }
    }
}
