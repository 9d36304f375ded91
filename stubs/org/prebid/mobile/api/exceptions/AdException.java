// Stand-in for the Prebid Mobile SDK (not served by the registry): only the members the Prebid wrapper calls; no bids, so loads fail.
package org.prebid.mobile.api.exceptions;

public class AdException extends Exception {
    public static final String INTERNAL_ERROR = "SDK internal error";
    /**
     * The message argument is dropped, so getMessage gives only the type, whereas Prebid's
     * AdException joins the type and the message.
     */
    public AdException(String type, String message) { super(type); }
}
