/*
 * Formats and classifies phone numbers by calling code. The digits of the input are matched
 * against the CountryUtils country list, the longest code that prefixes them wins, and the
 * remaining national digits are laid out along that country's pattern. getInstance returns one
 * lazily created, shared instance. The formatter keeps no state of its own, and getCountryList is
 * called on every lookup.
 */
package org.telegram.PhoneFormat;

import java.util.List;

import im.kexin.app.messenger.ApplicationLoader;
import im.kexin.app.messenger.utils.CountryUtils;

/** Formats phone numbers by the calling codes and digit patterns of assets/country.json. */
public class PhoneFormat {

    private static volatile PhoneFormat Instance;

    /**
     * Double-checked locking: the volatile field and the second read inside the lock keep racing
     * threads from creating separate instances.
     */
    public static PhoneFormat getInstance() {
        PhoneFormat local = Instance;
        if (local == null) {
            synchronized (PhoneFormat.class) {
                local = Instance;
                if (local == null) {
                    Instance = local = new PhoneFormat();
                }
            }
        }
        return local;
    }

    private static String digits(String str) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c >= '0' && c <= '9') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * The longest prefix wins: with codes "1" and "12", the digits "1234" pick "12". A leading "+"
     * isn't needed, since only digits reach here. Returns null when no code matches.
     */
    private CountryUtils.Country findCountry(String digits) {
        List<CountryUtils.Country> list = CountryUtils.getCountryList(ApplicationLoader.applicationContext);
        CountryUtils.Country best = null;
        for (CountryUtils.Country country : list) {
            String code = country.getCode();
            if (code == null || code.isEmpty() || !digits.startsWith(code)) {
                continue;
            }
            if (best == null || code.length() > best.getCode().length()) {
                best = country;
            }
        }
        return best;
    }

    /** The calling code the number starts with (e.g. "86"), or "" when none matches. */
    public String getPhoneCode(String phone) {
        if (phone == null) {
            return "";
        }
        CountryUtils.Country country = findCountry(digits(phone));
        return country != null ? country.getCode() : "";
    }

    /**
     * "+8613812345678" becomes "+86 138 1234 5678": the calling code, then the national number
     * laid out by the country's pattern (X = one digit). Numbers without a known code keep their digits.
     */
    public String format(String orig) {
        if (orig == null) {
            return null;
        }
        String digits = digits(orig);
        if (digits.isEmpty()) {
            return orig;
        }
        boolean plus = orig.trim().startsWith("+");
        CountryUtils.Country country = findCountry(digits);
        if (country == null) {
            return (plus ? "+" : "") + digits;
        }
        String code = country.getCode();
        String national = digits.substring(code.length());
        StringBuilder sb = new StringBuilder();
        sb.append(plus ? "+" : "").append(code);
        if (national.isEmpty()) {
            return sb.toString();
        }
        sb.append(' ');
        String pattern = country.getPhoneFormat();
        int n = 0;
        if (pattern != null) {
            // For pattern "XXX XXXX XXXX" and national "13812345", the X places take 138, the
            // space is copied, then 1234, the space, then 5, and the loop stops with the digits
            // used up, giving "138 1234 5". A separator before the first digit, such as a leading
            // "(", is skipped.
            for (int i = 0; i < pattern.length() && n < national.length(); i++) {
                char p = pattern.charAt(i);
                if (p == 'X') {
                    sb.append(national.charAt(n++));
                } else if (n > 0) {
                    sb.append(p);
                }
            }
        }
        // Digits beyond the pattern's X places follow unformatted, and so do all of them when the
        // country has no pattern.
        sb.append(national.substring(n));
        return sb.toString().trim();
    }
}
