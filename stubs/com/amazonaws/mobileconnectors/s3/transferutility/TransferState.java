// Stand-in for AWS SDK for Android's S3 TransferUtility (aws-android-sdk-s3, not served by the registry): transfer states.
package com.amazonaws.mobileconnectors.s3.transferutility;

public enum TransferState { IN_PROGRESS, COMPLETED, CANCELED, FAILED }
