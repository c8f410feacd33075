/*
 * Describes one selectable entry whose kind is one of the three TYPE_ constants, with an untyped
 * payload, an optional tips text and an is_yue_no flag. The constructors fill progressively more
 * of these fields, and every field also has a setter.
 */
package com.project.zhwlrp.bean;

public class SelectBankBean {

    /**
     * These are the values callers compare getType against; the no-argument constructor leaves
     * type at 0, which matches none of them.
     */
    public static final int TYPE_YUE = 1;
    public static final int TYPE_ADD_CARD = 2;
    public static final int TYPE_BANK = 3;

    private int type;
    /**
     * Untyped payload, so a reader has to cast it according to type.
     */
    private Object object;
    private String tips;
    private boolean is_yue_no;


    public SelectBankBean() {
    }

    public boolean isIs_yue_no() {
        return is_yue_no;
    }

    public void setIs_yue_no(boolean is_yue_no) {
        this.is_yue_no = is_yue_no;
    }

    public SelectBankBean(int type) {
        this.type = type;
    }

    public SelectBankBean(int type, Object object) {
        this.type = type;
        this.object = object;
    }

    public SelectBankBean(int type, Object object, String tips) {
        this.type = type;
        this.object = object;
        this.tips=tips;
    }

    public SelectBankBean(int type, Object object, String tips,boolean is_yue_no) {
        this.type = type;
        this.object = object;
        this.tips=tips;
        this.is_yue_no=is_yue_no;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
