// Stand-in for AWS SDK for Android's S3 client (com.amazonaws:aws-android-sdk-s3, not served by the registry): only its
// endpoint, which TransferUtility uploads to as <endpoint>/<bucket>/<key> (path-style).
package com.amazonaws.services.s3;

public class AmazonS3Client {
    private String endpoint = "https://s3.amazonaws.com";

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getEndpoint() {
        return endpoint;
    }
}
