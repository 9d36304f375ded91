/*
 * A plain holder for a member's ID, code, name and level. Its setters only assign fields. With no
 * JsonName on any field, the Java field names serve as the JSON keys.
 */
package app.rewards;

public class MemberInfo {
    public String memberId;

    public String memberCode;
    public String memberName;
    public String memberLevel;

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setMemberLevel(String memberLevel) {
        this.memberLevel = memberLevel;
    }
}
