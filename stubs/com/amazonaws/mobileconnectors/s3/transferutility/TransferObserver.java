// Stand-in for AWS SDK for Android's S3 TransferUtility (aws-android-sdk-s3, not served by the registry): one transfer;
// its listener hears the states on the main thread, the last one also when set after the transfer ended.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.os.Handler;
import android.os.Looper;

public class TransferObserver {
    private final int id;
    private final Handler main = new Handler(Looper.getMainLooper());
    private TransferListener listener;
    private TransferState state = TransferState.IN_PROGRESS;
    private Exception error;

    TransferObserver(int id) {
        this.id = id;
    }

    public void setTransferListener(TransferListener listener) {
        main.post(() -> {
            this.listener = listener;
            if (state != TransferState.IN_PROGRESS) report();
        });
    }

    void finish(TransferState state, Exception error) {
        main.post(() -> {
            this.state = state;
            this.error = error;
            if (listener != null) report();
        });
    }

    /**
     * Only the final state reaches the listener; onProgressChanged is never called, unlike the
     * SDK.
     */
    private void report() {
        if (error != null) listener.onError(id, error);
        listener.onStateChanged(id, state);
    }
}
