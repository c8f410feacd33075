// Stand-in for the Meizu push SDK: only the classes and members that the app's own piece of this SDK
// (src/main/java/com/meizu/cloud/pushsdk/a/a_2.java and b.java) calls, written from that piece.
package com.meizu.cloud.pushsdk.a;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The four sections of the device-info report, keyed by the names in {@link b}: user info (a),
 * device info (b), app info (c) and location/network info (d). Only what the phone gives without
 * extra permissions is filled in; user ids (IMEI, SIM, phone number) are left out.
 */
public class c {

    private final Map<String, String> ui = new HashMap<>();
    private final Map<String, String> di = new HashMap<>();
    private final Map<String, Object> ai = new HashMap<>();
    private final Map<String, Object> li = new HashMap<>();

    public Map<String, String> a() {
        return ui;
    }

    public Map<String, String> b() {
        return di;
    }

    public Map<String, Object> c() {
        return ai;
    }

    public Map<String, Object> d() {
        return li;
    }

    public static class a {

        private Context context;

        public a a(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            return this;
        }

        public c a() {
            c r = new c();
            if (context == null) {
                return r;
            }
            r.di.put(b.g, Build.BRAND);
            r.di.put(b.h, Build.MODEL);
            r.di.put(b.i, Build.MANUFACTURER);
            r.di.put(b.j, "android");
            r.di.put(b.k, Build.VERSION.RELEASE);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            r.di.put(b.l, dm.widthPixels + "*" + dm.heightPixels);
            r.di.put(b.m, Locale.getDefault().toString());
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && tm.getNetworkOperatorName() != null) {
                r.di.put(b.n, tm.getNetworkOperatorName());
            }

            r.ai.put(b.r, context.getPackageName());
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                r.ai.put(b.s, pi.versionName);
                r.ai.put(b.t, pi.versionCode);
            } catch (PackageManager.NameNotFoundException ignored) {
            }

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo net = cm == null ? null : cm.getActiveNetworkInfo();
            if (net != null && net.isConnected()) {
                r.li.put(b.z, net.getTypeName());
            }
            return r;
        }
    }
}
