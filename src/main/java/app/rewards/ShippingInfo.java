/*
 * A plain holder for shipping details: recipient, contact, address parts, item count and fee. Its
 * setters only assign values.
 */
package app.rewards;

public class ShippingInfo {
    public String recipient;
    public String contact;
    public String zipCode;
    public String city;
    public String region;
    public String street;
    public String detail;
    /**
     * count and fee are int fields and default to 0 until set.
     */
    public int count;
    public int fee;

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }
}
