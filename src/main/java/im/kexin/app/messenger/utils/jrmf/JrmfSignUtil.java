/*
 * Signs content through EncryUtils.getJrmfSign, passing RedUtils' debug flag to choose the signing
 * mode.
 */
package im.kexin.app.messenger.utils.jrmf;

import com.quararia.base.utils.EncryUtils;

public class JrmfSignUtil {
    public static String getSign(String content) {
        return EncryUtils.getJrmfSign(RedUtils.isIsDebug(), content);
    }
}
