package com.prilatec.sdk.userinfo.consent;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.unity3d.player.UnityPlayer;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Wraps the consent information and the consent form for the GDPR consent flow.
 */
public class GoogleGDPRConsent {
    /**
     * Shared instance returned by getInstance().
     */
    private static GoogleGDPRConsent sharedInstance;

    /**
     * This class hold to the context of the wrapper
     * that use this Class, uses this variable to wrapper context.
     */
    Context mContext;

    /**
     * This class hold to the activity of the wrapper
     * that use this Class, uses this variable to wrapper activity.
     */
    Activity mActivity;
    /**
     * Matched with the each wrapper's interface, receive this from wrapper
     */
    GoogleGDPRListener mListener;

    /**
     * Consent form loaded by loadForm() and shown by showForm().
     */
    ConsentForm mConsentForm;

    /**
     * Current consent information state.
     */
    ConsentInformation mConsentInformation;

    /**
     * Builder of the request parameters sent with requestConsentInfoUpdate().
     */
    ConsentRequestParameters.Builder mParams;

    /**
     * Debug settings built by setDebug(), applied to mParams when set.
     */
    ConsentDebugSettings debugSettings;

    /**
     * Constructor of GoogleGDPRConsent, gets the consent information
     * and creates the request parameter builder used
     * when requesting Consent Info.
     *
     * @param activity
     */
    public GoogleGDPRConsent(Activity activity) {
        mActivity = activity;
        mContext = activity.getApplicationContext();
        // The parameter builder is kept so that setDebug() settings can be added before each
        // requestConsentInfoUpdate().
        mParams = new ConsentRequestParameters.Builder();

        // Set Consent Information
        mConsentInformation = UserMessagingPlatform.getConsentInformation(mContext);
    }

    /**
     * Lazy singleton with no synchronization. Later calls ignore their activity argument and keep
     * the first one.
     */
    public static GoogleGDPRConsent getInstance(Activity activity) {
        if (sharedInstance == null) {
            sharedInstance = new GoogleGDPRConsent(activity);
        }
        return sharedInstance;
    }

    /**
     * Values that getConsentStatus() reports after remapping.
     */
    public interface ConsentStatus {
        /* The consent status is unknown. */
        int UNKNOWN = 0;
        /* User consent is required but not yet obtained. */
        int REQUIRED = 1;
        /* User consent is not required. */
        int NOT_REQUIRED = 2;
        /* User consent obtained. */
        int OBTAINED = 3;
    }

    /**
     * Routes events to the Unity object "BidmadManager". The message names match the listener
     * methods, and "" is sent where there is no payload.
     */
    private void setListenerForUnity() {
        mListener = new GoogleGDPRListener() {
            @Override
            public void onConsentFormDismissed(FormError consentFormError) {
                if (consentFormError == null)
                    UnityPlayer.UnitySendMessage("BidmadManager", "onConsentFormDismissed", "FormError Instance is Null");
                else {
                    UnityPlayer.UnitySendMessage("BidmadManager", "onConsentFormDismissed", "Error [Message : " + consentFormError.getMessage() + "][Code : " + consentFormError.getErrorCode() + "]");
                    if (getConsentStatus() == ConsentStatus.OBTAINED) {
                        Consent consent = new Consent(mContext);
                        if (!consent.isConsentObtain()) {
                            consent.setGdprConsent(false);
                        }
                    }
                }
            }

            @Override
            public void onConsentFormLoadFailure(FormError consentFormError) {
                UnityPlayer.UnitySendMessage("BidmadManager", "onConsentFormLoadFailure", "Error [Message : " + consentFormError.getMessage() + "][Code : " + consentFormError.getErrorCode() + "]");
            }

            @Override
            public void onConsentFormLoadSuccess() {
                UnityPlayer.UnitySendMessage("BidmadManager", "onConsentFormLoadSuccess", "");
            }

            @Override
            public void onConsentInfoUpdateFailure(FormError consentFormError) {
                UnityPlayer.UnitySendMessage("BidmadManager", "onConsentInfoUpdateFailure", "Error [Message : " + consentFormError.getMessage() + "][Code : " + consentFormError.getErrorCode() + "]");
            }

            @Override
            public void onConsentInfoUpdateSuccess() {
                UnityPlayer.UnitySendMessage("BidmadManager", "onConsentInfoUpdateSuccess", "");
            }
        };
    }

    /**
     * Returns UNKNOWN when there is no consent information. Codes 0 and 3 pass through unchanged.
     */
    public int getConsentStatus() {
        int status = ConsentStatus.UNKNOWN;

        if (mConsentInformation != null) {
            status = mConsentInformation.getConsentStatus();
        }

        // the reported values 1 and 2 are swapped to match ConsentStatus
        if (status == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
            status = ConsentStatus.NOT_REQUIRED;
        }

        else if (status == ConsentInformation.ConsentStatus.REQUIRED) {
            status = ConsentStatus.REQUIRED;
        }

        return status;
    }

    /**
     * Informs the developer if consent information has been synced from the
     * server and whether or not consent was required for this request.
     *
     * @return true : form is available , false : form is not available
     */
    public boolean isConsentFormAvailable() {
        return mConsentInformation != null ? mConsentInformation.isConsentFormAvailable() : false;
    }

