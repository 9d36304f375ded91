/*
 * A plain holder for address parts: zip code, city, region, street and detail. Its setters only
 * assign values and do no checks.
 */
package app.rewards;

public class AddressInfo {
    public String zipCode;
    public String city;
    public String region;
    public String street;
    public String detail;

    public void setRegion(String region) {
        this.region = region;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
