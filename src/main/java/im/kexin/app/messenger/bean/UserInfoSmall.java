/*
 * Holds a user id plus either a region or a sex, depending on which constructor is used. There are
 * no setters, so each instance carries only the one kind of change it was built with.
 */
package im.kexin.app.messenger.bean;

/** API 10013 body: the own profile fields to change; unset fields stay null and are not sent. */
public class UserInfoSmall {

    private int user_id;
    private String province;
    private String city;
    private String county;
    /**
     * Boxed Integer, so the region constructor can leave it null; the sex constructor autoboxes
     * its int argument.
     */
    private Integer sex;

    public UserInfoSmall(int user_id, String province, String city, String county) {
        this.user_id = user_id;
        this.province = province;
        this.city = city;
        this.county = county;
    }

    public UserInfoSmall(int user_id, int sex) {
        this.user_id = user_id;
        this.sex = sex;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public Integer getSex() {
        return sex;
    }
}
