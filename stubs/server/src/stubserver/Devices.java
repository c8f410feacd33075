// Part of the stand-in for the app's server (README, stubs/server): it keeps its state in memory and answers from it.
package stubserver;

import java.util.HashMap;
import java.util.Map;

/**
 * What the server knows of devices and outside apps (DevicesHandler): push registrations, the
 * package of the published release (its version is MeData.release) and the third-party apps that
 * may ask a user for an auth code.
 */
public final class Devices {

    /** A third-party app registered for "log in with the app": its package and MD5 signature (AB:01:…). */
    public static final class App {
        public String appId;
        public String name = "";
        public String icon = "";
        public String packageName;
        public String sign;
    }

    /** User id → push type → registered token. */
    public final Map<Integer, Map<Integer, String>> pushTokens = new HashMap<>();
    /** The release's package, served at update/apkName; null when none is published. */
    public String apkName;
    public byte[] apk;
    /** A network fault that can be set: the package's download breaks after this many bytes (-1: never). */
    public int dropAfter = -1;
    /** Third-party apps by app id. */
    public final Map<String, App> apps = new HashMap<>();
    /** Auth codes handed out: code → "appId:userId". */
    public final Map<String, String> authCodes = new HashMap<>();
}
