/*
 * Turns a server error string into a localized message for display by testing it for known error
 * codes in a fixed order and returning the string resource of the first match.
 */
package org.telegram.messenger;

import im.kexin.app.messenger.R;

public class ErrorMessageUtils {

    /**
     * Matching is by substring, so extra text around a code still maps: "FLOOD_WAIT_30" contains
     * "FLOOD_WAIT" and gives the flood message. Null input returns null.
     */
    public static String get(String error){
        if (error == null) return null;
        if (error.contains("USERS_TOO_MUCH")){
            return LocaleController.getString("mobile_is_bing_too_much", R.string.mobile_is_bing_too_much);
        }
        if (error.contains("PHONE_NUMBER_INVALID")){
            return LocaleController.getString("InvalidPhoneNumber", R.string.InvalidPhoneNumber);
        }
        if (error.contains("PHONE_CODE_EMPTY") || error.contains("PHONE_CODE_INVALID")){
            return LocaleController.getString("InvalidCode", R.string.InvalidCode);
        }
        if (error.contains("PHONE_CODE_EXPIRED")){
            return LocaleController.getString("CodeExpired", R.string.CodeExpired);
        }
        if (error.contains("FLOOD_WAIT")){
            return LocaleController.getString("FloodWait", R.string.FloodWait);
        }
        if (error.contains("PASSWORD_CHECK_FAILED")){
            return LocaleController.getString("pwd_is_error", R.string.pwd_is_error);
        }
        if (error.contains("PHONE_NUMBER_OCCUPIED")){
            return  LocaleController.getString("phone_is_register", R.string.phone_is_register);
        }

        // An unrecognised error falls through to the generic message with the raw error text
        // appended directly, with no separator.
        return LocaleController.getString("ErrorOccurred", R.string.ErrorOccurred) + error;
    }
}
