// Stand-in for AWS SDK for Android's S3 TransferUtility (aws-android-sdk-s3, not served by the registry).
package com.amazonaws.mobileconnectors.s3.transferutility;

public interface TransferListener {
    void onStateChanged(int id, TransferState state);

    void onProgressChanged(int id, long bytesCurrent, long bytesTotal);

    void onError(int id, Exception ex);
}
