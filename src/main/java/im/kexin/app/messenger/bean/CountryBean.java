/*
 * Holds one country record as plain fields with getters and setters. getName picks the Chinese or
 * English name from the default locale, and sortName reuses getName, so the list order follows the
 * display language.
 */
package im.kexin.app.messenger.bean;

import java.util.Locale;

/** One entry of assets/country.json. */
public class CountryBean {

    private String shortname;
    private String en_name;
    private String cn_name;
    private String code;
    /**
     * Kept as an int, so it reads 0 when it was never set.
     */
    private int phoneLength;
    private String phoneFormat;

    public String getShortname() {
        return shortname;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public String getEn_name() {
        return en_name;
    }

    public void setEn_name(String en_name) {
        this.en_name = en_name;
    }

    public String getCn_name() {
        return cn_name;
    }

    public void setCn_name(String cn_name) {
        this.cn_name = cn_name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getPhoneLength() {
        return phoneLength;
    }

    public void setPhoneLength(int phoneLength) {
        this.phoneLength = phoneLength;
    }

    public String getPhoneFormat() {
        return phoneFormat;
    }

    public void setPhoneFormat(String phoneFormat) {
        this.phoneFormat = phoneFormat;
    }

    /** The name in the current language: Chinese for a Chinese locale, else English. */
    public String getName() {
        // The Chinese name wins only when the default language code is "zh" and cn_name is not
        // null; a zh locale with a null cn_name falls through to the next line.
        if ("zh".equals(Locale.getDefault().getLanguage()) && cn_name != null) {
            return cn_name;
        }
        // Falls back to cn_name when en_name is null, so the result is null only when both names
        // are null; e.g. en_name "Chile", cn_name null and a zh locale gives "Chile".
        return en_name != null ? en_name : cn_name;
    }

    /** The name the country list is sorted by. */
    public String sortName() {
        return getName();
    }
}
