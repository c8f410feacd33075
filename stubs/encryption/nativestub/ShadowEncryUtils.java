// Stand-in for the native library libencryption.so, which is not in the tree and which no JVM
// loads: a Robolectric shadow, listed in src/test/resources/robolectric.properties, so that every
// run on this host uses it.
package nativestub;

import com.quararia.base.utils.EncryUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The library is not loaded and the Jrmf sign, the one member that the app calls, is empty. Only
 * the Jrmf provider reads that sign; the wallet's own client (KxRPClient) ignores it.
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
