/*
 * Turns a report error into hiding the InquiryDialogFragment's content; the error message is not
 * read.
 */
package com.dravedor.sdk.greenp.core;

public class ProgressDismisser implements DateRangeRequester.ErrorCallback {
    public final InquiryDialogFragment progress;

    public ProgressDismisser(InquiryDialogFragment progress) {
        this.progress = progress;
    }

    @Override
    public void onError(String message) {
        progress.hideContent();
    }
}
