/*
 * Holds one user's profile as plain fields with a getter and setter each and no checks: id, names,
 * username, phone, file_path, sex, birth, region names and can_modify.
 */
package im.kexin.app.messenger.bean;

public class UserInfoBean {

    private int id;
    private String first_name;
    private String last_name;
    private String username;
    private String phone;
    private String file_path;
    /**
     * An int code with no values defined here; it reads 0 when it is never set.
     */
    private int sex;
    /**
     * Stored as an int, not a date; this class fixes no unit for it, and it reads 0 when unset.
     */
    private int birth;
    /**
     * Province, city and county are three independent strings; nothing here keeps them consistent
     * with each other.
     */
    private String province;
    private String city;
    private String county;
    /**
     * An int, not a boolean; this class does not interpret it, so callers decide what a given
     * value allows.
     */
    private int can_modify;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getBirth() {
        return birth;
    }

    public void setBirth(int birth) {
        this.birth = birth;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public int getCan_modify() {
        return can_modify;
    }

    public void setCan_modify(int can_modify) {
        this.can_modify = can_modify;
    }
}
