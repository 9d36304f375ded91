/*
 * Connects a Flutter MethodChannel to a GoogleGDPRConsent instance that this object creates
 * itself. initChannel routes each incoming call by name to a matching wrapper method, and
 * setListener installs a listener that sends the consent flow's events back over the same channel.
 * initChannel has to run before any event arrives, because the listener calls mChannel directly.
 * setListener has to run before requestConsentInfoUpdate, loadForm or showForm report back,
 * because GoogleGDPRConsent calls its listener without a null check. showForm also needs a form
 * that loadForm has already loaded.
 */
package com.prilatec.sdk.userinfo.consent;

import android.app.Activity;

import com.prilatec.sdk.LogUtil;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import com.google.android.ump.FormError;

public class FlutterGoogleGDPRConsent {
    /**
     * This name must match the channel name used on the Flutter side for calls and events to reach
     * each other.
     */
    final public String channelNm = "com.bidmad.sdk.GoogleGDPR/Flutter";
    private MethodChannel mChannel;
    private Activity activity;
    private GoogleGDPRConsent googleGDPRConsent;

    public FlutterGoogleGDPRConsent(Activity activity) {
        this.activity = activity;
        // This is a separate instance, not the one returned by GoogleGDPRConsent.getInstance.
        this.googleGDPRConsent = new GoogleGDPRConsent(activity);
    }

    /**
     * Returns a GoogleGDPRConsent.ConsentStatus value from 0 to 3.
     */
    public int getConsentStatus() {
        return this.googleGDPRConsent.getConsentStatus();
    }

    public void initChannel(BinaryMessenger binaryMessenger) {
        // Only the first call creates the channel, and later calls are ignored even when they pass
        // a different messenger.
        if (this.mChannel == null) {
            this.mChannel = new MethodChannel(binaryMessenger, this.channelNm);
            this.mChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
                public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
                    LogUtil.write_Log("FlutterReward", "call.method = " + methodCall.method);
                    switch (methodCall.method) {
                        case "setDebug":
                            String testDeviceId = methodCall.argument("testDeviceId");
                            // The "isTestEurope" argument must be present, because a missing value
                            // is unboxed from null into a boolean and throws before setDebug runs.
                            boolean isTestEurope = methodCall.argument("isTestEurope");
                            setDebug(testDeviceId, isTestEurope);
                            result.success(null);
                            break;
                        case "reset":
                            reset();
                            result.success(null);
                            break;
                        case "setListener":
                            setListener();
                            result.success(null);
                            break;
                        case "requestConsentInfoUpdate":
                            requestConsentInfoUpdate();
                            result.success(null);
                            break;
                        // "getConsentStatus" and "isConsentFormAvailable" answer with a value
                        // through result. The other known methods answer with null once the call
                        // has been made.
                        case "getConsentStatus":
                            result.success(getConsentStatus());
                            break;
                        case "isConsentFormAvailable":
                            result.success(isConsentFormAvailable());
                            break;
                        case "loadForm":
                            loadForm();
                            result.success(null);
                            break;
                        case "showForm":
                            showForm();
                            result.success(null);
                            break;
                        default:
                            // Any method name not listed above receives notImplemented.
                            result.notImplemented();
                            break;
                    }
                }
            });
        }
    }

    public boolean isConsentFormAvailable() {
        return this.googleGDPRConsent != null ? this.googleGDPRConsent.isConsentFormAvailable() : false;
    }

    public void loadForm() {
        if (this.googleGDPRConsent != null) {
            this.googleGDPRConsent.loadForm();
        }
    }

    public void requestConsentInfoUpdate() {
        if (this.googleGDPRConsent != null) {
            this.googleGDPRConsent.requestConsentInfoUpdate();
        }
    }

    public void reset() {
        if (this.googleGDPRConsent != null) {
            this.googleGDPRConsent.reset();
        }
    }

    public void setDebug(String testDeviceId, boolean isTestEurope) {
        if (this.googleGDPRConsent != null) {
            this.googleGDPRConsent.setDebug(testDeviceId, isTestEurope);
        }
    }

    public void setListener() {
        if (this.googleGDPRConsent != null) {
            // Forwards each event to Flutter under the same method name. Errors are sent as text
            // in the form "Error [Message : ...][Code : ...]".
            GoogleGDPRListener listener = new GoogleGDPRListener() {
                @Override
                public void onConsentFormDismissed(FormError consentFormError) {
                    // A dismissal without an error sends a fixed text. For that case,
                    // GoogleGDPRConsent.showForm itself checks the consent status and the stored
                    // consent.
                    if (consentFormError == null)
                        mChannel.invokeMethod("onConsentFormDismissed", "FormError Instance is Null");
                    else {
                        mChannel.invokeMethod("onConsentFormDismissed",
                                "Error [Message : " + consentFormError.getMessage() + "][Code : " + consentFormError.getErrorCode() + "]");
                        // When the status is OBTAINED (3) but Consent has no stored consent, the
                        // GDPR consent is stored as not given.
                        if (getConsentStatus() == GoogleGDPRConsent.ConsentStatus.OBTAINED) {
                            Consent consent = new Consent(activity.getApplicationContext());
                            if (!consent.isConsentObtain()) {
                                consent.setGdprConsent(false);
                            }
                        }
                    }
                }

                @Override
                public void onConsentFormLoadFailure(FormError consentFormError) {
                    // This handler calls getMessage directly, so it expects a non-null error.
                    mChannel.invokeMethod("onConsentFormLoadFailure",
                            "Error [Message : " + consentFormError.getMessage() + "][Code : " + consentFormError.getErrorCode() + "]");
                }

                @Override
                public void onConsentFormLoadSuccess() {
                    // Success events carry null as their argument.
                    mChannel.invokeMethod("onConsentFormLoadSuccess", null);
                }

                @Override
                public void onConsentInfoUpdateFailure(FormError consentFormError) {
                    mChannel.invokeMethod("onConsentInfoUpdateFailure",
                            "Error [Message : " + consentFormError.getMessage() + "][Code : " + consentFormError.getErrorCode() + "]");
                }

                @Override
                public void onConsentInfoUpdateSuccess() {
                    mChannel.invokeMethod("onConsentInfoUpdateSuccess", null);
                }
            };
            // This replaces any listener set earlier on the same GoogleGDPRConsent.
            this.googleGDPRConsent.setListener(listener);
        }
    }

    public void showForm() {
        if (this.googleGDPRConsent != null) {
            this.googleGDPRConsent.showForm();
        }
    }
}
