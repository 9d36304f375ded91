/*
 * A plain holder for a name, phone, code and address, filled through simple setters.
 */
package app.rewards;

public class ProfileData {

    public String name;

    public String phone;

    public String code;

    public String address;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
