/*
 * Turns a numeric error code into a message template and logs it. The constructor picks the
 * template. printMsg with arguments fills the [Ad Network] and [detailed message] placeholders
 * before logging, while the plain printMsg logs the message as it stands. Both return the same
 * object, so a call can be chained onto creation.
 */
package com.prilatec.sdk;

import androidx.annotation.Nullable;

import com.prilatec.sdk.defined.ADS;

public class BMAdError {
    private String msg;
    private int errorcode;

    public BMAdError(int err) {
        errorcode = err;
        setMsgFormat(err);
    }

    /**
     * Codes not listed here get an empty message. Only 112, 300 and 301 carry the network
     * placeholder, and only 113, 300 and 301 carry the detail one.
     */
    private void setMsgFormat(int errorcode) {
        switch (errorcode){
            case 100:
                msg = "No SDK initialization was performed. Please Call SDK initialization when running the app.";
                break;

            case 101:
                msg = "Unregistered siteIdx. Please check siteidx again.";
                break;

            case 102:
                msg = "An error occurred during SDK initialization.";
                break;

            case 110:
                msg = "Ad request failed. Reason: There are no ads set in that zone.";
                break;

            case 111:
                msg = "Ad request failed. Reason: No ads.";
                break;

            case 112:
                msg = "Ad request failed. Reason: [Ad Network] SDK is not attached.";
                break;

            case 113:
                msg = "Ad request failed. Reason: Incorrect data [detailed message].";
                break;

            case 114:
                msg = "Ad request failed. Reason: All ads Weight no hit.";
                break;

            case 115:
                msg = "Ad request failed. Reason: wrong method invoke by Reflection.";
                break;

            case 120:
                msg = "Ad request failed. Reason: Ad Request Timeout.";
                break;

            case 121:
                msg = "Ad request failed. Reason: empty element.";
                break;

            case 200:
                msg = "An error occurred during server communication.";
                break;

            case 300:
                msg = "[Ad Network] initialization failure: [detailed message].";
                break;

            case 301:
                msg = "[Ad Network] Load Error: [detailed message].";
                break;

            default:
                msg = "";
                break;
        }
    }

    public int getErrorcode() {
        return errorcode;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Substitution changes msg itself, so a later call finds no placeholders left. Example: code
     * 301 with detail "timeout" becomes the name from ADS.getNetworkName followed by " Load Error:
     * timeout."; a null detail puts an empty string in its place.
     */
    public BMAdError printMsg(@Nullable String network, @Nullable String detail_msg) {

        if( msg.contains("[Ad Network]") ) {
            msg = msg.replace("[Ad Network]", ADS.getNetworkName(network));
        }

        if( msg.contains("[detailed message]") ) {
            msg = msg.replace("[detailed message]", detail_msg == null ? "" : detail_msg);
        }

        LogUtil.write_Log("ERRORINFO", "CODE = " + errorcode + ", MESSAGE = " + msg);

        return this;
    }

    /**
     * Logs without substituting, so any placeholders appear as written.
     */
    public BMAdError printMsg(){
        LogUtil.write_Log("ERRORINFO", "ERRORCODE = "+ errorcode + ", MESSAGE:"+ msg);

        return this;
    }
}
