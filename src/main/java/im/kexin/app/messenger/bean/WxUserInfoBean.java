/*
 * Holds three strings, openid, nickname and headimgurl, with plain getters and setters and no
 * checks. It is the type passed to JPushUtils.OnGetUserInfo.onSuccess, and each field stays null
 * until it is set.
 */
package im.kexin.app.messenger.bean;

/** The WeChat user info a WeChat login would hand back. */
public class WxUserInfoBean {

    private String openid;
    private String nickname;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
