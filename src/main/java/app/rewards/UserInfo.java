/*
 * A plain holder for user profile fields: ID, nickname, email, phone, gender and birthday, all
 * strings set through simple setters.
 */
package app.rewards;

public class UserInfo {
    public String userId;
    public String nickname;
    public String email;
    public String phone;
    public String gender;
    public String birthday;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