    /**
     * Request a new consent form. The request runs on the UI thread.
     */
    public void loadForm() {
        // mListener must be set before the load finishes, or the callback throws a
        // NullPointerException.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserMessagingPlatform.loadConsentForm(mContext, new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                        // The form is stored before the listener is notified, so a showForm() call
                        // made from the success callback finds it.
                        mConsentForm = consentForm;
                        mListener.onConsentFormLoadSuccess();
                    }
                }, new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError consentFormError) {
                        mListener.onConsentFormLoadFailure(consentFormError);
                    }
                });
            }
        });
    }

    /**
     * Request for consent information update.
     * debugSettings is applied to mParams if it is not null.
     */
    public void requestConsentInfoUpdate() {

        // Once setDebug() has run, its settings are added on every later request. They cannot be
        // cleared here.
        if (debugSettings != null) {
            mParams.setConsentDebugSettings(debugSettings);
        }

        // Throws when mConsentInformation is null, unlike the null-guarded methods.
        mConsentInformation.requestConsentInfoUpdate(
                mActivity,
                mParams.build(),
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        mListener.onConsentInfoUpdateSuccess();
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError consentFormError) {
                        mListener.onConsentInfoUpdateFailure(consentFormError);
                    }
                }
        );
    }

    public void reset() {
        if (mConsentInformation != null) {
            mConsentInformation.reset();
        }
    }

    /**
     * Builds the debug settings used by requestConsentInfoUpdate().
     * @param hashTestDeviceId
     * @param isTestEurope
     */
    public void setDebug(String hashTestDeviceId, boolean isTestEurope) {
        // The builder takes the hashed test device id.
        ConsentDebugSettings.Builder builder =
                new ConsentDebugSettings.Builder(mContext)
                        .addTestDeviceHashedId(hashTestDeviceId);

        // debug geography: 1 when testing as in Europe, 2 otherwise
        if (isTestEurope) {
            builder.setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA);
        } else {
            builder.setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA);
        }

        debugSettings = builder.build();
    }

    /**
     * Set Listener.
     * Matched with the interface of each wrapper.
     * @param listener
     */
    public void setListener(GoogleGDPRListener listener) {
        mListener = listener;
    }

    /**
     * Routes events to the native callbacks declared below. A dismiss without error is reported as
     * "Form closed".
     */
    public void setListenerForCpp() {
        mListener = new GoogleGDPRListener() {
            @Override
            public void onConsentFormDismissed(FormError consentFormError) {
                if (consentFormError == null)
                    onConsentFormDismissedCb("Form closed");
                else {
                    onConsentFormDismissedCb("Error [Message : " + consentFormError.getMessage() + "][Code : "
                            + consentFormError.getErrorCode() + "]");
                    if (getConsentStatus() == ConsentStatus.OBTAINED) {
                        Consent consent = new Consent(mContext);
                        if (!consent.isConsentObtain()) {
                            consent.setGdprConsent(false);
                        }
                    }
                }
            }

            @Override
            public void onConsentFormLoadFailure(FormError consentFormError) {
                onConsentFormLoadFailureCb("Error [Message : " + consentFormError.getMessage() + "][Code : "
                        + consentFormError.getErrorCode() + "]");
            }

            @Override
            public void onConsentFormLoadSuccess() {
                onConsentFormLoadSuccessCb();
            }

            @Override
            public void onConsentInfoUpdateFailure(FormError consentFormError) {
                onConsentInfoUpdateFailureCb("Error [Message : " + consentFormError.getMessage() + "][Code : "
                        + consentFormError.getErrorCode() + "]");
            }

            @Override
            public void onConsentInfoUpdateSuccess() {
                onConsentInfoUpdateSuccessCb();
            }
        };
    }

    /**
     * Shows the consent form loaded by loadForm().
     * The form is shown on the UI thread.
     */
    public void showForm() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // mConsentForm is null until a loadForm() has succeeded, so calling showForm()
                // earlier throws on the UI thread.
                mConsentForm.show(mActivity, new ConsentForm.OnConsentFormDismissedListener() {
                    @Override
                    public void onConsentFormDismissed(@Nullable FormError consentFormError) {
                        // Both branches notify the listener. Only the no-error branch then applies
                        // the OBTAINED check, which the listeners also repeat on error.
                        if (consentFormError != null) {
                            mListener.onConsentFormDismissed(consentFormError);
                        } else {
                            mListener.onConsentFormDismissed(null);
                            /**
                             * When the status is obtained but no consent is stored,
                             * store the GDPR consent as not given.
                             */
                            if (getConsentStatus() == ConsentStatus.OBTAINED) {
                                Consent consent = new Consent(mContext);
                                if (!consent.isConsentObtain()) {
                                    consent.setGdprConsent(false);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Implemented in native code. These are only reached through the listener set by
     * setListenerForCpp().
     */
    private native void onConsentFormDismissedCb(String error);

    private native void onConsentFormLoadFailureCb(String error);

    private native void onConsentFormLoadSuccessCb();

    private native void onConsentInfoUpdateFailureCb(String error);

    private native void onConsentInfoUpdateSuccessCb();
}
