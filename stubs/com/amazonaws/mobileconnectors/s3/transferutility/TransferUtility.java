// Stand-in for AWS SDK for Android's S3 TransferUtility (aws-android-sdk-s3, not served by the registry): upload sends
// the file with an HTTP PUT to <client endpoint>/<bucket>/<key> on a background thread.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;

import com.amazonaws.services.s3.AmazonS3Client;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

public class TransferUtility {
    private static final AtomicInteger ids = new AtomicInteger(1);
    private final AmazonS3Client s3;
    private final String bucket;

    private TransferUtility(AmazonS3Client s3, String bucket) {
        this.s3 = s3;
        this.bucket = bucket;
    }

    public static Builder builder() {
        return new Builder();
    }

    public TransferObserver upload(String key, File file) {
        TransferObserver observer = new TransferObserver(ids.getAndIncrement());
        new Thread(() -> {
            try {
                // Sends an unsigned, path-style PUT with no credentials, where the SDK signs its
                // requests to S3.
                HttpURLConnection c = (HttpURLConnection) new URL(s3.getEndpoint() + "/" + bucket + "/" + key).openConnection();
                c.setRequestMethod("PUT");
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(Files.readAllBytes(file.toPath()));
                }
                int code = c.getResponseCode();
                observer.finish(code / 100 == 2 ? TransferState.COMPLETED : TransferState.FAILED, null);
            } catch (Exception e) {
                observer.finish(TransferState.FAILED, e);
            }
        }).start();
        return observer;
    }

    public static class Builder {
        private AmazonS3Client s3;
        private String bucket;

        /**
         * Ignored here; the SDK uses the context to keep its transfer records.
         */
        public Builder context(Context context) {
            return this;
        }

        public Builder s3Client(AmazonS3Client s3) {
            this.s3 = s3;
            return this;
        }

        public Builder defaultBucket(String bucket) {
            this.bucket = bucket;
            return this;
        }

        public TransferUtility build() {
            return new TransferUtility(s3, bucket);
        }
    }
}
