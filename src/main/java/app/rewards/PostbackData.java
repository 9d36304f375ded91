/*
 * Carries the values for a reward postback request. ProgressTimerTask fills it through the setters
 * and JsonMapper turns it into the request body.
 */
package app.rewards;

// field names are the JSON keys written by JsonMapper
public class PostbackData {
    public String deviceId;
    public String memberId;
    public String orderId;

    public String pointCode;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPointCode(String pointCode) {
        this.pointCode = pointCode;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
