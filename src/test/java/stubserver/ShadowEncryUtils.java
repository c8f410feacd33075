package stubserver;

import com.quararia.base.utils.EncryUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Plain stand-in for libencryption.so, which no JVM loads: the library is not loaded and the
 * Jrmf sign is empty. Only the Jrmf provider reads that sign; the wallet's own client (KxRPClient)
 * ignores it.
 */
@Implements(EncryUtils.class)
public class ShadowEncryUtils {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static String getJrmfSign(boolean isDebug, String packageName) {
        return "";
    }
}
