package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.yanzhenjie.permission.bridge.BridgeService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * One stub server for the whole test run: UrlAddress.BASE_URL is read once per class loader, so
 * every test talks to the server that the first one started.
 */
public final class TestServer {

    private static ServerMain server;

    private TestServer() {
    }

    public static synchronized ServerMain start() throws java.io.IOException {
        if (server == null) {
            server = ServerMain.start(0);
            System.setProperty("kexin.server.url", "http://127.0.0.1:" + server.getPort() + "/");
        }
        return server;
    }

    /**
     * Binds AndPermission's bridge service as the phone would; Robolectric binds no service of
     * the manifest by itself.
     */
    public static void bindPermissionBridge() {
        BridgeService service = Robolectric.buildService(BridgeService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), BridgeService.class),
                service.onBind(new Intent()));
    }
}
