/*
 * Carries the values handed to every RedPacketBase operation for one red-packet action: sender and
 * target ids, a signature, a customer id, the nicknames and avatar URLs of both sides, a dialog
 * id, a request code, a red-packet id and a count. Callers fill it with the plain setters or with
 * the nested Builder, whose chained methods write into one instance that build() hands back. No
 * value is checked, so unset strings stay null and unset numbers stay 0.
 */
package com.beltarix.lib_rp.base;

public class RedKeyValueBean {

    /**
     * 发送者id
     */
    private String send_from_id;
    /**
     * 目标id
     */
    private String mTargetUid;
    /**
     * 签名
     */
    private String sign;
    /**
     * 客户唯一标识
     */
    private String custUid;
    /**
     * 自定义本人的昵称
     */
    private String name_self;
    /**
     * 本人的头像
     */
    private String url_self;
    /**
     * 对方的昵称
     */
    private String name_target;
    /**
     * 对方的头像
     */
    private String url_target;
    /**
     * 发红包对话框id
     */
    private long dialog_id;

    /**
     * Count set through setManCount or Builder.manCount; it stays 0 unless one of them is called.
     */
    private int manCount;

    /**
     * 请求码
     */
    private int req_code;
    /**
     * 红包id
     */
    private String rpid;

    /**
     * Returns 0 when neither setDialog_id nor Builder.dialog_id was called, since long fields
     * default to zero.
     */
    public long getDialog_id() {
        return dialog_id;
    }

    public void setDialog_id(long dialog_id) {
        this.dialog_id = dialog_id;
    }

    /**
     * No public setter exists for this field; only Builder.send_from_id writes it, by assigning
     * the field directly.
     */
    public String getSend_from_id() {
        return send_from_id;
    }

    public String getmTargetUid() {
        return mTargetUid;
    }

    public void setmTargetUid(String mTargetUid) {
        this.mTargetUid = mTargetUid;
    }

    public String getCustUid() {
        return custUid;
    }

    public void setCustUid(String custUid) {
        this.custUid = custUid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getName_self() {
        return name_self;
    }

    public void setName_self(String name_self) {
        this.name_self = name_self;
    }

    public String getUrl_self() {
        return url_self;
    }

    public void setUrl_self(String url_self) {
        this.url_self = url_self;
    }

    public String getName_target() {
        return name_target;
    }

    public void setName_target(String name_target) {
        this.name_target = name_target;
    }

    /**
     * Nothing in this class assigns url_target, so this returns whatever the field holds, which is
     * null for a freshly built bean.
     */
    public String getUrl_target() {
        return url_target;
    }

    public int getReq_code() {
        return req_code;
    }

    public void setReq_code(int req_code) {
        this.req_code = req_code;
    }

    public String getRpid() {
        return rpid;
    }

    public void setRpid(String rpid) {
        this.rpid = rpid;
    }

    public int getManCount() {
        return manCount;
    }

    public void setManCount(int manCount) {
        this.manCount = manCount;
    }

    /**
     * Each Builder creates its own bean when it is constructed; every chained method writes into
     * that one instance and returns the Builder, so calls can be strung together in any order.
     */
    public static class Builder {
        RedKeyValueBean redKeyValueBean = new RedKeyValueBean();

        public Builder send_from_id(String send_from_id) {
            redKeyValueBean.send_from_id = send_from_id;
            return this;
        }

        public Builder mTargetUid(String mTargetUid) {
            redKeyValueBean.setmTargetUid(mTargetUid);
            return this;
        }

        /**
         * The argument is stored in custUid even though the parameter is named appUid.
         */
        public Builder custUid(String appUid) {
            redKeyValueBean.setCustUid(appUid);
            return this;
        }

        public Builder sign(String sign) {
            redKeyValueBean.setSign(sign);
            return this;
        }

        public Builder nameSelf(String nameSelf) {
            redKeyValueBean.setName_self(nameSelf);
            return this;
        }

        public Builder dialog_id(long dialog_id) {
            redKeyValueBean.setDialog_id(dialog_id);
            return this;
        }

        public Builder urlSelf(String url_self) {
            redKeyValueBean.setUrl_self(url_self);
            return this;
        }

        public Builder nameTarget(String nameTarget) {
            redKeyValueBean.setName_target(nameTarget);
            return this;
        }

        public Builder reqCode(int req_code) {
            redKeyValueBean.setReq_code(req_code);
            return this;
        }

        public Builder rpid(String rpid) {
            redKeyValueBean.setRpid(rpid);
            return this;
        }

        public Builder manCount(int manCount) {
            redKeyValueBean.setManCount(manCount);
            return this;
        }

        /**
         * Returns the same instance the chain filled, not a copy, so calling build twice gives the
         * same object and later Builder calls keep changing it.
         */
        public RedKeyValueBean build() {
            return redKeyValueBean;
        }
    }
}
